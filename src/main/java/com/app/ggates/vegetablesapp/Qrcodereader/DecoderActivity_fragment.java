/*
 * Runs a camera QR scanner that turns a seller's code into a seller lookup. When a decoded text
 * contains the seller marker, onQRCodeRead takes the text before the first "~" as the seller id,
 * sets the static scanLocked flag, vibrates, and calls fetchSellerDetails, which posts that id
 * with the stored buyer id. A non-empty JSON array reply is copied into eleven parallel lists and
 * sent to HomePageBuyer as string-list extras. The camera preview runs only between onResume and
 * onPause, and both back paths return to HomePageBuyer.
 */
package com.app.ggates.vegetablesapp.Qrcodereader;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import application.ApplicationClass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.HomePageBuyer;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;
import com.app.ggates.vegetablesapp.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All listener callbacks must be implemented; only onQRCodeRead does any work, and the two camera
 * callbacks below are empty.
 */
public class DecoderActivity_fragment extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    private QRCodeReaderView qrReaderView;
    /**
     * System vibrator fetched in onCreate; it gives a 50 ms pulse each time a seller code starts a
     * lookup.
     */
    Vibrator vibrator;
    /**
     * This is static, so it is shared by every instance of the screen. It is set when a lookup
     * starts. It is cleared by the two back paths, by a code that is not a seller code, and when a
     * lookup ends in another screen, a JSON error or a network error.
     */
    public static boolean scanLocked = false;
    /**
     * Static like scanLocked; set true on every non-empty decode and never cleared in this class,
     * so once set it stays true for later instances too.
     */
    public static boolean codeDetected=false;

    /**
     * The eleven seller lists are parallel: index i in each holds one field of the i-th object in
     * the reply. They are declared as List but built as ArrayList, which the casts in
     * putStringArrayListExtra rely on.
     */
    List<String> sellerCities = new ArrayList<String>();
    List<String> sellerNames = new ArrayList<String>();
    List<String> sellerRatings = new ArrayList<String>();
    List<String> sellerIds = new ArrayList<String>();
    List<String> sellerPics = new ArrayList<String>();
    List<String> sellerLocations = new ArrayList<String>();
    List<String> sellerPhones = new ArrayList<String>();
    List<String> sellerAddresses = new ArrayList<String>();
    List<String> sellerLatitudes = new ArrayList<String>();
    List<String> sellerLongitudes = new ArrayList<String>();
    List<String> sellerTimes = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle state)
    {
        // Window features must be requested before content is added, so this stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(state);
        setContentView(R.layout.activity_decoder);

        android.support.v7.widget.Toolbar toolbar1 = (android.support.v7.widget.Toolbar)findViewById(R.id.toolbar1);
        // The navigation icon acts like the back key: it opens HomePageBuyer and closes the
        // scanner.
        toolbar1.setNavigationIcon(R.drawable.ic_a1);
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent homeIntent = new Intent(DecoderActivity_fragment.this, HomePageBuyer.class);
                startActivity(homeIntent);
                finish();
                // scanLocked is static and outlives this activity, so it is cleared here or the
                // next scanner would drop every seller code.
                scanLocked = false;

            }
        });

        qrReaderView = (QRCodeReaderView)findViewById(R.id.qrdecoderview);
        // Without this registration onQRCodeRead is never called.
        qrReaderView.setOnQRCodeReadListener(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: instead of returning to whatever screen was below,
        // it always starts a new HomePageBuyer and finishes the scanner.
        Intent intent = new Intent(DecoderActivity_fragment.this, HomePageBuyer.class);
        startActivity(intent);
        finish();
        scanLocked = false;
    }

    // Called when a QR is decoded
    // "data" : the text encoded in QR
    // "points" : points where QR control points are placed
    @Override
    public void onQRCodeRead(String data, PointF[] points) {

        // An empty decode is ignored and leaves both flags untouched.
        if(!data.equalsIgnoreCase("")) {
            codeDetected = true;
            // The marker may appear anywhere in the text; the match is case-sensitive.
            if (data.contains("G-STORE-Seller")) {
                // While a lookup is pending scanLocked stays true, so further decodes of a seller
                // code are dropped instead of sending duplicate requests.
                if (!scanLocked && data != null) {
                    System.out.println("QR CODE:" + data);
                    // Keeps only the text before the first "~": for "S12~G-STORE-Seller" the id
                    // sent is "S12"; a text with no "~" is sent whole.
                    String qrcode = data.split("~")[0];
                    // The lock is set before the request is queued, so a decode arriving during
                    // the round trip already sees it.
                    scanLocked = true;
                    fetchSellerDetails(qrcode);
                    vibrator.vibrate(50);
                }
            } else {
                // This toast appears for each non-seller decode the reader reports, and the lock
                // is released even while a lookup is in flight.
                Toast.makeText(getApplicationContext(), "Not a seller id", Toast.LENGTH_LONG).show();
                scanLocked = false;
            }
        }

    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview each time the screen returns; onPause stops it.
        qrReaderView.getCameraManager().startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        qrReaderView.getCameraManager().stopPreview();
    }

    /**
     * Posts seller_id and buyer_id to the backend. On "Shop Close" it returns to HomePageBuyer
     * with a toast. On a non-empty JSON array it passes each list as an extra. On an empty array,
     * a JSON error or a network error it stays on this screen; only the empty array keeps
     * scanLocked set.
     */
    public void fetchSellerDetails(final String sellerid)
    {

        // Clearing first keeps a previous lookup's sellers from being mixed into this reply's
        // extras.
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
        // The buyer id comes from saved preferences and is sent as text.
        final String buyerid= String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        // The app's one RequestQueue serves every call.
        RequestQueue requestQueue = ApplicationClass.requestQueue();

        // POST request sending the scanned seller id and the buyer id.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/QRcode_seller.php"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("RES QR:"+response);
                        try
                        {
                            // Only the exact, case-sensitive body "Shop Close" is treated as a
                            // closed shop; any other body is parsed as a JSON array, and a body
                            // that is not an array throws JSONException into the catch below.
                            if(!response.equals("Shop Close")) {

                                JSONArray sellers = new JSONArray(response);
                                // With an empty array nothing is started, and since the lock stays
                                // set, later seller codes are dropped until a non-seller code or a
                                // back path clears it.
                                if (sellers.length() > 0)
                                {
                                    for (int i = 0; i < sellers.length(); i++) {
                                        // getString throws if any of the eleven keys is missing;
                                        // sellers already copied stay in the lists but nothing is
                                        // sent, and the catch releases the lock.
                                        JSONObject seller = sellers.getJSONObject(i);
                                        String sellername_db = seller.getString("name");
                                        String sellerrating_db = seller.getString("rate");
                                        String sellerid_db = seller.getString("id");
                                        String sellerpic_db = seller.getString("uimg");
                                        String selleraddress_db = seller.getString("address");
                                        String sellerphone_db = seller.getString("phone");
                                        String sellerlocation_db = seller.getString("location");
                                        String sellercity_db = seller.getString("city");
                                        String sellerlatitude_db = seller.getString("latitude");
                                        String sellerlongitude_db = seller.getString("longitude");
                                        String sellertime_db = seller.getString("storetime");

                                        sellerNames.add(sellername_db);
                                        sellerRatings.add(sellerrating_db);
                                        sellerIds.add(sellerid_db);
                                        sellerPics.add(sellerpic_db);
                                        sellerPhones.add(sellerphone_db);
                                        sellerAddresses.add(selleraddress_db);
                                        sellerLocations.add(sellerlocation_db);
                                        sellerCities.add(sellercity_db);
                                        sellerLatitudes.add(sellerlatitude_db);
                                        sellerLongitudes.add(sellerlongitude_db);
                                        sellerTimes.add(sellertime_db);
                                    }
                                    // The intent is built with the application context, but
                                    // startActivity is this activity's own, so no new-task flag is
                                    // needed.
                                    Intent intent = new Intent(ApplicationClass.appContext, HomePageBuyer.class);
                                    intent.putExtra("intentfrom", "QRCode");
                                    intent.putStringArrayListExtra("SellerId", (ArrayList<String>) sellerIds);
                                    intent.putStringArrayListExtra("SellerName", (ArrayList<String>) sellerNames);
                                    intent.putStringArrayListExtra("SellerPhone", (ArrayList<String>) sellerPhones);
                                    intent.putStringArrayListExtra("SellerRating", (ArrayList<String>) sellerRatings);
                                    intent.putStringArrayListExtra("SellerPic", (ArrayList<String>) sellerPics);
                                    intent.putStringArrayListExtra("SellerAddress", (ArrayList<String>) sellerAddresses);
                                    intent.putStringArrayListExtra("SellerCity", (ArrayList<String>) sellerCities);
                                    intent.putStringArrayListExtra("SellerLocation", (ArrayList<String>) sellerLocations);
                                    intent.putStringArrayListExtra("SellerLatitude", (ArrayList<String>) sellerLatitudes);
                                    intent.putStringArrayListExtra("SellerLongitude", (ArrayList<String>) sellerLongitudes);
                                    intent.putStringArrayListExtra("SellerTime", (ArrayList<String>) sellerTimes);
                                    // If a HomePageBuyer is already in the task, CLEAR_TOP
                                    // finishes the screens above it before delivering this intent.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    // Released only after the hand-off, so no second lookup can
                                    // start while this one is being delivered.
                                    scanLocked = false;

                                }

                            }
                            // Checked separately after the array branch; for "Shop Close" the
                            // branch above is skipped, so the two branches never both run.
                            if(response.equals("Shop Close"))
                                {
                                    Toast.makeText(getApplicationContext(),"This Shop is Closed",Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(ApplicationClass.appContext, HomePageBuyer.class);
                                    startActivity(intent);
                                    finish();
                                    scanLocked = false;



                                }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            scanLocked = false;
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The lock is released for every error type, but only timeouts and lost
                        // connections show a message; other errors, such as an HTTP error status,
                        // end silently with the screen still open.
                        scanLocked = false;
                        if (error instanceof TimeoutError || error instanceof NoConnectionError ) {
                            Toast.makeText(ApplicationClass.appContext,"Network Timeout Error, Please try again.",Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body; both values are captured when
                // fetchSellerDetails runs.
                Map<String, String> params = new HashMap<>();
                params.put("seller_id",sellerid);
                params.put("buyer_id",buyerid);
                return params;
            }
        };
        // 5000 ms first timeout, one retry, backoff multiplier 1.0: Volley grows the timeout by
        // timeout times multiplier, so the retry waits 10000 ms and an unreachable server reaches
        // the error listener after about 15 s.
        myReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Add the request to the RequestQueue.
        requestQueue.add(myReq);
    }


}
