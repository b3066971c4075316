/*
 * Shows one purchased order to the buyer. The seller and order header come from the launching
 * intent's extras, and the item lines are fetched from the server and drawn as table rows.
 * onCreate fills the header views, adds a column header to mainTable and starts loadOrderDetails,
 * whose reply fills four parallel lists and one childTable row per item. For a Pending order a
 * cancel link opens a confirmation dialog. Confirming posts a cancel request, and only a success
 * reply leads to buildCancelPayload, which turns the stored item lists into JSON for
 * sendCancelUpdate. A failed load registers a connectivity receiver that lives until onDestroy,
 * and the static currentActivity lets restartActivity relaunch the screen with the same extras.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import application.ApplicationClass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.ggates.vegetablesapp.R;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split into two groups: header values copied once from the intent extras in
 * onCreate, and item lists filled later by the asynchronous order-details reply.
 */
public class PurchasedList extends android.support.v7.app.AppCompatActivity {

    String buyerId;
    ImageView profileImage ;
    TextView nameView;
    TextView dateView;
    TextView timeView;
    TextView phoneView;
    TextView amountView;
    TextView statusView;
    TextView orderIdView;
    TextView cancelText;
    TableLayout mainTable;
    TableLayout childTable;
    LinearLayout cancelLayout;
    FloatingActionButton callButton;

    /**
     * The seller id, order id, order date and buyer id are read again inside both request
     * parameter maps, so they must be set in onCreate before any request is queued.
     */
    int sellerId;
    int orderId;
    String sellerName;
    String sellerPhone;
    String sellerPic;
    String orderDate;
    String orderTime;
    /**
     * Static reference to the most recently created instance, set in onCreate and read only by
     * restartActivity, which cannot run before some instance has been created.
     */
    public static Activity currentActivity;
    Double amount;
    String orderStatus;
    /**
     * Stays null until the first timeout or no-connection error while loading details; the null
     * check there keeps it from being registered twice, and onDestroy uses the same null check
     * before unregistering.
     */
    NetworkChangeReceiver networkChangeReceiver;

    /**
     * The four lists are kept in step by the same loop, so index i in each refers to the same
     * order item; buildCancelPayload later reads codes and quantities by that index.
     */
    List<String> codes = new ArrayList<String>();
    List<String> products = new ArrayList<String>();
    List<String> quantities = new ArrayList<String>();
    List<Double> prices = new ArrayList<Double>();
    /**
     * Set to the length of the parsed reply array, and used as the bound of the row-building loop.
     */
    int itemCount;

