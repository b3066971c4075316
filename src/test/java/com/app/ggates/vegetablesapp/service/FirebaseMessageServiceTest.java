/*
 * Robolectric tests for FirebaseMessageService. deliver builds a messaging-event intent carrying
 * type, Sellers JSON and message extras, and starts the service with it. It then takes
 * notification 0 from the NotificationManager shadow, checks its text, and returns the intent
 * saved in its content PendingIntent. The tests check that a tap opens HomePageBuyer with
 * per-field seller lists, that type One flattens nested arrays, and that a new token is stored.
 */
package com.app.ggates.vegetablesapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.ggates.vegetablesapp.activity.HomePageBuyer;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    /**
     * Builds one seller's JSON object. Only id and name vary; storetime is always 9-6, which is
     * why SellerTime repeats it.
     */
    private static String seller(String id, String name) {
        return "{\"name\":\"" + name + "\",\"rate\":\"4\",\"id\":\"" + id + "\",\"uimg\":\"\",\"address\":\"Market Road\","
                + "\"phone\":\"9800000000\",\"location\":\"Kakkanad\",\"city\":\"Ernakulam\",\"latitude\":\"10.0\","
                + "\"longitude\":\"76.3\",\"storetime\":\"9-6\"}";
    }

    private static Intent deliver(String type, String sellers, String message) {
        Intent data = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("type", type).putExtra("Sellers", sellers).putExtra("message", message);
        // create must run before startCommand, which hands the intent straight to the service.
        Robolectric.buildService(FirebaseMessageService.class, data).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages in the first test are read as id 0, so the later message's notification is
        // the one found there.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(message, shadowOf(notification).getContentText());
        // getSavedIntent is the intent wrapped by the notification's PendingIntent, which is what
        // a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessagePostsANotificationThatOpensHomeWithTheSellers() {
        Intent tap = deliver("Two", "[" + seller("7", "Green Farm") + "," + seller("8", "Fresh Mart") + "]", "New sellers near you");
        assertEquals(HomePageBuyer.class.getName(), tap.getComponent().getClassName());
        assertEquals("fcmservice", tap.getStringExtra("intentfrom"));
        // Sellers keep their JSON array order in each list.
        assertEquals(Arrays.asList("Green Farm", "Fresh Mart"), tap.getStringArrayListExtra("SellerName"));
        assertEquals(Arrays.asList("7", "8"), tap.getStringArrayListExtra("SellerId"));
        assertEquals(Arrays.asList("9-6", "9-6"), tap.getStringArrayListExtra("SellerTime"));

        // A newer message, the first one not tapped: the tap lists the newer message's sellers.
        tap = deliver("Two", "[" + seller("9", "Veg Corner") + "]", "One more seller");
        // Only seller 9 is listed, so the tap carries just the newest message's sellers, not a
        // merge with the earlier ones.
        assertEquals(Arrays.asList("9"), tap.getStringArrayListExtra("SellerId"));
    }

    @Test
    public void typeOneFlattensNestedSellerArrays() {
        // Type One takes an array of arrays of sellers and flattens them, in order, into one list.
        Intent tap = deliver("One", "[[" + seller("7", "Green Farm") + "],[" + seller("8", "Fresh Mart") + "]]", "Offers");
        assertEquals(Arrays.asList("7", "8"), tap.getStringArrayListExtra("SellerId"));
    }

    @Test
    public void newTokenIsStoredForTheLogin() {
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-123");
        Robolectric.buildService(FirebaseMessageService.class, token).create().startCommand(0, 1);
        // The token is read back through PrefsHelper.getFcmId.
        assertEquals("tok-123", PrefsHelper.getFcmId(RuntimeEnvironment.getApplication()));
    }
}
