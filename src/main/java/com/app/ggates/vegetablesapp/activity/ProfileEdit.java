/*
 * Shows and edits the buyer's profile. On open, the fields are filled from values stored in
 * PrefsHelper, or, when any key value is empty, from a server lookup. Save checks the inputs and
 * posts them, together with a JPEG/Base64 copy of the picture on screen. The district spinner
 * triggers a server lookup of localities that feeds the location autocomplete, and a switch reads
 * and writes a notification status on the server. The picture comes from ImageSourceDialog, then
 * onOptionSelected, then ImageCropActivity, and comes back through onActivityResult. Successful
 * fetches and saves copy values into PrefsHelper, so later visits can fill the screen without a
 * request.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import application.ApplicationClass;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.ggates.vegetablesapp.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.ProgressWheel;

public class ProfileEdit extends AppCompatActivity implements ImageSourceDialog.OptionListener {
    /**
     * Holds the bitmap that encodeBitmap reads inside the save request's getParams. It is set from
     * the image view when Save is clicked and after an image is picked. Because it is static, it
     * is shared by every instance of this screen.
     */
    public static Bitmap profileBitmap;
    /**
     * Set to true after a picked image is shown; nothing in this class sets it back to false.
     */
    public static boolean imageChanged;
    public ProgressWheel progressWheel;
    // The live screen, for restartActivity; cleared when it is destroyed.
    static Activity currentActivity;
    private static final String[] SPINNER_PLACEHOLDERS = new String[]{"ENGLISH", "MALAYALAM"};
    /**
     * The bitmap decoded from the file path that ImageCropActivity returns.
     */
    public Bitmap pickedBitmap;
    /**
     * Read from PrefsHelper in onCreate and sent as "buyerid" by every request here, so it must be
     * set before loadNotificationStatus and loadProfile run.
     */
    int buyerId;
    RelativeLayout idBoxLayout;
    SwitchCompat notificationSwitch;
    Spinner districtSpinner;
    /**
     * Created on first use and shared by the two notification requests; the profile, user-data and
     * locality requests each build a queue of their own.
     */
    RequestQueue requestQueue;
    AutoCompleteTextView locationEdit;
    Toolbar toolbar;
    EditText nameEdit, phoneEdit, addressEdit;
    ImageView profileImage, aboutButton;
    TextView saveButton, linkText;
    NetworkChecker networkChecker;
    /**
     * Location and state from the latest fetchUserData reply; they are written there and not read
     * by this class.
     */
    public String fetchedState, fetchedLocation;
    /**
     * Snapshot of the inputs taken when Save is clicked; the save request's getParams reads these
     * fields when Volley builds the body. city is set by the spinner listener instead, and
     * stateName is fixed at save time.
     */
    public String name = "", phone = "", address = "", stateName = "", city = "", location = "", displayOrder = "First";
    ArrayAdapter<String> localityAdapter;
    private final int delayMs = 400;
    private int retryLimit = 2;
    private int backoffFactor = 3;
    /**
     * Replaced in onCreate by the fixed-size list from the districts string array; entry 0 is the
     * hint row, not a real district.
     */
    List<String> districts = new ArrayList<>();
    /**
     * Backing list for the location autocomplete adapter; loadLocalities clears and refills it for
     * each district.
     */
    List<String> localities = new ArrayList<>();

    /**
     * Swaps each URLSpan for a URLSpanNoUnderline over the same range with the same URL, so links
     * stay clickable but lose the underline. It changes the given Spannable in place and returns
     * that same object.
     */
    public static Spannable removeUnderlines(Spannable text) {
        // getSpans returns a new array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);

            // The old span is removed first, so the range ends up with one link span rather than
            // two.
            text.removeSpan(span);

            span = new URLSpanNoUnderline(span.getURL());

            text.setSpan(span, start, end, 0);
        }

        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below can find its views.
        setContentView(R.layout.layout_profile_edit);
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // The toolbar becomes the action bar, and the up arrow it shows is handled by
        // onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Lets the static restartActivity reach this instance; onDestroy clears it only while it
        // still points here.
        currentActivity = this;
        notificationSwitch = (SwitchCompat) findViewById(R.id.switchbtn);
        districtSpinner = (Spinner) findViewById(R.id.spinnerdst);
        locationEdit = (AutoCompleteTextView) findViewById(R.id.txt_dloc);
        progressWheel = (ProgressWheel) findViewById(R.id.register_pgbrdownload);
        nameEdit = (EditText) findViewById(R.id.txtna);
        phoneEdit = (EditText) findViewById(R.id.txtphn);
        addressEdit = (EditText) findViewById(R.id.txtad);
        saveButton = (TextView) findViewById(R.id.txtsave);
        profileImage = (ImageView) findViewById(R.id.iv_profileEdit);
        // Resets the stored search filters each time this screen is created: status to a single
        // space, location and vegetables to empty, and price to "0".
        PrefsHelper.setUserSearchStatus(ApplicationClass.appContext, " ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(), "");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(), "");
        PrefsHelper.setPriceSearch(getApplicationContext(), "0");
        networkChecker = new NetworkChecker(getApplicationContext());
        idBoxLayout = (RelativeLayout) findViewById(R.id.id_box);
        linkText = (TextView) findViewById(R.id.txtlink);
        // Html.fromHtml builds the linked "Want to sell?" text; the cast to Spannable is needed
        // because removeUnderlines edits spans in place.
        Spannable linkSpannable = (Spannable) Html.fromHtml("<a  style='text-decoration:none' href='https://play.google.com/store/apps/details?id=com.example.sellerapp'>Want to sell?</a>");
        // Without LinkMovementMethod the link span would be drawn but would not respond to taps.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable linkSpannableUnderlineRemoved = removeUnderlines(linkSpannable);
        linkText.setText(linkSpannableUnderlineRemoved);

        // Runtime permissions apply only from API 23 on. If either location permission is missing,
        // fine and coarse are requested separately with request codes 1 and 2.
        if (Build.VERSION.SDK_INT >= 23) {
            // Check if we have location permission
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        2);
            }
        }
        // Must come before loadNotificationStatus and loadProfile, whose requests send buyerId.
        buyerId = PrefsHelper.getUserId(ApplicationClass.appContext);
        aboutButton = (ImageView) findViewById(R.id.about);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent about = new Intent(getApplicationContext(), AboutPage.class);
                startActivity(about);
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicModeSelector();
            }
        });
        // The status reply arrives asynchronously and calls setChecked, which does not reach
        // updateNotification, because the listener below reacts only to a pressed switch.
        loadNotificationStatus();

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates real user taps from setChecked calls made by the
                // server-reply handlers, so a reply never causes another update request.
                if (!isChecked && buttonView.isPressed()) {
                    updateNotification("off");
                }
                if (isChecked && buttonView.isPressed()) {
                    updateNotification("on");
                }
            }
        });
        // Arrays.asList gives a fixed-size list, and entry 0 is treated as the hint row by the
        // adapter and the listener.
        districts = Arrays.asList(getResources().getStringArray(R.array.districts));

        // Row 0 is drawn in a gray hint color and cannot be picked from the drop-down; every other
        // row uses the normal text color.
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_places, districts) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.parseColor("#F1ABA7A7"));
                } else {
                    tv.setTextColor(Color.parseColor("#454545"));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    return false;
                } else {
                    return true;
                }
            }
        };
        // The closed spinner uses spinner_item_places, and the opened list uses the
        // profile-specific row layout.
        locationAdapter.setDropDownViewResource(R.layout.spinner_item_places_profile);
        districtSpinner.setAdapter(locationAdapter);

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Picking a district other than the stored one clears the location. Picking the
                // stored district puts the stored location back, with the cursor at its end.
                if (!districts.get(i).equals(PrefsHelper.getLocPlace(getApplicationContext()))) {
                    locationEdit.setText("");
                }
                if ((districts.get(i)).equals(PrefsHelper.getLocPlace(getApplicationContext()))) {
                    locationEdit.setText(PrefsHelper.getUserLocation(getApplicationContext()));
                    locationEdit.setSelection(locationEdit.getText().length());
                }
                // Row 0 grays the shown text and empties city, so Save then fails the
                // required-field check and shows the empty-field dialog.
                if (i == 0) {
                    ((TextView) parent.getSelectedView()).setTextColor(Color.parseColor("#F1ABA7A7"));
                    city = "";
                } else {
                    // A real district becomes the city to save and also loads the locality
                    // suggestions for that district.
                    city = districts.get(i);
                    loadLocalities(city);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The spinner listener is already attached at this point, so the district that
        // populateFields selects sets city and loads its localities.
        loadProfile();
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection, only the dialog is shown and nothing is read or sent.
                if (!networkChecker.isConnected()) {
                    showNoInternetDialog();
                } else {
                    progressWheel.setVisibility(View.VISIBLE);
                    // The field snapshots are taken here because getParams reads the fields later,
                    // when Volley sends the request.
                    name = nameEdit.getText().toString();
                    address = addressEdit.getText().toString();
                    stateName = "Kerala";
                    phone = phoneEdit.getText().toString();
                    location = locationEdit.getText().toString();
                    // Whatever bitmap the image view shows at this moment is uploaded: the picked
                    // image, the one loaded from the server, or the placeholder.
                    profileBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                    // All five values must be non-empty after trimming; otherwise the empty-field
                    // error dialog is shown and no request is made.
                    if (name.trim().length() > 0 && phone.trim().length() > 0
                            && address.trim().length() > 0 && city.trim().length() > 0 && location.trim().length() > 0
                            ) {
                        // Phone length counts the untrimmed text, and only exactly 10 characters
                        // passes. For example, 5 characters gives "too short", 11 gives "too long"
                        // and 8 gives "too short". Each failure clears the phone field and hides
                        // the progress wheel.
                        if (phone.length() < 6 && phone.length() != 0) {
                            Toast.makeText(ProfileEdit.this, "Phone Number is too short", Toast.LENGTH_SHORT).show();
                            phoneEdit.setText("");
                            progressWheel.setVisibility(View.GONE);
                        } else if (phone.length() > 10) {
                            Toast.makeText(ProfileEdit.this, "Phone Number is too long", Toast.LENGTH_SHORT).show();
                            phoneEdit.setText("");
                            progressWheel.setVisibility(View.GONE);
                        } else if (phone.length() < 10 && phone.length() != 0) {
                            Toast.makeText(ProfileEdit.this, "Phone Number is too short", Toast.LENGTH_SHORT).show();
                            phoneEdit.setText("");
                            progressWheel.setVisibility(View.GONE);
                        } else {
                            // The body is form parameters built by getParams. A trimmed reply of
                            // "success" counts as saved, and any other reply text is shown to the
                            // user as is.
                            StringRequest profileRequest = new StringRequest(Request.Method.POST,
                                    ApplicationClass.serverUrl("https://api.example/vegetable/buyer/updatebuy_profile.php"), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    System.out.println("get save profile: " + response);
                                    if (response.trim().equals("success")) {
                                        progressWheel.setVisibility(View.GONE);
                                        // On success the saved values are copied into PrefsHelper,
                                        // so loadProfile can refill the screen next time without a
                                        // request.
                                        PrefsHelper.setPhone(getApplicationContext(), phone);
                                        PrefsHelper.setLocAddress(getApplicationContext(), address);
                                        PrefsHelper.setUsername(getApplicationContext(), name);
                                        PrefsHelper.setUserLocation(getApplicationContext(), location);
                                        PrefsHelper.setLocPlace(getApplicationContext(), city);
                                        Toast.makeText(ProfileEdit.this, " Profile Updated...", Toast.LENGTH_LONG).show();
                                        progressWheel.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(ProfileEdit.this, response, Toast.LENGTH_LONG).show();
                                        progressWheel.setVisibility(View.GONE);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The wheel is hidden for every error, but only timeouts and
                                    // lost connections show a message.
                                    progressWheel.setVisibility(View.GONE);
                                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                        Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            ) {
                                // Runs when Volley builds the body, so profileBitmap is compressed
                                // and encoded at send time and again on any retry.
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("buyerid", String.valueOf(buyerId));
                                    params.put("name", name);
                                    params.put("phone", phone);
                                    params.put("address", address);
                                    params.put("location", location);
                                    params.put("state", stateName);
                                    params.put("city", city);
                                    params.put("profilepic", encodeBitmap(profileBitmap));
                                    return params;
                                }
                            };
                            // 5000 ms timeout and one retry, with a backoff multiplier of 1.0.
                            // DefaultRetryPolicy adds timeout × multiplier before the retry, so
                            // the second attempt waits 5000 + 5000 = 10000 ms.
                            profileRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                                    1, 1.0f));
                            // A new request queue is created for each save instead of using the
                            // shared requestQueue.
                            Volley.newRequestQueue(getApplicationContext()).add(profileRequest);
                        }
                    } else {
                        progressWheel.setVisibility(View.GONE);
                        showErrorDialog(getResources().getString(R.string.emptycheckdialog));
                    }
                }
            }
        });


    }

    /**
     * Posts buyerid and expects a JSON object with "notification_status". A trimmed "on" or "off"
     * sets the switch, any other value leaves it unchanged, and a parse error is only printed.
     */
    public void loadNotificationStatus() {
        StringRequest notificationRequest = new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://api.example/vegetable/buyer/get_notification.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES NOTIFY PR:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String notifyStatus = jsonObject.getString("notification_status");
                    if (notifyStatus.trim().equals("off")) {
                        notificationSwitch.setChecked(false);
                    }
                    if (notifyStatus.trim().equals("on")) {
                        notificationSwitch.setChecked(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("buyerid", String.valueOf(buyerId));
                return params;
            }
        };
        // Creates the shared queue on first use so the two notification calls reuse one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(notificationRequest);
    }

    /**
     * status is "on" or "off", passed by the switch listener. The reply's "updatestatus" decides
     * the toast and the switch state.
     */
    public void updateNotification(final String status) {

        StringRequest notificationRequest = new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://api.example/vegetable/buyer/update_notification.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES NOTIFY PR:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String updateStatus = jsonObject.getString("updatestatus");
                    // The "off" check matches any reply that contains "off", while "on" must match
                    // exactly after trimming. For example, " off " deactivates, but " on x" does
                    // nothing.
                    if (updateStatus.contains("off")) {
                        Toast.makeText(getApplicationContext(), "Notification deactivated", Toast.LENGTH_SHORT).show();
                        notificationSwitch.setChecked(false);
                    }
                    if (updateStatus.trim().equals("on")) {
                        Toast.makeText(getApplicationContext(), "Notification activated", Toast.LENGTH_SHORT).show();
                        notificationSwitch.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("buyerid", String.valueOf(buyerId));
                params.put("status", status);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(notificationRequest);
    }

    /**
     * Expects a JSON array of profile objects. Each one is written to PrefsHelper and shown
     * through populateFields, so if several come back, the last one is what remains.
     */
    public void fetchUserData(final int buyerid) {

        StringRequest getUserDetailsReq = new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://api.example/vegetable/buyer/editbuy_profile.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("getUserData:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String phone = jsonObject.getString("phone");
                        String address = jsonObject.getString("address");
                        String city = jsonObject.getString("city");
                        fetchedLocation = jsonObject.getString("location");
                        fetchedState = jsonObject.getString("state");
                        // "uimg" is the picture path that populateFields turns into a server URL;
                        // the same value is also stored as the user image below.
                        String profilePicUrl = jsonObject.getString("uimg");
                        PrefsHelper.setUsername(getApplicationContext(), name);
                        PrefsHelper.setUserImage(getApplicationContext(), jsonObject.getString("uimg"));
                        PrefsHelper.setLocAddress(getApplicationContext(), address);
                        PrefsHelper.setPhone(getApplicationContext(), phone);
                        PrefsHelper.setLocPlace(getApplicationContext(), city);
                        PrefsHelper.setUserLocation(getApplicationContext(), fetchedLocation);
                        populateFields(phone, address, profilePicUrl, name, city, fetchedLocation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error is shown as text. A timeout or lost connection also shows the
                // network message, registers a NetworkChangeReceiver on the application context
                // for connectivity changes, and stores the "ProfileEditError" marker.
                Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();
                    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    ApplicationClass.appContext.registerReceiver(networkChangeReceiver, intentFilter);
                    PrefsHelper.setConnectionError(getApplicationContext(), "ProfileEditError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("buyerid", String.valueOf(buyerid));
                return params;
            }
        };

        // Same policy as the save request: a 5000 ms first attempt, then one retry of 10000 ms.
        getUserDetailsReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        Volley.newRequestQueue(getApplicationContext()).add(getUserDetailsReq);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like Back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage("No Internet Connection, Please connect to internet");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showPicModeSelector() {
        ImageSourceDialog imageSourceDialog = new ImageSourceDialog();
        // The dialog reports the chosen source back through onOptionSelected on this activity.
        imageSourceDialog.setListener(this);
        imageSourceDialog.show(getFragmentManager(), "picModeSelector");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one launchImageCrop uses. On RESULT_OK the crop screen's
        // "image-path" extra is shown. A cancel is ignored, and any other result shows its
        // "error_msg" extra.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                setPickedImage(data.getStringExtra("image-path"));
            } else if (resultCode != RESULT_CANCELED) {
                Toast.makeText(this, data.getStringExtra("error_msg"), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setPickedImage(String imagePath) {
        // A null path leaves the current picture unchanged. Otherwise, profileBitmap is read back
        // from the view so that it matches what is shown.
        if (imagePath != null) {
            pickedBitmap = BitmapFactory.decodeFile(imagePath);
            profileImage.setImageBitmap(pickedBitmap);
            profileBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
            imageChanged = true;
        }
    }

    /**
     * Compresses to JPEG at quality 70 and Base64-encodes it with DEFAULT flags, which insert line
     * breaks into the output. The bitmap must not be null.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    @Override
    public void onOptionSelected(String option) {
        String intentAction;
        // Only "Camera", matched without regard to case, selects the camera; every other option
        // falls back to the gallery.
        if (option.equalsIgnoreCase("Camera")) {
            intentAction = "action-camera";
        } else {
            intentAction = "action-gallery";
        }
        launchImageCrop(intentAction);
    }

    private void launchImageCrop(String intentAction) {
        // The "ACTION" extra tells ImageCropActivity which source to use, and request code 1 is
        // what onActivityResult matches.
        Intent intent = new Intent(ProfileEdit.this, ImageCropActivity.class);
        intent.putExtra("ACTION", intentAction);
        startActivityForResult(intent, 1);
    }

    private void showErrorDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileEdit.this, R.style.AlertDialogStyle);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.materialDialogok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, the fine-location request, is matched here; the coarse request's
        // code 2 falls through the switch.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    /**
     * Needs a live currentActivity, because it is null before the first onCreate and after
     * onDestroy. It starts a new instance first and then finishes the current one.
     */
    public static void restartActivity() {
        Intent intent = new Intent(currentActivity.getApplicationContext(), ProfileEdit.class);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check matters during restartActivity. The old instance's onDestroy can run
        // after the new instance's onCreate has already set currentActivity, and it must not clear
        // the new handle.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Uses the stored values when phone, address, picture and name are all non-empty; city and
     * location are not part of that check. Otherwise, fetchUserData loads the profile from the
     * server.
     */
    public void loadProfile() {
        String phone = PrefsHelper.getPhone(getApplicationContext());
        String address = PrefsHelper.getLocAddress(getApplicationContext());
        String profilePicUrl = PrefsHelper.getUserImage(getApplicationContext());
        String name = PrefsHelper.getUsername(getApplicationContext());
        String city = PrefsHelper.getLocPlace(getApplicationContext());
        String location = PrefsHelper.getUserLocation(getApplicationContext());
        if (!phone.equals("") && !address.equals("") && !profilePicUrl.equals("") && !name.equals("")) {
            populateFields(phone, address, profilePicUrl, name, city, location);
        } else {
            fetchUserData(buyerId);
        }
    }

    /**
     * Fills the inputs with the cursor at the end of each one and selects the district by its
     * position in districts, so city must match a resource entry exactly.
     */
    public void populateFields(String phone, String address, String profilePicUrl, String name, String city, String location) {
        nameEdit.setText(name);
        nameEdit.setSelection(nameEdit.getText().length());
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phoneEdit.getText().length());
        addressEdit.setText(address);
        addressEdit.setSelection(addressEdit.getText().length());
        locationEdit.setText(location);
        districtSpinner.setSelection(districts.indexOf(city));
        // An empty path or the literal "NULL" keeps the current image. Otherwise, the current time
        // in milliseconds is added as a query string so the image is not served from cache after a
        // re-upload, and the profile drawable shows while it loads.
        if (!profilePicUrl.equals("") && !profilePicUrl.equals("NULL")) {
            try {
                Picasso.with(getApplicationContext()).load(ApplicationClass.serverUrl(profilePicUrl) + "?" + new Date().getTime()).noFade().placeholder(R.drawable.profile).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadLocalities(final String district) {
        // Emptying the list here removes the previous district's suggestions while the new request
        // is in flight.
        localities.clear();
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://api.example/vegetable/places.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    // Cleared again on reply so that when the district changes quickly, each reply
                    // replaces the list instead of adding to another district's entries.
                    localities.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final String localityName = jsonObject.getString("locality");
                        localities.add(localityName);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is built even after a parse error, so any entries read before the
                // error still become suggestions. A threshold of 1 shows suggestions after one
                // typed character.
                localityAdapter = new ArrayAdapter<String>(ProfileEdit.this, R.layout.spinneritem_bg1, localities);
                locationEdit.setThreshold(1);
                locationEdit.setAdapter(localityAdapter);
                localityAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("Volley" + volleyError);
                // For a timeout or lost connection, this shows the network message, registers a
                // NetworkChangeReceiver, and stores the "getLocalityError1" marker; any other
                // error is only printed.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();
                    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    ApplicationClass.appContext.registerReceiver(networkChangeReceiver, intentFilter);
                    PrefsHelper.setConnectionError(getApplicationContext(), "getLocalityError1");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The district name is sent exactly as the string array spells it.
                params.put("district", district);
                return params;
            }
        });
    }

}