    /**
     * Screen density scale factor, for example 2.0 or 3.0, read once in onCreate and used only to
     * choose between the two header paddings.
     */
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchased_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setNavigationIcon(R.drawable.ic_a1);
        // Going back also sends the local "TAG_REFRESH1" broadcast, which reaches only receivers
        // in this app's process that registered for that action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH1"));
            }
        });

        currentActivity=this;
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        // Density is stored before addTableHeader runs at the end of onCreate, because the header
        // layout branches on it.
        density = getApplicationContext().getResources().getDisplayMetrics().density;
        cancelLayout = (LinearLayout) findViewById(R.id.l);
        profileImage = (ImageView) findViewById(R.id.iv_profileEdit);
        nameView = (TextView) findViewById(R.id.name);
        dateView = (TextView) findViewById(R.id.dates);
        timeView = (TextView) findViewById(R.id.times);
        phoneView = (TextView) findViewById(R.id.phno);
        amountView = (TextView) findViewById(R.id.amt);
        statusView = (TextView) findViewById(R.id.sts);
        orderIdView = (TextView) findViewById(R.id.orderid);
        mainTable=(TableLayout)findViewById(R.id.maintable);
        childTable=(TableLayout)findViewById(R.id.childtable);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        callButton = (FloatingActionButton) findViewById(R.id.floating_button);

        // Request code 1 is the one matched in onRequestPermissionsResult; the request is shown
        // only when the permission is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }



        // The launching intent must carry these extras; OrderStatus and SellerPic are dereferenced
        // below, and numeric extras that are absent read as 0.
        Intent i = getIntent();
        sellerId = i.getExtras().getInt("SellerId");
        orderId = i.getExtras().getInt("OrderId");
        sellerName=i.getExtras().getString("SellerName");
        sellerPhone=i.getExtras().getString("SellerPhone");
        sellerPic=i.getExtras().getString("SellerPic");
        orderDate=i.getExtras().getString("OrderDate");
        orderTime=i.getExtras().getString("OrderTime");
        amount=i.getExtras().getDouble("GAmount");
        orderStatus=i.getExtras().getString("OrderStatus");

        // Only an order whose status is exactly "Pending", with matching case, shows the cancel
        // option; any other status hides the whole cancel layout.
        if(orderStatus.equals("Pending"))
            cancelLayout.setVisibility(View.VISIBLE);
        else
            cancelLayout.setVisibility(View.GONE);



        // The literal string "NULL" (followed by the list's "?timestamp" suffix) marks a seller
        // without a picture, and the bundled placeholder drawable is loaded instead of a URL.
        if(sellerPic.startsWith("NULL?")){
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .asDrawable()
                    .load(R.drawable.profileimageshadow)
                    .into(profileImage);
        }else{
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .asDrawable()
                    .load(sellerPic)
                    .into(profileImage);
        }
        nameView.setText(sellerName);
        dateView.setText(orderDate);
        timeView.setText(orderTime);
        phoneView.setText(sellerPhone);
        // The Double is converted by string concatenation, so 120.0 shows as "120.0" and 45.5 as
        // "45.5", with no currency prefix or fixed decimals.
        amountView.setText(""+amount);
        // Only "Delivered" gets the primary colour; every other status keeps the layout's text
        // colour.
        if(orderStatus.equals("Delivered"))
            statusView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        statusView.setText(orderStatus);
        orderIdView.setText(""+orderId);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialled number is taken from the displayed text with hyphens removed, so
                // "555-123-4567" becomes "tel:5551234567"; ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call itself.
                String phoneNumber = phoneView.getText().toString().replaceAll("-","");
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+phoneNumber));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        });
        // The header row goes into mainTable and the item rows go into childTable, so the header
        // is in place before the details request can return.
        addTableHeader();
        loadOrderDetails();
    }

    /**
     * Posts the cancel request for this order. A success reply updates the screen, broadcasts
     * "TAG_REFRESH1" and triggers the item-level cancel update; any other non-error reply is shown
     * to the user as a toast.
     */
    public void cancelOrder(){
        StringRequest strReq = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/order_cancel.php"),
                // Success listener
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("CancelOrder:"+response);
                        // A reply counts as success if its trimmed text contains the success
                        // phrase, or if it is exactly empty; anything else, including whitespace
                        // only, goes to the toast branch.
                        if(response.trim().contains("Message Sent Succesfully") || response.equals("")){
                            statusView.setText("Cancelled");
                            cancelText.setText("Cancelled");
                            cancelLayout.setVisibility(View.GONE);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH1"));
                            // The item payload is sent only after the cancel is confirmed. It is
                            // built from the lists that loadOrderDetails filled, so if that load
                            // has not finished the products array is empty.
                            buildCancelPayload();
                        }else{
                            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeout and no-connection errors give feedback; other Volley errors, such
                // as server error codes, leave the screen unchanged with no message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        }) {

            /**
             * Form parameters posted with the request
             * */
            @Override
            protected Map<String, String> getParams() {

                // Sent as form parameters; buyerId is already a String, so String.valueOf leaves
                // it as is, while the int ids become decimal text.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("buyerid", String.valueOf(buyerId));
                map.put("orderid", String.valueOf(orderId));
                map.put("orderdate", orderDate);
                map.put("sellerid",String.valueOf(sellerId));
                return map;
            }

        };
        // Volley's default retry count is 1 and its backoff multiplier is 1, so the first attempt
        // waits 5000 ms and the single retry waits 5000 + 5000 × 1 = 10000 ms before the error
        // listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        ApplicationClass.requestQueue().add(strReq);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the CALL_PHONE request made in onCreate; neither the granted nor the
        // denied branch changes any state.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission was granted
                }
                else
                {
                    //permission denied
                }
                break;
            }
        }
    }

    /**
     * Builds one header row of four grey labels separated by 1-pixel light-grey vertical lines and
     * adds it to mainTable. Calling it again would add a second header.
     */
    public  void addTableHeader(){
        TableRow headerRow=new TableRow(getApplicationContext());
        TableRow.LayoutParams params=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
        headerRow.setLayoutParams(params);

        // Screens below density 3 get the first set of paddings and denser screens the second; the
        // padding values are raw pixels, not dp, so they are not scaled by density.
        if(density<3){
            TextView headerNumber=new TextView(getApplicationContext());
            headerNumber.setText("No: ");
            headerNumber.setTextColor(Color.GRAY);
            headerNumber.setGravity(Gravity.CENTER);
            headerNumber.setPadding(10, 0, 10, 10);
            headerRow.addView(headerNumber);

            View view1=new View(getApplicationContext());
            // Each separator is a plain View 1 pixel wide that fills the row height, drawn as a
            // vertical line by its background colour.
            view1.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view1.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view1);

            TextView headerProduct=new TextView(getApplicationContext());
            headerProduct.setText("Product");
            headerProduct.setGravity(Gravity.CENTER);
            headerProduct.setTextColor(Color.GRAY);
            headerProduct.setPadding(40,0,40,10);
            headerRow.addView(headerProduct);

            View view2=new View(getApplicationContext());
            view2.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view2.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view2);

            TextView headerQuantity=new TextView(getApplicationContext());
            headerQuantity.setText("Quantity");
            headerQuantity.setGravity(Gravity.CENTER);
            headerQuantity.setTextColor(Color.GRAY);
            headerQuantity.setPadding(10, 0, 10, 10);
            headerRow.addView(headerQuantity);

            View view3=new View(getApplicationContext());
            view3.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view3.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view3);

            TextView headerAmount=new TextView(getApplicationContext());
            headerAmount.setText("Amount");
            headerAmount.setGravity(Gravity.CENTER);
            headerAmount.setTextColor(Color.GRAY);
            headerAmount.setPadding(5,0,20,10);

            headerRow.addView(headerAmount);
        }else{
            TextView headerNumber=new TextView(getApplicationContext());
            headerNumber.setText("No: ");
            headerNumber.setTextColor(Color.GRAY);
            headerNumber.setGravity(Gravity.CENTER);
            headerNumber.setPadding(20, 10, 10, 10);
            headerRow.addView(headerNumber);

            View view1=new View(getApplicationContext());
            view1.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view1.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view1);

            TextView headerProduct=new TextView(getApplicationContext());
            headerProduct.setText("Product");
            headerProduct.setGravity(Gravity.CENTER);
            headerProduct.setTextColor(Color.GRAY);
            headerProduct.setPadding(45,0,45,10);
            headerRow.addView(headerProduct);

            View view2=new View(getApplicationContext());
            view2.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view2.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view2);

            TextView headerQuantity=new TextView(getApplicationContext());
            headerQuantity.setText("Quantity");
            headerQuantity.setGravity(Gravity.CENTER);
            headerQuantity.setTextColor(Color.GRAY);
            headerQuantity.setPadding(20,0,20,10);
            headerRow.addView(headerQuantity);

            View view3=new View(getApplicationContext());
            view3.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
            view3.setBackgroundColor(Color.LTGRAY);
            headerRow.addView(view3);

            TextView headerAmount=new TextView(getApplicationContext());
            headerAmount.setText("Amount");
            headerAmount.setGravity(Gravity.CENTER);
            headerAmount.setTextColor(Color.GRAY);
            headerAmount.setPadding(5, 0, 10, 10);
            headerRow.addView(headerAmount);



        }

        // The row is added with table-level layout params at full width, replacing the TableRow
        // params set on it earlier.
        mainTable.addView(headerRow,new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Fetches the order's items and, on success, appends them to the four lists and adds one row
     * per item to childTable. On timeout or no connection it sets up the connectivity receiver and
     * error marker instead.
     */
    public void loadOrderDetails(){

        // A single params object is shared by every product cell, fixing that column's width at
        // 150 pixels while the other cells size to their text.
        TableRow.LayoutParams cellParam=new TableRow.LayoutParams(150,ViewGroup.LayoutParams.WRAP_CONTENT);

        StringRequest strReq = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/buyer_request.php"),
                // Success listener
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("RES ORDER DET:"+response);

                        try {
                            // The reply must be a JSON array of objects, each with code, product,
                            // quantity and price. A non-array reply or a missing key throws
                            // JSONException and is only printed.
                            JSONArray array = new JSONArray(response);
                            itemCount = array.length();

                            // All items are parsed before any row is built. A bad item stops the
                            // loop, so no rows appear, but the items read before it stay in the
                            // lists.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String code=jsonObject.getString("code");
                                String product=jsonObject.getString("product");
                                String quantity=jsonObject.getString("quantity");
                                Double price=jsonObject.getDouble("price");
                                codes.add(code);
                                products.add(product);
                                quantities.add(quantity);
                                prices.add(price);
                            }

                            // Rows are built from the lists by index, so each row j shows
                            // products, quantities and prices entry j from this same reply.
                            for(int j=0;j < itemCount;j++){
                                TableRow row = new TableRow(getApplicationContext());
                                // Row ids run from 0 to itemCount - 1, while the number column
                                // shows j + 1, so the first item is labelled "1".
                                row.setId(j);
                                TableLayout.LayoutParams rowParam=new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
                                rowParam.setMargins(0,0,0,15);
                                row.setLayoutParams(rowParam);

                                //Creating a TextView
                                TextView no = new TextView(getApplicationContext());
                                no.setText(""+(j+1));
                                no.setTextColor(Color.parseColor("#707070"));
                                no.setGravity(Gravity.CENTER);
                                // Cell text size is given in sp, so it follows the user's font
                                // scale, unlike the pixel paddings.
                                no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                no.setPadding(20, 10, 10, 10);

                                //Creating a TextView
                                TextView product = new TextView(getApplicationContext());
                                product.setText(""+products.get(j));
                                product.setTextColor(Color.parseColor("#707070"));
                                product.setGravity(Gravity.CENTER);
                                product.setLayoutParams(cellParam);
                                product.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                product.setPadding(30, 0, 0, 10);

                                //Creating a TextView
                                TextView qty = new TextView(getApplicationContext());
                                qty.setText(""+quantities.get(j));
                                qty.setTextColor(Color.parseColor("#707070"));
                                qty.setGravity(Gravity.CENTER);
                                qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                qty.setPadding(30,0,25,10);

                                //Creating a TextView
                                TextView price = new TextView(getApplicationContext());
                                // The price cell is the R.string.Rs prefix followed by the
                                // Double's default text, so 40.0 shows as the prefix then "40.0".
                                price.setText(getResources().getString(R.string.Rs)+String.valueOf(prices.get(j)));
                                price.setTextColor(Color.parseColor("#707070"));
                                price.setGravity(Gravity.CENTER);
                                price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                price.setPadding(15,0,30,10);

                                row.addView(no);
                                row.addView(product);
                                row.addView(qty);
                                row.addView(price);

                                // The same rowParam with its 15-pixel bottom margin is passed
                                // again here, giving each item row spacing below it.
                                childTable.addView(row, rowParam);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On timeout or no connection, a NetworkChangeReceiver is registered on the
                // application context until onDestroy, and the marker "OrderDateSubDetError" is
                // stored through PrefsHelper. Other errors are ignored.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();

                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    if (networkChangeReceiver == null) {
                        networkChangeReceiver = new NetworkChangeReceiver();
                        ApplicationClass.appContext.registerReceiver(networkChangeReceiver, intentFilter);
                    }
                    PrefsHelper.setConnectionError(getApplicationContext(), "OrderDateSubDetError");

                }

            }
        }) {

            /**
             * Form parameters posted with the request
             * */
            @Override
            protected Map<String, String> getParams() {

                // Carries the same four values as the cancel request, so both endpoints identify
                // the order by buyer, seller, id and date.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("buyerid", String.valueOf(buyerId));
                map.put("orderdate", orderDate);
                map.put("orderid", String.valueOf(orderId));
                map.put("sellerid",String.valueOf(sellerId));
                return map;
            }

        };
        // Same timing as the cancel request: a 5000 ms first attempt and one 10000 ms retry under
        // Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        ApplicationClass.requestQueue().add(strReq);
    }


    /**
     * Starts a new PurchasedList through the stored instance and then finishes that instance. The
     * new intent carries the old one's extras.
     */
    public static void restartActivity() {

        // Uses the application context as the starting context; the new activity is started before
        // the old one finishes.
        Intent restartIntent = new Intent(currentActivity.getApplicationContext(),PurchasedList.class);
        restartIntent.putExtras(currentActivity.getIntent());
        currentActivity.startActivity(restartIntent);
        currentActivity.finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered on the application context, so it must be unregistered there
        // too, and only when it was registered.
        if (networkChangeReceiver != null)
            ApplicationClass.appContext.unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Asks for confirmation before cancelling. Yes runs cancelOrder and then dismisses the dialog;
     * No only dismisses it. The dialog is built on this activity, not the application context, so
     * it can attach to the screen.
     */
    public void showCancelDialog(){

        // builder object
        AlertDialog.Builder cancelDialogBuilder = new AlertDialog.Builder(this);
        cancelDialogBuilder.setTitle("Cancel Order");
        cancelDialogBuilder.setMessage("Are you sure want to cancel this order?");
        cancelDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelOrder();
                dialog.cancel();
            }
        });
        cancelDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        cancelDialogBuilder.show();
    }


    /**
     * Builds {"products":[...]} with one object per loaded item and passes it straight to
     * sendCancelUpdate. The returned object is the same one that was sent, and any exception is
     * only printed.
     */
    public JSONObject buildCancelPayload(){

        JSONObject jsonMainData = null;

        try {

            jsonMainData = new JSONObject();
            JSONArray array = new JSONArray();

            for (int i = 0; i < codes.size(); i++) {
                JSONObject obj = new JSONObject();
                // Every item object repeats this order's seller id next to its own code and
                // quantity.
                obj.put("seller_id",sellerId);
                obj.put("code",codes.get(i));
                obj.put("quantity",quantities.get(i));
                //check for decimal point character
                if (String.valueOf(quantities.get(i)).contains(".")) {
                    obj.put("weight","kg");
                } else {
                    obj.put("weight","nos");
                }
                array.put(obj);
            }
            jsonMainData.put("products",array);
            // Sending happens inside the try, so the request is queued only if every item was
            // added without an exception.
            sendCancelUpdate(jsonMainData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonMainData;
    }

    /**
     * Posts the item payload as a JSON body. The reply is only printed; on timeout or no
     * connection the user sees a toast, and other errors are logged.
     */
    public void sendCancelUpdate(JSONObject payload){
        final String url = ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/cancel_update.php");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, payload , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("SendContactsVolleyResponse: " +  response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("volly err", "Error: " + error.getMessage());
                        error.printStackTrace();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }){};
        // With an initial timeout of 0, Volley's backoff keeps it at 0 + 0 × 1 = 0 on the retry,
        // so the timeout handed to the HTTP stack is 0 on every attempt.
        int socketTimeout = 0;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        ApplicationClass.requestQueue().add(jsObjRequest);
    }

}
