/*
 * Builds and submits the buyer sign-up form. onCreate asks for location permissions and fills a
 * district spinner whose first entry is a placeholder. Choosing a real district posts it to the
 * places endpoint, and PlacesListener fills the locality autocomplete from the reply. The profile
 * image goes through ImageSourceDialog, then ImageCropActivity, then onActivityResult and
 * loadProfileImage. Register checks the fields and posts them with the image as Base64 JPEG, and
 * RegistrationListener stores them on success. Each location-permission answer then triggers a
 * request for the storage permissions.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import application.ApplicationClass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.ggates.vegetablesapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.ProgressWheel;

/**
 * Buyer sign-up screen. It collects name, phone, address, district and locality, and posts them
 * with a profile image. On success it stores them through PrefsHelper and opens
 * Login_Page_Buyyer. The static fields are shared by every instance of this screen.
 */
public class Registration_Page extends AppCompatActivity implements ImageSourceDialog.OptionListener {

    /**
     * The image sent with the registration. It is set from the image view on each submit and when
     * a cropped image loads.
     */
    public static Bitmap profileBitmap;
    public ProgressWheel progressWheel;
    /**
     * Holds the live instance, cleared when it is destroyed; restartActivity depends on it.
     */
    public static Activity currentActivity;
    /**
     * Becomes true once a cropped image has been loaded into the view; static, so the value is
     * kept across instances.
     */
    public static boolean imageSelected;

    public Bitmap selectedBitmap;
    /**
     * Values that are submitted. The register tap fills them from the views, except userCity,
     * which the district spinner sets.
     */
    public String userName = "";
    public String userPhone = "";
    public String userAddress = "";
    public String userState = "";
    public String userCity = "";
    public String userLocality = "";
    /**
     * Replaced in onCreate by a fixed-size list built from a string array resource; index 0 is the
     * placeholder entry.
     */
    List<String> districts;
    /**
     * The locality autocomplete adapter is built over this same list; it is cleared at the start
     * of each district lookup and refilled from each places reply.
     */
    List<String> localities;
    ProgressBar loadingBar;
    EditText nameInput;
    EditText phoneInput;
    EditText addressInput;
    AutoCompleteTextView localityInput;
    TextView loginLink;
    Button registerButton;
    CircleImageView profileImage;
    NetworkChecker networkChecker;
    Context appContext;
    Spinner citySpinner;

