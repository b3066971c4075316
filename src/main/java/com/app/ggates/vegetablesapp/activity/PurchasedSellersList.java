/*
 * Shows a buyer's orders for one order date as a list of sellers, fetched by a POST to the order
 * details endpoint with the buyer id from PrefsHelper and the "OrderDate" extra. onCreate sets up
 * the toolbar, banner ad, RecyclerView and swipe refresh, then schedules fetchOrders one second
 * later. Swipe refresh and the "TAG_REFRESH1" local broadcast take the same delayed path. Each
 * response is parsed into eleven parallel lists, one entry per order at the same index, which are
 * either handed to a new PurchasedAdapter or replaced by an empty view. Leaving by back or the
 * toolbar opens ProductCartList and deletes the app's cache directory.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import application.ApplicationClass;

import app.adapter.PurchasedAdapter;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.init.WelviTo;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.ggates.vegetablesapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PurchasedSellersList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parallel lists: index i of every list describes the same order, because all of them are
     * appended in one loop pass and cleared together, so their sizes always match after a parse
     * that completes.
     */
    List<Integer> sellerIds = new ArrayList<>();
    List<String> sellerNames = new ArrayList<>();
    List<String> sellerPhones = new ArrayList<>();
    List<String> sellerImages = new ArrayList<>();
    List<String> orderDates = new ArrayList<>();
    List<String> orderTimes = new ArrayList<>();
    List<Double> totals = new ArrayList<>();
    List<String> statuses = new ArrayList<>();
    List<Integer> orderIds = new ArrayList<>();
    List<Double> latitudes = new ArrayList<>();
    List<Double> longitudes = new ArrayList<>();
    /**
     * Set to the length of the last parsed JSON array; zero selects the empty view instead of the
     * list.
     */
    int sellerCount;
    String orderDate, buyerId;
    /**
     * Overwritten by each new instance in onCreate and never cleared, so restartActivity acts on
     * whichever instance was created last.
     */
    public static Activity activity;
    ProgressBar progressBar;
    RelativeLayout emptyView;
    private RecyclerView.LayoutManager layoutManager;
    RefreshReceiver refreshReceiver;
    NetworkChangeReceiver networkReceiver;
    decoration.SpacingDecoration itemDecoration;
    BannerAdContainer bannerAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myorder_list);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar1);
        toolbar.setNavigationIcon(R.drawable.ic_a1);
        // Returns to ProductCartList the same way onBackPressed does, except that the cache is
        // cleared after finish rather than before.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PurchasedSellersList.this,ProductCartList.class);
                startActivity(intent);
                finish();
                clearCache(getApplicationContext());

            }
        });

        //WelviTo Initialize one time.
        WelviTo.initializeSDK(this, "YOUR_WELVITO_APP_KEY",
                32);

        //WelviTo code
        bannerAdContainer = (BannerAdContainer) findViewById(R.id.welvito_banner);
        // Ad loading is guarded by its own try block, so a failure there only prints a stack trace
        // and the rest of onCreate still runs.
        loadBannerAd();

        // May be null when the extra is absent; it is sent as the "orderdate" POST parameter as it
        // stands.
        orderDate = getIntent().getStringExtra("OrderDate");
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);

        // Read once here, so a user change while this screen is open is not seen until a new
        // instance is created.
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));

        // Publishes this instance for the static restartActivity.
        activity = PurchasedSellersList.this;
        emptyView = (RelativeLayout)findViewById(R.id.empty);
        layoutManager = new LinearLayoutManager(PurchasedSellersList.this);
        itemDecoration = new decoration.SpacingDecoration(getApplicationContext(), R.dimen.item_space_mob);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_sellers);

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container3);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The first load goes through the same one-second delay as later reloads, without turning
        // on the refresh spinner.
        reloadOrders();

        // Registered after the first load is scheduled; a broadcast received before that load runs
        // schedules a second, independent fetch.
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver,
                new IntentFilter("TAG_REFRESH1"));
    }

    public void loadBannerAd(){
        try {
            bannerAdContainer.setRefreshInterval(60);
            bannerAdContainer.loadNextAd();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // After the one-second delay, the spinner is turned on and fetchOrders is called; the
        // spinner is turned off in both the success and error listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchOrders();
            }
        }, 1000);
    }

    /**
     * Used by onCreate and RefreshReceiver; unlike onRefresh, it leaves the spinner state alone.
     */
    public void reloadOrders()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchOrders();
            }
        }, 1000);

    }

	@Override
	protected void onDestroy() {
		// Destroy the WelviTo SDK.
		WelviTo.onDestroy(this);

		// The receiver registered in onCreate lives until here, so a cancel made in the order
		// screen on top reloads this list, and a finished screen reloads nothing.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
		// The network receiver of a failed fetch lives until here too, so one restart comes of it.
		if (networkReceiver != null)
			ApplicationClass.appContext.unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

    @Override
    public void onPause()
    {
        super.onPause();
        // Pause the WelviTo SDK.
        WelviTo.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the WelviTo SDK.
        WelviTo.onResume(this);
    }

    /**
     * Each call builds a new request and a new Volley queue, so overlapping calls run
     * independently and the last response to arrive decides what is shown.
     */
    public void fetchOrders()
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApplicationClass.serverUrl("https://api.example/vegetable/buyer/order_details.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // All lists are cleared together when the answer arrives, so the shown orders stay
                // until then and overlapping fetches never mix old and new entries.
                sellerIds.clear();
                sellerNames.clear();
                sellerPhones.clear();
                sellerImages.clear();
                orderIds.clear();
                orderDates.clear();
                orderTimes.clear();
                totals.clear();
                statuses.clear();
                latitudes.clear();
                longitudes.clear();

                try
                {
                    JSONArray orders = new JSONArray(s);

                    // The count comes from the array length, not from the loop, so it is set even
                    // when a later entry fails to parse.
                    sellerCount = orders.length();

                    // Any missing or mistyped field throws JSONException, which ends the loop with
                    // only the earlier orders in the lists and leaves the view visibility as it
                    // was.
                    for(int i=0;i<orders.length();++i){

                        JSONObject obj = orders.getJSONObject(i);

                        int sellerId = obj.getInt("seller_id");
                        String sellerName = obj.getString("name");
                        String sellerPhone = obj.getString("phone");
                        // timestamp suffix defeats image caching
                        String sellerImage = obj.getString("uimg") + "?" + new Date().getTime();
                        // This local shadows the orderDate field, so the request parameter is not
                        // changed by the parsed rows.
                        String orderDate = obj.getString("date");
                        String orderTime = obj.getString("time");
                        Double total = obj.getDouble("total");
                        String status = obj.getString("status");
                        int orderId = obj.getInt("order_id");
                        Double lat = obj.getDouble("latitude");
                        Double lng = obj.getDouble("longitude");
						
                        sellerIds.add(sellerId);
                        sellerNames.add(sellerName);
                        sellerPhones.add(sellerPhone);
                        sellerImages.add(sellerImage);
                        orderDates.add(orderDate);
                        orderTimes.add(orderTime);
                        totals.add(total);
                        statuses.add(status);
                        orderIds.add(orderId);
                        latitudes.add(lat);
                        longitudes.add(lng);
                    }

                    // Example: a response of "[]" gives sellerCount 0, so the list is hidden and
                    // the empty layout is shown.
                    if(sellerCount == 0)
                    {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);

                        // A new adapter is built on every successful response and receives the
                        // same list objects this activity clears at the start of the next
                        // response.
                        PurchasedAdapter adapter = new PurchasedAdapter(sellerIds,sellerNames,sellerPhones,sellerImages,
                                orderDates,orderTimes,totals,statuses,orderIds,latitudes,longitudes,
                                getApplicationContext());

                        recyclerView.setAdapter(adapter);
                        adapter.hasStableIds();
                        adapter.notifyDataSetChanged();

                    }

                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                // Runs after the try/catch, so the spinner stops even when parsing failed.
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Timeout and no-connection errors show a timeout toast, register this screen's
                // NetworkChangeReceiver on the application context (once, until onDestroy), and
                // store "OrderDateSubError" through PrefsHelper. Other errors hide the progress bar
                // and say so.
                if(error instanceof TimeoutError || error instanceof NoConnectionError )
                {
                    Toast.makeText(ApplicationClass.appContext, R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // The null check keeps one receiver registered across repeated timeouts; it
                    // stays registered until onDestroy unregisters it.
                    if (networkReceiver == null) {
                        networkReceiver = new NetworkChangeReceiver();
                        ApplicationClass.appContext.registerReceiver(networkReceiver, intentFilter);
                    }
                    PrefsHelper.setConnectionError(getApplicationContext(),"OrderDateSubError");
                }
                else
                {
                    // For timeout and no-connection errors, the progress bar is left as it was;
                    // only this branch hides it.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ApplicationClass.appContext, "Server Error, Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        }) {
            // Supplies the form fields of the POST body; both values are read when the request is
            // sent, not when it is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("buyerid", String.valueOf(buyerId));
                params.put("orderdate", orderDate);

                return params;
            }
        };

        // 5000 ms initial timeout, one retry, multiplier 1.0. Volley adds timeout × multiplier on
        // a retry, so the second attempt waits 10000 ms, and an error can take about 15 seconds to
        // arrive.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 1.0F));
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Relies on the static activity set in onCreate. It throws NullPointerException if no instance
     * has been created yet. The new instance gets the old one's extras (the order date).
     */
    public static void restartActivity()
    {
        // Copies all extras of the current intent, so the new instance reads the same "OrderDate".
        Intent intent=new Intent(activity.getApplicationContext(), PurchasedSellersList.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onBackPressed()
    {
        clearCache(getApplicationContext());
        startActivity(new Intent(PurchasedSellersList.this, ProductCartList.class));
        finish();
    }

    /**
     * Any exception from the recursive delete is swallowed, so leaving the screen never fails
     * because of the cache.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first, because File.delete only removes empty directories. It returns false
     * for null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // Stops at the first child that cannot be deleted, leaving the remaining children and
            // the directory itself in place.
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            // Reached only after every child has been deleted, so the directory is empty here; the
            // cache directory itself is removed too.
            return fileOrDirectory.delete();
        }

        if (fileOrDirectory != null && fileOrDirectory.isFile())
            return fileOrDirectory.delete();

        return false;
    }

    /**
     * Receives the "TAG_REFRESH1" local broadcast for as long as the registration made in onCreate
     * lasts. It ignores the intent's contents and only schedules a delayed reload.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadOrders();
        }
    }
}
