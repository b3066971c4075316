/*
 * Runs the buyer's phone-and-OTP sign-in screen: the buyer gives a ten-digit number, asks the
 * server to send a one-time code, then submits a six-digit code and gets back a numeric buyer id.
 * The saved registration state picks one of two buttons, each carrying its own flow. A freshly
 * registered buyer uses primaryButton with the saved phone locked in, while a returning buyer
 * types a number and uses otpButton. Each button works as a two-step switch keyed on its own
 * label, moving from "GET OTP" to "SUBMIT" once the server answers "success". On a good login the
 * id and a login flag go into PrefsHelper, the FCM token is posted, the profile may be copied into
 * preferences, and HomePageBuyer replaces this screen. All network work is Volley POSTs whose
 * callbacks hide the progress wheel on every outcome.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import application.ApplicationClass;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.ggates.vegetablesapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.ProgressWheel;

/**
 * Holds click-time inputs and server results in fields, because Volley's getParams overrides and
 * response callbacks run after onClick has returned and must read or write the same values.
 */
public class Login_Page_Buyyer extends AppCompatActivity {
    /**
     * Set from the phone field on each click and read later by getParams when Volley builds the
     * POST body. The primaryButton code request posts storedPhone instead.
     */
    public String phone;
    public String otp;
    /**
     * Label snapshots taken once per click. Each flow branches on the exact strings "GET OTP" and
     * "SUBMIT", so if a button shows any other text, a click does nothing at all.
     */
    public String otpButtonLabel;
    public String primaryButtonLabel;
    /**
     * Read from preferences after a successful login. A stored value equal to the literal text
     * "null" means no token is posted.
     */
    public String fcmId;
    Button primaryButton, otpButton;
    ProgressWheel progressWheel;
    /**
     * regState "NewReg" locks the phone field to storedPhone and keeps primaryButton. "AlreadyReg"
     * opens the field and swaps in otpButton. Any other value leaves the layout's defaults
     * untouched.
     */
    String regState, storedPhone;
    /**
     * Buyer id parsed from the OTP-check reply. In the otpButton flow a value of 0 means the
     * number and code were rejected.
     */
    private int userId;
    EditText phoneInput,otpInput;
    TextInputLayout inputLayout;
    NetworkChecker networkStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneInput = (EditText) findViewById(R.id.txtname);
        otpInput = (EditText) findViewById(R.id.txtpwd);
        progressWheel = (ProgressWheel) findViewById(R.id.login_pgbrdownload);
        inputLayout = (TextInputLayout) findViewById(R.id.input_layout_name);
        networkStatus = new NetworkChecker(getApplicationContext());
        // Wrapping the hint in small tags through Html.fromHtml renders it at a reduced size. Both
        // hints are wrapped the same way.
        otpInput.setHint(Html.fromHtml("<small>" + getString(R.string.Enter_otp) + "</small>"));
        phoneInput.setHint(Html.fromHtml("<small>" + getString(R.string.phone_number) + "</small>"));

        primaryButton = (Button) findViewById(R.id.btn_login);
        otpButton = (Button) findViewById(R.id.btn_otp_login);
        // The OTP field stays hidden until a "success" reply to a code request makes it visible.
        // That reply also relabels the button to its submit step.
        inputLayout.setVisibility(View.GONE);

        // Both values come from preferences written before this screen opens. regState must not be
        // null, because equals is called on it just below.
        regState = PrefsHelper.getUserStatus(ApplicationClass.appContext);
        storedPhone = PrefsHelper.getPhone(ApplicationClass.appContext);