    public Registration_Page() {
        // The lists are created before onCreate runs, so loadLocalities can clear localities even
        // before a reply has arrived.
        districts = new ArrayList<String>();
        localities = new ArrayList<String>();
    }// end of constructor

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_buyyer);
        appContext = getApplicationContext();

        networkChecker = new NetworkChecker(getApplicationContext());
        if (!networkChecker.isNetworkAvailable()) {
            // The dialog only informs the user; setup continues without a network.
            showNoNetworkDialog();
        }

        currentActivity = this;            //setting current activity

        // Asks when either permission is missing. Each is asked for in its own request, with codes
        // 2 and 3, and onRequestPermissionsResult treats both codes the same way.
        if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
            getApplicationContext(),
            Manifest.permission.ACCESS_FINE_LOCATION)
        || android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
            getApplicationContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2);
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    3);
        }
        nameInput = findViewById(R.id.txtname);
        phoneInput = findViewById(R.id.txtphno);
        addressInput = findViewById(R.id.txtadd);
        localityInput = findViewById(R.id.txtlocality);
        registerButton = findViewById(R.id.btn_register);
        loginLink = findViewById(R.id.textreg);
        profileImage = findViewById(R.id.iv_profileEdit);
        citySpinner = findViewById(R.id.spinner_city);
        progressWheel = findViewById(R.id.register_pgbrdownload);
        loadingBar = findViewById(R.id.progressBar);
        // The small tags render the hint text in a smaller font than the typed text.
        phoneInput.setHint(Html.fromHtml(("<small>") + getString(R.string.phone_number) + ("</small>")));
        addressInput.setHint(Html.fromHtml("<small>" + getString(R.string.addr) + "</small>"));
        nameInput.setHint(Html.fromHtml(("<small>") + getString(R.string.pro_name) + ("</small>")));

        if (Build.VERSION.SDK_INT >= 23) {
            hasLocationPermission();
        }

        // The resource order decides spinner positions: position n always maps to
        // districts.get(n).
        districts = Arrays.asList(getResources().getStringArray(R.array.districts));

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(
            this,
            R.layout.spinner_item_places,
            districts) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the placeholder, so it cannot be chosen from the dropdown.
                return (position != 0);
            }

            @Override
            public View getDropDownView(
                int position,
                View convertView,
                ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                // The placeholder row is drawn in a lighter colour than real districts.
                if (position == 0) {
                    mTextView.setTextColor(Color.parseColor("#F1ABA7A7"));
                } else {
                    mTextView.setTextColor(Color.parseColor("#454545"));
                }
                return mView;
            }
        };

        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(districtAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                AdapterView<?> parent,
                View view,
                int position,
                long id) {
                TextView account = (TextView) view;
                // Selecting position 0 empties userCity, so the empty-field check blocks
                // submission until a real district is chosen.
                if (position == 0) {
                    try {
                        account.setTextColor(Color.parseColor("#F1ABA7A7"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userCity = "";
                } else {
                    // For example, choosing position 3 sets userCity to districts.get(3) and posts
                    // that name to fetch its localities.
                    userCity = districts.get(position);
                    loadLocalities(userCity);      //parsing the selected spinner district item and passing to fetch the localities of selected district
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records that the user went to login without registering. Finishing this screen
                // keeps Back from returning to it.
                PrefsHelper.setUserStatus(
                    Registration_Page.this.getApplicationContext(),
                    "AlreadyReg");

                Intent intent = new Intent(
                    Registration_Page.this,
                    Login_Page_Buyyer.class);

                Registration_Page.this.startActivity(intent);

                Registration_Page.this.finish();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicModeSelector();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            String message;
            String result;

            @Override
            public void onClick(View v) {
                // Connectivity is checked again on every tap, not only at start-up.
                if (!networkChecker.isNetworkAvailable()) {
                    showNoNetworkDialog();
                } else {
                    // The request body in getParams() reads these fields, not the views, so they must hold
                    // the values being submitted.
                    userName = Registration_Page.this.nameInput.getText().toString();
                    userPhone = Registration_Page.this.phoneInput.getText().toString();
                    userAddress = Registration_Page.this.addressInput.getText().toString();
                    // The state is fixed, so its own emptiness check always passes.
                    userState = "Kerala";
                    // Reads whatever bitmap the image view shows at submit time. This requires the
                    // view's drawable to be a BitmapDrawable.
                    profileBitmap = ((BitmapDrawable) Registration_Page.this.profileImage.getDrawable()).getBitmap();
                    userLocality = localityInput.getText().toString();

                    // Each value must be non-blank after trimming; otherwise nothing is sent and
                    // the empty-fields dialog appears.
                    if (userName.trim().length() > 0
                        && userPhone.trim().length() > 0
                        && userAddress.trim().length() > 0
                        && userState.trim().length() > 0
                        && userCity.trim().length() > 0
                        && userLocality.trim().length() > 0) {

                        // The phone length counts characters of the untrimmed text, not digits.
                        // For example, "98765" (5) is too short, an 11-character entry is too
                        // long, and only exactly 10 characters is sent. The != 0 test always holds
                        // here, because the blank check above already passed.
                        if (userPhone.length() < 10 && userPhone.length() != 0) {
                            Toast.makeText(
                                Registration_Page.this,
                                "Phone Number is too short",
                                Toast.LENGTH_SHORT).show();
                            Registration_Page.this.phoneInput.setText("");

                        } else if (userPhone.length() > 10) {
                            Toast.makeText(
                                Registration_Page.this,
                                "Phone Number is too long",
                                Toast.LENGTH_SHORT).show();
                            Registration_Page.this.phoneInput.setText("");

                        } else {
                            // Either listener hides the wheel again: RegistrationListener on every
                            // outcome except a success that fails to parse, and the error listener
                            // always.
                            progressWheel.setVisibility(View.VISIBLE);
                            StringRequest jsonObjRequest = new StringRequest(
                                Request.Method.POST,
                                ApplicationClass.serverUrl("https://api.example/vegetable/buyer/registering.php"),
                                new RegistrationListener(),
                                new RegistrationErrorListener()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();

                                    params.put("name", userName);
                                    params.put("number", userPhone);
                                    params.put("address", userAddress);
                                    params.put("location", userLocality);
                                    params.put("state", userState);
                                    params.put("city", userCity);
                                    // encodeImage needs profileBitmap to be non-null.
                                    params.put("image", encodeImage(profileBitmap));

                                    return params;
                                }
                            };

                            // There is a 5000 ms timeout and one retry. The backoff multiplier
                            // grows the retry's timeout to 5000 + 5000 × 1.0 = 10000 ms.
                            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                                5000,
                                1,
                                1.0f));

                            // A new request queue is created for every submission.
                            Volley
                                .newRequestQueue(Registration_Page.this.getApplicationContext())
                                .add(jsonObjRequest);
                        }
                    } else {
                        showEmptyFieldsDialog();
                    }
                }
            }

            // Timeout and no-connection errors show the timeout text; every other error shows the generic
            // failure text.
            class RegistrationErrorListener implements Response.ErrorListener {
                RegistrationErrorListener() {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(
                            Registration_Page.this.getApplicationContext(),
                            "Network Timeout Error, Please try again.",
                            Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                            Registration_Page.this,
                            "Sorry invalid registration!!",
                            Toast.LENGTH_LONG).show();
                    }
                    // The wheel is hidden on both error paths so the form can be submitted again.
                    progressWheel.setVisibility(View.GONE);
                }
            }

            class RegistrationListener implements Response.Listener<String> {
                RegistrationListener() {
                }

                @Override
                public void onResponse(String response) {
                    System.out.println("Registrn: " + response);
                    try {
                        // The reply must be a JSON object with "result" and "message". A missing
                        // key throws JSONException and falls through to the generic failure toast.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        result = jsonObject.getString("result");
                        message = jsonObject.getString("message");
                        if (result.trim().equals("success")) {
                            // The value is discarded, but getString still requires the key: a
                            // "success" reply without "imgpath" ends in the catch block, and none
                            // of the preferences below are saved.
                            jsonObject.getString("imgpath");

                            // On the next launch, SplashScreen reads this flag and sends a
                            // registered user who has not logged in to the login page.
                            PrefsHelper.setRegistrationStatusFlag(
                                Registration_Page.this.getApplicationContext(),
                                "registersuccess");

                            PrefsHelper.setUserStatus(
                                Registration_Page.this.getApplicationContext(),
                                "NewReg");

                            PrefsHelper.setPhone(
                                Registration_Page.this.getApplicationContext(),
                                userPhone);
                            PrefsHelper.setLocAddress(
                                Registration_Page.this.getApplicationContext(),
                                userAddress);

                            PrefsHelper.setUsername(
                                Registration_Page.this.getApplicationContext(),
                                userName);

                            PrefsHelper.setUserLocation(
                                Registration_Page.this.getApplicationContext(),
                                userLocality);

                            PrefsHelper.setLocPlace(
                                Registration_Page.this.getApplicationContext(),
                                userCity);

                            progressWheel.setVisibility(View.GONE);

                            Intent myIntent = new Intent(
                                Registration_Page.this,
                                Login_Page_Buyyer.class);
                            // Finishing after starting the login page removes this screen from the
                            // back stack.
                            Registration_Page.this.startActivity(myIntent);
                            Registration_Page.this.finish();

                        } else {
                            Toast.makeText(
                                Registration_Page.this,
                                message,
                                Toast.LENGTH_LONG).show();

                            progressWheel.setVisibility(View.GONE);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(
                            Registration_Page.this,
                            "Sorry invalid registration!!",
                            Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }// end of onCreate

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {
        // Code 1 does nothing. Codes 2 and 3 each check the storage permissions, so answering both
        // location prompts can ask for storage twice. Codes 4 and 5, used for the storage
        // requests, fall to default.
        switch (requestCode) {
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                }
                return;
            case 2:
            case 3:
                if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    "android.permission.READ_EXTERNAL_STORAGE")
                    || android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(
                        this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        4);
                    ActivityCompat.requestPermissions(
                        this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        5);
                }
                return;
            default:
                return;
        }
    }// end of onRequestPermissionsResult

    public boolean hasLocationPermission() {
        // Only the fine permission counts here; coarse alone gives false.
        return checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }// end of hasLocationPermission

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data) {
        // Request code 1 is the one openImageCropper uses. -1 (Activity.RESULT_OK) loads
        // "image-path", 0 (Activity.RESULT_CANCELED) is ignored, and any other code shows
        // "error_msg". Both of those branches read data, so they need a non-null intent.
        if (requestCode == 1) {
            if (resultCode == -1) {
                String imagePath = data.getStringExtra("image-path");
                loadProfileImage(imagePath);
            } else if (resultCode != 0) {
                Toast.makeText(
                    this,
                    data.getStringExtra("error_msg"),
                    Toast.LENGTH_LONG).show();
            }
        }
    }// end of onActivityResult

    private void loadProfileImage(String imagePath) {
        // A null path leaves the current image and imageSelected unchanged.
        if (imagePath != null) {
            selectedBitmap = BitmapFactory.decodeFile(imagePath);
            // load image into image view
            profileImage.setImageBitmap(selectedBitmap);
            // profileBitmap is read back through the view, so it holds the same bitmap the view
            // displays.
            profileBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
            imageSelected = true;
        }
    }// end of loadProfileImage

    /**
     * Compresses to JPEG at quality 70 and Base64-encodes it with flag 0 (Base64.DEFAULT), which
     * breaks the output into lines.
     */
    public static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            70,
            byteArrayOutputStream);
        return Base64.encodeToString(
            byteArrayOutputStream.toByteArray(),
            0);
    }// end of encodeImage

    private void showPicModeSelector() {
        ImageSourceDialog imageSourceDialog = new ImageSourceDialog();
        imageSourceDialog.setListener(this);
        imageSourceDialog.show(
            getFragmentManager(),
            "picModeSelector");
    }// end of showPicModeSelector

    @Override
    public void onOptionSelected(String mode) {
        // The match ignores case; any mode other than "Camera" opens the gallery.
        if (mode.equalsIgnoreCase("Camera")) {
            openImageCropper("action-camera");
        } else {
            openImageCropper("action-gallery");
        }
    }// end of onOptionSelected

    private void openImageCropper(String action) {
        Intent intent = new Intent(
            this,
            ImageCropActivity.class);
        intent.putExtra(
            "ACTION",
            action);
        // Request code 1 links the crop result to the branch in onActivityResult.
        startActivityForResult(
            intent,
            1);
    }

    private void showNoNetworkDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
            this,
            R.style.AlertDialogStyle);
        dialog.setTitle(R.string.no_network);
        dialog.setPositiveButton(
            R.string.materialDialogok,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                    DialogInterface dialogInterface,
                    int i) {
                    dialogInterface.dismiss();
                }
            });

        dialog.create().show();
    }

    private void showEmptyFieldsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
            this,
            R.style.AlertDialogStyle);
        alertDialogBuilder.setTitle(R.string.emptycheckdialog);
        alertDialogBuilder
            .setPositiveButton(
                R.string.materialDialogok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                        DialogInterface dialog,
                        int which) {
                        dialog.dismiss();

                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without calling the superclass handler.
        loadingBar.setVisibility(View.INVISIBLE);
        finish();
    }

    public void loadLocalities(final String district) {
        // The list is cleared before the request goes out, so suggestions stay empty until the
        // reply arrives. Each call creates its own queue.
        localities.clear();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest localitiesRequest = new StringRequest(
            Request.Method.POST,
            ApplicationClass.serverUrl("https://api.example/vegetable/places.php"),
            new PlacesListener(),
            new PlacesErrorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("district", district);

                return params;
            }
        };
        // Same policy as registration: a 5000 ms first attempt and one 10000 ms retry.
        localitiesRequest.setRetryPolicy(new DefaultRetryPolicy(
            5000,
            1,
            1.0f));
        queue.add(localitiesRequest);
    }// end of loadLocalities

    /**
     * Throws NullPointerException if no instance of this screen is alive.
     */
    public static void restartActivity() {
        // The new instance is started before this one is finished. Its onCreate then replaces
        // currentActivity, and the check in onDestroy keeps the old instance from clearing it.
        Intent intent = new Intent(
            currentActivity.getApplicationContext(),
            Registration_Page.class);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only when it still points here, so a newer instance already stored
        // there is not lost.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    class PlacesErrorListener implements Response.ErrorListener {
        PlacesErrorListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only timeout and no-connection errors are handled; any other error leaves the locality list
            // empty with no message. Each handled error registers another receiver for
            // connectivity changes and records "getLocalityError".
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(
                    getApplicationContext(),
                    R.string.volley_error_network_timeout,
                    Toast.LENGTH_LONG).show();

                NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                ApplicationClass.appContext.registerReceiver(
                    networkChangeReceiver,
                    intentFilter);
                PrefsHelper.setConnectionError(
                    getApplicationContext(),
                    "getLocalityError");

            }
        }
    }

    class PlacesListener implements Response.Listener<String> {
        PlacesListener() {
        }

        @Override
        public void onResponse(String response) {

            try {
                // The reply must be a JSON array of objects with "locality". It replaces the
                // places of an earlier reply. On a parse failure, the places read before it are
                // kept and the adapter is still installed.
                JSONArray places = new JSONArray(response.toString());
                // Clearing again here drops any places added since the request was sent.
                localities.clear();
                for (int i = 0; i < places.length(); i++) {
                    JSONObject jObject = places.getJSONObject(i);
                    String place = jObject.getString("locality");
                    localities.add(place);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter wraps the shared localities list, and a new adapter is installed on
            // every reply. A threshold of 1 shows suggestions after one typed character.
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(
                Registration_Page.this,
                R.layout.spinneritem_bg1,
                localities);
            localityInput.setThreshold(1);//will start working from first character
            localityInput.setAdapter(stringArrayAdapter);//setting the adapter data into the AutoCompleteTextView
            stringArrayAdapter.notifyDataSetChanged();
        }
    }
}
