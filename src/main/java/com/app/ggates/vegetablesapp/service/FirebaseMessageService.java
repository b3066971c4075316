/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token is saved through PrefsHelper, and
 * a data message has its "Sellers" JSON parsed into eleven parallel string lists before a
 * notification is posted whose tap opens HomePageBuyer with those lists as extras.
 * onMessageReceived clears and refills the lists and then calls showNotification, which reads
 * them, so that order is required. Because the lists are instance fields cleared at the start of
 * each message, a notification carries only the sellers of the message that produced it.
 */
package com.app.ggates.vegetablesapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import application.ApplicationClass;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.HomePageBuyer;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    /**
     * These eleven lists are parallel: index i in every list describes the same seller. They are
     * declared as List but created as ArrayList, which is what makes the ArrayList casts in
     * showNotification succeed.
     */
    List<String> sellerCities = new ArrayList<>();
    List<String> sellerNames = new ArrayList<>();
    List<String> sellerRatings = new ArrayList<>();
    List<String> sellerIds = new ArrayList<>();
    List<String> sellerPics = new ArrayList<>();
    List<String> sellerLocations = new ArrayList<>();
    List<String> sellerPhones = new ArrayList<>();
    List<String> sellerAddresses = new ArrayList<>();
    List<String> sellerLatitudes = new ArrayList<>();
    List<String> sellerLongitudes = new ArrayList<>();
    List<String> sellerTimes = new ArrayList<>();
    /**
     * Not reset per message, so if a message's type is neither "One" nor "Two" this keeps the JSON
     * from the previous message and those sellers are parsed again.
     */
    String payloadJson = "";

    private static final String TAG = "FCM Service";

    @Override
    public void onNewToken(String token) {
        // Stores each new registration token so other code can read it from preferences.
        PrefsHelper.setFcmId(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        Log.d(TAG, "fcm Message payload:" + remoteMessage);
        // Clearing first keeps sellers from an earlier message out of this one's notification,
        // since the lists are reused across calls.
        sellerNames.clear();
        sellerRatings.clear();
        sellerIds.clear();
        sellerPics.clear();
        sellerPhones.clear();
        sellerAddresses.clear();
        sellerLocations.clear();
        sellerCities.clear();
        sellerLatitudes.clear();
        sellerLongitudes.clear();
        sellerTimes.clear();


        // Only data messages are parsed and produce a notification; a message with only a
        // notification part is just logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "fcm Message data payload:" + remoteMessage.getData());
            String messageType = remoteMessage.getData().get("type");
            System.out.println("FCM Type:" + messageType);
            System.out.println("FCM json:" + remoteMessage.getData().get("Sellers"));
            // The data payload must carry a "type" key, because equals is called on its value
            // directly.
            if (messageType.equals("One")) {
                // Flatten nested arrays into a single JSON array
                String temp = remoteMessage.getData().get("Sellers").replaceAll("\\[","").replaceAll("\\]","");
                // Example: "[[{a},{b}],[{c}]]" loses every bracket to become "{a},{b},{c}", and
                // wrapping gives "[{a},{b},{c}]", one flat array of three objects.
                payloadJson = "[" + temp + "]";
                System.out.println("FCM ARRAY SPLIT" + payloadJson);
            } else if (messageType.equals("Two")) {
                // Type "Two" is already a flat JSON array and is parsed as sent.
                payloadJson = remoteMessage.getData().get("Sellers");
                System.out.println("FCM json s1:" + payloadJson);
            }
            try {
                JSONArray jsonArray = new JSONArray(payloadJson);
                System.out.println("FCM json size:" + jsonArray.length());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        // All eleven fields are read before any list is added to, so if getString
                        // throws on a missing key the catch is reached with every list still the
                        // same length.
                        String seller_name = jsonobject.getString("name");
                        String seller_rating = jsonobject.getString("rate");
                        String seller_id = jsonobject.getString("id");
                        String seller_pic = jsonobject.getString("uimg");
                        String seller_address = jsonobject.getString("address");
                        String seller_phone = jsonobject.getString("phone");
                        String seller_location = jsonobject.getString("location");
                        String seller_city = jsonobject.getString("city");
                        String seller_latitude = jsonobject.getString("latitude");
                        String seller_longitude = jsonobject.getString("longitude");
                        String seller_time = jsonobject.getString("storetime");

                        sellerNames.add(seller_name);
                        sellerRatings.add(seller_rating);
                        sellerIds.add(seller_id);
                        sellerPics.add(seller_pic);
                        sellerPhones.add(seller_phone);
                        sellerAddresses.add(seller_address);
                        sellerLocations.add(seller_location);
                        sellerCities.add(seller_city);
                        sellerLatitudes.add(seller_latitude);
                        sellerLongitudes.add(seller_longitude);
                        sellerTimes.add(seller_time);
                    }

                }
                System.out.println("FCM seller names:" + sellerNames.toString() + "\t" + sellerLocations.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //Calling method to generate notification
            showNotification(remoteMessage.getData().get("message"));
        }

        //Getting the notification
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Log.d(TAG, "Message Notification Body:" + notification.getBody());
        }
    }

    private void showNotification(String message) {
        // Android O and later need a NotificationChannel, so the two branches differ in builder
        // type and channel setup while filling the tap intent the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(ApplicationClass.appContext, HomePageBuyer.class);
            notificationIntent.putExtra("intentfrom", "fcmservice");
            // putStringArrayListExtra needs an ArrayList; the cast holds because each field was
            // created as one.
            notificationIntent.putStringArrayListExtra("SellerId", (ArrayList<String>) sellerIds);
            notificationIntent.putStringArrayListExtra("SellerName", (ArrayList<String>) sellerNames);
            notificationIntent.putStringArrayListExtra("SellerPhone", (ArrayList<String>) sellerPhones);
            notificationIntent.putStringArrayListExtra("SellerRating", (ArrayList<String>) sellerRatings);
            notificationIntent.putStringArrayListExtra("SellerPic", (ArrayList<String>) sellerPics);
            notificationIntent.putStringArrayListExtra("SellerAddress", (ArrayList<String>) sellerAddresses);
            notificationIntent.putStringArrayListExtra("SellerCity", (ArrayList<String>) sellerCities);
            notificationIntent.putStringArrayListExtra("SellerLocation", (ArrayList<String>) sellerLocations);
            notificationIntent.putStringArrayListExtra("SellerLatitude", (ArrayList<String>) sellerLatitudes);
            notificationIntent.putStringArrayListExtra("SellerLongitude", (ArrayList<String>) sellerLongitudes);
            notificationIntent.putStringArrayListExtra("SellerTime", (ArrayList<String>) sellerTimes);
            // If HomePageBuyer is already in the task, the activities above it are closed and it
            // receives this intent instead of a new copy being stacked.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the tap intent be sent only once; FLAG_UPDATE_CURRENT gives an unsent
            // one this message's sellers.
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // This channel id must match channelId below, or Android O and later will not show the
            // notification.
            Notification.Builder mBuilder = new Notification.Builder(this, "com.app.ggates.vegetablesapp");
            // On O and later, sound, vibration and importance come from the channel, so setSound,
            // setPriority and setDefaults here have no effect there; of the three setDefaults
            // calls, each replaces the last, leaving DEFAULT_ALL.
            mBuilder.setContentTitle("G-Store")
                    .setSmallIcon(R.drawable.noti_logo)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setColor(Color.parseColor("#00bc9c"))
                    .setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "com.app.ggates.vegetablesapp";
            CharSequence name = "BUYER";
            String description = "com.app.ggates.vegetablesapp.channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Created on every notification; creating a channel whose id already exists does not
            // change its importance, so IMPORTANCE_HIGH applies only when the channel is first
            // made.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
            // Id 0 is used for every post, so a new message replaces the notification still
            // showing rather than adding a second one.
            notificationManager.notify(0, mBuilder.build());
        } else {
            Intent notificationIntent = new Intent(ApplicationClass.appContext, HomePageBuyer.class);
            notificationIntent.putExtra("intentfrom", "fcmservice");
            notificationIntent.putStringArrayListExtra("SellerId", (ArrayList<String>) sellerIds);
            notificationIntent.putStringArrayListExtra("SellerName", (ArrayList<String>) sellerNames);
            notificationIntent.putStringArrayListExtra("SellerPhone", (ArrayList<String>) sellerPhones);
            notificationIntent.putStringArrayListExtra("SellerRating", (ArrayList<String>) sellerRatings);
            notificationIntent.putStringArrayListExtra("SellerPic", (ArrayList<String>) sellerPics);
            notificationIntent.putStringArrayListExtra("SellerAddress", (ArrayList<String>) sellerAddresses);
            notificationIntent.putStringArrayListExtra("SellerCity", (ArrayList<String>) sellerCities);
            notificationIntent.putStringArrayListExtra("SellerLocation", (ArrayList<String>) sellerLocations);
            notificationIntent.putStringArrayListExtra("SellerLatitude", (ArrayList<String>) sellerLatitudes);
            notificationIntent.putStringArrayListExtra("SellerLongitude", (ArrayList<String>) sellerLongitudes);
            notificationIntent.putStringArrayListExtra("SellerTime", (ArrayList<String>) sellerTimes);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 matches every earlier tap intent for the same activity, so
            // FLAG_UPDATE_CURRENT swaps in this message's seller extras on the existing
            // PendingIntent.
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Before Android O there are no channels, so the compat builder is used without a
            // channel id. Only the later DEFAULT_VIBRATE takes effect.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.noti_logo)
                    .setContentTitle("G-Store")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setStyle((new NotificationCompat.BigTextStyle().bigText(message)))
                    .setColor(Color.parseColor("#00bc9c"))
                    .setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Same fixed id 0 as the O branch, so on older versions each message also replaces the
            // previous notification.
            notificationManager.notify(0, mBuilder.build());
        }
    }

}
