/*
 * Shows the logged-in buyer's order dates as a scrolling list. onCreate sets up the views, resets
 * several stored search values, reads the buyer id and, when connected, calls loadOrderDates. A
 * swipe calls it again after a one-second delay. loadOrderDates posts the buyer id to the server
 * with Volley, then either fills the shared dates list into a new OrderDateAdapter or shows the
 * empty view. The static activity field lets restartActivity relaunch the screen, and a
 * connectivity receiver registered after a network failure is released in onDestroy.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adapter.OrderDateAdapter;

import application.ApplicationClass;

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

import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Implements the swipe listener itself, so onRefresh below is the path every swipe takes.
 */
public class ProductCartList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    OrderDateAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout emptyView;
    SpaceItemDecoration itemDecoration;
    ProgressBar progressBar;
    BannerAdContainer bannerAd;
    NetworkChecker internetChecker;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Element count of the last parsed reply; zero selects the empty view.
     */
    int dateCount;
    /**
     * Handed to each adapter built in loadOrderDates, so the adapter and this field share one
     * list.
     */
    List<String> dates= new ArrayList<>();
    /**
     * Empty until onCreate reads the stored user id; sent as the buyerid POST parameter.
     */
    String buyerId="";
    /**
     * Set in onCreate to the latest instance; restartActivity reads it, so it may only be called
     * after an onCreate has run.
     */
    public static ProductCartList activity;
    /**
     * Stays null until a timeout or no-connection error, and onDestroy unregisters it only when
     * set.
     */
    NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_home_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setNavigationIcon(R.drawable.ic_a1);
        // The navigation arrow and the back key both open HomePageBuyer and finish this screen,
        // rather than returning to whatever launched it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ProductCartList.this,HomePageBuyer.class);
                startActivity(i);
                finish();
            }
        });

        progressBar=(ProgressBar)findViewById(R.id.progressBar1);

        swipeRefresh=(SwipeRefreshLayout)findViewById(R.id.swipe_containerr);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The ad SDK is initialised with its key before the banner view is found and asked for its
        // first ad.
        WelviTo.initializeSDK(this,
                "WELVITO_APP_KEY",
                32);
        bannerAd = (BannerAdContainer) findViewById(R.id.welvito_banner);
        loadBannerAd();

        emptyView=(RelativeLayout)findViewById(R.id.empty);
        // Publishes this instance for restartActivity.
        activity=this;
        internetChecker=new NetworkChecker(ApplicationClass.appContext);
        recyclerView = (RecyclerView) findViewById(R.id.cart_recycler);
        // One instance is kept and reused across loads, so the same object can be removed and
        // re-added.
        itemDecoration = new SpaceItemDecoration(10);

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager =new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.removeItemDecoration(itemDecoration);

        // Resets the stored search status, location, vegetables and price values each time this
        // screen is created.
        PrefsHelper.setUserSearchStatus(ApplicationClass.appContext," ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
        PrefsHelper.setPriceSearch(getApplicationContext(),"0");

        buyerId=String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        // Without a connection no request is sent; the empty view and a toast are shown, and a
        // later swipe can try again.
        if (internetChecker.isConnected())
            loadOrderDates();
        else {
            swipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(ApplicationClass.appContext, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so after one second the indicator is set and
        // the load starts there; the Volley callbacks clear the indicator later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadOrderDates();
            }
        },1000);
    }

    /**
     * Posts the buyer id and renders the reply. The literal "false", an empty array or unparsable
     * JSON all end in the empty view. A non-empty array of objects with "date" builds a new
     * adapter. Example: [{"date":"a"},{"date":"b"}] gives dateCount 2 and a two-row list.
     */
    private void loadOrderDates()
    {
        // Removed first so the single add on success leaves exactly one copy however many times
        // this runs; adding the same decoration twice would double the spacing.
        recyclerView.removeItemDecoration(itemDecoration);
        // method 1 = POST
        StringRequest request =
                new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/order_dates.php"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The same list is refilled on every load and handed to a new adapter, so
                        // it is cleared when the answer arrives: the shown dates stay until then,
                        // and refreshes never append to earlier dates.
                        dates.clear();
                        // The comparison is exact, so "False" or padded text goes to JSON parsing,
                        // which throws and ends in the same empty view.
                        if (response.equals("false")) {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                        } else {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                dateCount=jsonArray.length();
                                String buyerAddress = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Every array element needs a "date" string; a missing one
                                    // throws JSONException, which ends the loop and shows the
                                    // empty view.
                                    buyerAddress = jsonObject.getString("date");
                                    dates.add(buyerAddress);
                                }
                                // An empty array parses cleanly and reaches this branch with zero,
                                // not the catch block.
                                if (dateCount == 0) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    swipeRefresh.setRefreshing(false);
                                }
                                else{
                                    // The swipe container is made visible here as well as the
                                    // list, so a successful reload restores both.
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    adapter = new OrderDateAdapter(dates, getApplicationContext());
                                    recyclerView.addItemDecoration(itemDecoration);
                                    adapter.hasStableIds();
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    swipeRefresh.setRefreshing(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        swipeRefresh.setRefreshing(false);
                        // Only timeout and no-connection errors show the toast, watch for
                        // connectivity changes and store the error flag; any other error just
                        // stops the refresh indicator.
                        if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                            // One receiver per screen, released in onDestroy.
                            if (networkReceiver == null) {
                                networkReceiver = new NetworkChangeReceiver();
                                ApplicationClass.appContext.registerReceiver(networkReceiver, intentFilter);
                            }
                            PrefsHelper.setConnectionError(ApplicationClass.appContext, "OrderDateError");
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();
                        param.put("buyerid", String.valueOf(buyerId));
                        return param;
                    }
                };
        // Initial timeout 5000 ms, one retry, backoff multiplier 1: the timeout grows by itself
        // times the multiplier, so the retry waits 10000 ms and the error listener runs after
        // about 15 seconds in all.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000,1,1));
        // Each call to loadOrderDates builds its own Volley request queue for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Sets the banner's refresh interval to 60 in the SDK's own unit, then requests the next ad;
     * any exception is only logged, so ad trouble does not stop onCreate.
     */
    public void loadBannerAd(){
        try{
            bannerAd.setRefreshInterval(60);
            bannerAd.loadNextAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts a fresh ProductCartList from the stored instance's application context, then finishes
     * that instance, so the screen can be reloaded from outside it.
     */
    public static void restartActivity() {
        Intent intent=new Intent(activity.getApplicationContext(),ProductCartList.class);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * Matches the navigation arrow: the back key opens HomePageBuyer instead of popping the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,HomePageBuyer.class));
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The ad SDK is told of resume after super has run and of pause before super runs.
        WelviTo.onResume(this);
    }

    @Override
    protected void onPause() {
        WelviTo.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WelviTo.onDestroy(this);
        // Unregistered through the same application context that registered it, which is the
        // context the receiver belongs to.
        if (networkReceiver != null)
            ApplicationClass.appContext.unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