        // On Android 6.0 (API 23) and later, fine location is a runtime permission, so it is
        // requested up front with request code 1. The sign-in steps below neither wait for nor
        // check the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // A freshly registered buyer's number is already known. It is shown and the field is
        // disabled so it cannot be edited before the code is requested.
        if (regState.equals("NewReg")) {

            phoneInput.setText(storedPhone);
            phoneInput.setFocusableInTouchMode(false);
            phoneInput.setFocusable(true);
            phoneInput.setCursorVisible(false);
            phoneInput.setEnabled(false);
        }
        // A returning buyer starts with blank fields and focus on the phone box. primaryButton is
        // hidden, so only otpButton, whose flow posts the typed number, can be used.
        if (regState.equals("AlreadyReg")) {
            phoneInput.setText("");
            otpInput.setText("");
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.setFocusable(true);
            phoneInput.setCursorVisible(true);
            phoneInput.setEnabled(true);
            phoneInput.requestFocus();
            phoneInput.requestFocusFromTouch();
            primaryButton.setVisibility(View.GONE);
            otpButton.setVisibility(View.VISIBLE);
        }
        // Each click acts on the label read at that moment. The first click requests a code, and
        // once a "success" reply relabels the button, the next click submits the code.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection no request is built and the label stays unchanged. The same
                // step simply runs again on the next click.
                if (!networkStatus.isNetworkAvailable()) {
                   showNoNetworkDialog();
                } else {
                    primaryButtonLabel = primaryButton.getText().toString();
                    if (primaryButtonLabel.equals("GET OTP")) {
                        phone = phoneInput.getText().toString();

                        // trim only decides whether the field counts as empty; the length checks
                        // count raw characters. "98765" (5 characters) is too short and cleared,
                        // "98765432101" (11) is too long and cleared, and "9876543210" goes to the
                        // server.
                        if (phone.trim().length() > 0) {
                            if (phone.length() < 10 && phone.length() != 0) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too short", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");
                            } else if (phone.length() > 10) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too long", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");

                            } else {
                                // The wheel shows while the request is in flight. Every response
                                // and error path below hides it again.
                                progressWheel.setVisibility(View.VISIBLE);
                                // Asks the server to send a code. The reply is compared as plain
                                // text, not parsed as JSON.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/login_otp.php"),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {

                                                // "success": the OTP went to the phone by SMS, and the buyer types it
                                                if (s.equals("success")) {
                                                    progressWheel.setVisibility(View.GONE);
                                                    // Relabelling to SUBMIT moves this button to its
                                                    // second step. The phone field is locked so the
                                                    // number cannot change between requesting and
                                                    // submitting the code.
                                                    primaryButton.setText("SUBMIT");
                                                    inputLayout.setVisibility(View.VISIBLE);
                                                    phoneInput.setEnabled(false);
                                                    otpInput.setEnabled(true);
                                                } else {

                                                    progressWheel.setVisibility(View.GONE);
                                                    // Any body other than "success" is treated as a
                                                    // message and shown as-is. The label stays "GET
                                                    // OTP", so the buyer can ask again.
                                                    Toast.makeText(ApplicationClass.appContext, s, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {

                                                // Only timeouts and lost connections get a message.
                                                // Other Volley errors, such as HTTP error statuses,
                                                // just hide the wheel.
                                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                                                }
                                                progressWheel.setVisibility(View.GONE);
                                            }
                                        }
                                ) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // Posts storedPhone from preferences. In the NewReg state
                                        // this is the same number the locked field displays.
                                        params.put("number", storedPhone);
                                        return params;

                                    }
                                };
                                // A 5000 ms first timeout with one retry; the retry's timeout
                                // grows by 5000 × 1 to 10000 ms. A silent server therefore reaches
                                // the error listener after about 15 seconds.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                                // A new request queue is created for every request rather than
                                // shared. Nothing here ever cancels a queued request.
                                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
                            }
                        } else {
                            // Blank or whitespace-only input shows a dialog and sends nothing.
                            showEmptyFieldDialog();
                        }
                    }
                    // A separate if rather than else-if, yet both steps never run on one click.
                    // The label was captured before any request was sent, and the relabel to
                    // SUBMIT only happens later inside the response callback.
                    if (primaryButtonLabel.equals("SUBMIT")) {
                        phone = phoneInput.getText().toString();
                        otp = otpInput.getText().toString();

                        // Exactly six characters are accepted: "1234" and "1234567" are rejected
                        // and cleared, while "123456" is submitted along with the number read from
                        // the field on this click.
                        if (otp.trim().length() > 0) {
                            if (otp.length() < 6 && otp.length() != 0) {
                                Toast.makeText(Login_Page_Buyyer.this, "Please Check your OTP", Toast.LENGTH_SHORT).show();
                                otpInput.setText("");
                            } else if (otp.length() > 6) {
                                Toast.makeText(Login_Page_Buyyer.this, "Please check Your OTP", Toast.LENGTH_SHORT).show();
                                otpInput.setText("");
                            } else {
                                progressWheel.setVisibility(View.VISIBLE);
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/login_otp1.php"),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    System.out.println("Otp send:" + response);
                                                    // A reply containing "Invalid OTP" is a plain-text
                                                    // rejection and is shown without parsing. Any other
                                                    // reply is expected to be a JSON object holding an
                                                    // integer id.
                                                    if (response.contains("Invalid OTP")) {
                                                        progressWheel.setVisibility(View.GONE);
                                                        Toast.makeText(Login_Page_Buyyer.this, response, Toast.LENGTH_LONG).show();

                                                    } else {

                                                        JSONObject jsonObject = new JSONObject(response.toString());
                                                        // getInt throws JSONException if id is missing or
                                                        // not numeric. That lands in the catch below, which
                                                        // shows the raw reply.
                                                        userId = jsonObject.getInt("id");
                                                        PrefsHelper.setUserId(getApplicationContext(), userId);
                                                        fcmId = PrefsHelper.getFcmId(getApplicationContext());
                                                        // sendFcmId runs in the background, and its outcome
                                                        // never holds up the move to the home screen.
                                                        if (!fcmId.equals("null")) {
                                                            sendFcmId(userId, fcmId);
                                                        }
                                                        progressWheel.setVisibility(View.GONE);
                                                        // The login flag is saved before HomePageBuyer
                                                        // starts. finish() then removes this screen, so Back
                                                        // from home does not land here. Unlike the otpButton
                                                        // flow, this path never calls fetchProfile.
                                                        PrefsHelper.setLoginStatusFlag(getApplicationContext(), "loginsuccess");
                                                        Intent intent = new Intent(Login_Page_Buyyer.this, HomePageBuyer.class);
                                                        startActivity(intent);
                                                        finish();

                                                    }

                                                } catch (JSONException e) {
                                                    // A reply that is neither the rejection text nor
                                                    // valid JSON is shown raw, so the buyer still sees
                                                    // what the server said.
                                                    e.printStackTrace();
                                                    progressWheel.setVisibility(View.GONE);
                                                    Toast.makeText(Login_Page_Buyyer.this, response, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                                                }
                                                progressWheel.setVisibility(View.GONE);
                                            }
                                        }

                                ) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // phone and otp hold the field values captured on this
                                        // click, read here when Volley builds the body.
                                        params.put("number", phone);
                                        params.put("otp", otp);
                                        return params;
                                    }
                                };
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
                            }
                        } else {
                            showEmptyFieldDialog();
                        }
                    }


                }
            }
        });

        // Same label-driven two steps as primaryButton, but the code is requested from the
        // existing-account endpoint using the typed number. A successful submit also fetches the
        // profile.
        otpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!networkStatus.isNetworkAvailable()) {
                   showNoNetworkDialog();
                } else {
                    otpButtonLabel = otpButton.getText().toString();
                    if (otpButtonLabel.equals("GET OTP")) {
                        phone = phoneInput.getText().toString();

                        if (phone.trim().length() > 0) {
                            // Same ten-character rule as the primaryButton flow. A rejected number
                            // is cleared and no request is sent.
                            if (phone.length() < 10 && phone.length()!= 0) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too short", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");
                            } else if (phone.length() > 10) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too long", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");

                            } else {
                                progressWheel.setVisibility(View.VISIBLE);
                                // Requests a code for an existing account, posting the number
                                // typed in the field rather than the stored one.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/login_already.php"),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {
                                                if (s.equals("success")) {
                                                    progressWheel.setVisibility(View.GONE);
                                                    // Relabelling to SUBMIT arms this button's second
                                                    // step. Showing the OTP layout and locking the phone
                                                    // field keep the number fixed until submit.
                                                    otpButton.setText("SUBMIT");
                                                    inputLayout.setVisibility(View.VISIBLE);
                                                    phoneInput.setEnabled(false);
                                                    otpInput.setEnabled(true);
                                                } else {

                                                    progressWheel.setVisibility(View.GONE);
                                                    Toast.makeText(ApplicationClass.appContext, s, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                                                }
                                                progressWheel.setVisibility(View.GONE);
                                            }
                                        }
                                ) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("number", phone);
                                        return params;
                                    }
                                };
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
                            }
                        } else {
                            showEmptyFieldDialog();
                        }

                    }
                    if (otpButtonLabel.equals("SUBMIT")) {
                        phone = phoneInput.getText().toString();
                        otp = otpInput.getText().toString();

                        // Either field being blank or whitespace-only shows the empty-field
                        // dialog. Both must have content before any length check runs.
                        if (phone.trim().length() > 0 && otp.trim().length() > 0) {
                            // The phone is checked before the OTP. With "12345" and "123456", only
                            // the short-phone toast shows and only the phone field is cleared,
                            // leaving the OTP in place.
                            if (phone.length() < 10 && phone.length() != 0) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too short", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");
                            } else if (phone.length() > 10) {
                                Toast.makeText(Login_Page_Buyyer.this, "Phone Number is too long", Toast.LENGTH_SHORT).show();
                                phoneInput.setText("");

                            } else if (otp.length() < 6 && otp.length() != 0) {
                                Toast.makeText(Login_Page_Buyyer.this, "Please Check your OTP", Toast.LENGTH_SHORT).show();
                                otpInput.setText("");
                            } else if (otp.length() > 6) {
                                Toast.makeText(Login_Page_Buyyer.this, "Please Check Your OTP", Toast.LENGTH_SHORT).show();
                                otpInput.setText("");
                            } else {
                                progressWheel.setVisibility(View.VISIBLE);
                                // Posts to the same verification endpoint as the primaryButton
                                // flow. Here the reply is always parsed as JSON, with no
                                // plain-text rejection check first.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/login_otp1.php"),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                System.out.println("OTP send121 : " + response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.toString());
                                                    // A body that isn't JSON, or lacks a numeric id,
                                                    // goes to the catch and is shown raw. A parsed id of
                                                    // 0 is this flow's rejection signal.
                                                    userId = jsonObject.getInt("id");
                                                    if (userId != 0) {
                                                        PrefsHelper.setUserId(getApplicationContext(), userId);
                                                        fcmId = PrefsHelper.getFcmId(getApplicationContext());
                                                        if (!fcmId.equals("null")) {
                                                            sendFcmId(userId, fcmId);
                                                        }
                                                        progressWheel.setVisibility(View.GONE);
                                                        PrefsHelper.setLoginStatusFlag(getApplicationContext(), "loginsuccess");
                                                        // fetchProfile is queued just before finish(). Its
                                                        // callback can therefore run after this activity has
                                                        // closed, and it writes through the application
                                                        // context.
                                                        fetchProfile(userId);
                                                        Intent intent = new Intent(Login_Page_Buyyer.this, HomePageBuyer.class);
                                                        startActivity(intent);
                                                        finish();

                                                    }

                                                    // userId is not changed inside the success block, so
                                                    // exactly one of the two branches runs for any
                                                    // parsed id.
                                                    if (userId == 0) {
                                                        progressWheel.setVisibility(View.GONE);
                                                        Toast.makeText(getApplicationContext(), "Please check your enterd Mobile No. & OTP", Toast.LENGTH_LONG).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    progressWheel.setVisibility(View.GONE);
                                                    Toast.makeText(Login_Page_Buyyer.this, response, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                                                }
                                                progressWheel.setVisibility(View.GONE);
                                            }
                                        }

                                ) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("number", phone);
                                        params.put("otp", otp);
                                        return params;
                                    }
                                };
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
                            }
                        } else {
                            showEmptyFieldDialog();
                        }


                    }

                }
            }
        });


    }

    /**
     * Back opens Registration_Page instead of returning to whatever came before.
     * FLAG_ACTIVITY_NEW_TASK is set on the intent, and finish() keeps this screen from staying
     * underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Login_Page_Buyyer.this, Registration_Page.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * A single-button notice in the app's dialog style. Dismissing it changes no state, so the
     * buyer just clicks the same button again once connected.
     */
    private void  showNoNetworkDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Login_Page_Buyyer.this, R.style.AlertDialogStyle);
        dialog.setTitle(R.string.no_network);
        dialog.setPositiveButton(R.string.materialDialogok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    /**
     * Shown for blank input by both flows and both steps. Like the network dialog, it only
     * dismisses and leaves labels and fields as they were.
     */
    private void showEmptyFieldDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Login_Page_Buyyer.this, R.style.AlertDialogStyle);
        dialog.setTitle(R.string.emptycheckdialog);
        dialog.setPositiveButton(R.string.materialDialogok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }



    /**
     * Only delegates to the superclass. Nothing is refreshed here, so the screen resumes in
     * whatever step its button labels show.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the buyer id and FCM token with category "0". The reply is only printed, and errors
     * other than timeouts or lost connections are silent, so login never depends on this call. The
     * userId parameter shadows the field, and the value passed in is what gets sent.
     */
    private void sendFcmId(final int userId, final String fcm) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/fcm_id_new.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("RES FCM:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id is sent as its decimal text; for example, 42 becomes "42".
                params.put("buyerid",String.valueOf(userId));
                params.put("fcmid", fcm);
                params.put("category","0");
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
    /**
     * Loads the buyer's profile by id and copies name, image, address, phone, city and location
     * into preferences. The reply must be a JSON array.
     */
    public void fetchProfile( final int  userId){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/editbuy_profile.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("get profile: " + response);
                        try {
                            // Every array element writes the same preference keys, so with two
                            // elements the second overwrites the first. An empty array stores
                            // nothing at all.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject buyer = jsonArray.getJSONObject(i);
                                //Getting element from json array
                                String name = buyer.getString("name");
                                String number = buyer.getString("phone");
                                String address = buyer.getString("address");
                                String city = buyer.getString("city");
                                String location = buyer.getString("location");
                                String uimg = buyer.getString("uimg");

                                PrefsHelper.setUsername(getApplicationContext(), name);
                                PrefsHelper.setUserImage(getApplicationContext(),uimg);
                                PrefsHelper.setLocAddress(getApplicationContext(), address);
                                PrefsHelper.setPhone(getApplicationContext(), number);
                                PrefsHelper.setLocPlace(getApplicationContext(), city);
                                PrefsHelper.setUserLocation(getApplicationContext(), location);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error is first shown as Volley's raw error text. Timeouts and lost
                        // connections then get a second, friendlier toast.
                        Toast.makeText(getApplicationContext(),error.toString(), Toast.LENGTH_LONG).show();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext,R.string.volley_error_network_timeout,Toast.LENGTH_LONG).show();

                            // On a connectivity failure, a NetworkChangeReceiver is registered on
                            // the application context for connectivity-change broadcasts. The
                            // "ProfileEditError" flag is also saved to mark which request failed.
                            NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
                            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                            ApplicationClass.appContext.registerReceiver(networkChangeReceiver, intentFilter);
                            PrefsHelper.setConnectionError(getApplicationContext(), "ProfileEditError");
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("buyerid", String.valueOf(userId));

                return params;

            }
        };
        // Same timing as the other requests: a 5000 ms first attempt, then one retry allowed 10000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }




}
