/*
 * Shows the buyer a list of sellers and rebuilds it from one of four sources: the stored device
 * position, a product, district and price search, a radius filter, or seller lists carried in the
 * launching Intent. The location lookups (loadLocation and loadCurrentLocation) save latitude and
 * longitude to PrefsHelper and then call a loader, which reads them back, posts a Volley request,
 * fills eleven parallel seller lists and hands them to a new SellerListAdapter. Every loader ends
 * by switching the same views between a populated state and an empty state, and most successful
 * loads then fetch the product catalogue used by the search dialog. PrefsHelper also keeps the
 * last successful search, so onCreate can replay it, and the saved order total that the cart badge
 * is compared against.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import application.ApplicationClass;

import app.adapter.SellerListAdapter;
import decoration.SpacingDecoration;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.init.WelviTo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.ggates.vegetablesapp.Qrcodereader.DecoderActivity_fragment;
import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.database.ProductDatabase;
import com.app.ggates.vegetablesapp.fragment.DistanceDialog;
import com.app.ggates.vegetablesapp.service.BackgroundServiceCls;
import com.example.library_dialog.CustomDialog;
import com.github.clans.fab.FloatingActionButton;
import com.matrixxun.starry.badgetextview.MenuItemBadge;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Buyer home screen that lists sellers. The list comes from the stored position, a product search,
 * a distance filter, or seller lists passed in the launching Intent. It also keeps the cart badge
 * and the saved search state in PrefsHelper.
 */
public class HomePageBuyer extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {

    /**
     * cities is one of the parallel seller lists filled by the network loaders. intentCities is
     * its counterpart taken from the launching Intent's "SellerCity" extra.
     */
    List<String> cities = new ArrayList<>(), intentCities = new ArrayList<>();
    Toolbar toolbar;

    /**
     * Place name picked by the last successful location lookup. filterByDistance writes it back
     * into locationText, so until loadLocation or loadCurrentLocation succeeds it holds null.
     */
    public String currentLocation;
    LocationTracker locationTracker;

    ProgressBar progressBar;
    TextView locationText;
    ImageView emptyImage,settingsButton;
    LinearLayout sellerLayout;
    RelativeLayout topLayout;
    FloatingActionButton fab;
    RefreshReceiver refreshReceiver;
    DistanceReceiver distanceReceiver;
    SwipeRefreshLayout swipeRefresh, swipeRefreshAlt;
    /**
     * orderCount is the total returned by the server, cartCount the total saved by the previous
     * check, and newOrderCount their difference, which is the number shown on the cart badge.
     */
    public int orderCount,cartCount,newOrderCount;
    /**
     * Radius in miles sent with the distance request, set by filterByDistance from the chosen
     * kilometres. Being static, it is shared by every instance of this activity.
     */
    static double distanceMiles;
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    ProductDatabase productDb;
    String buyerId = "",firstTime;
    Map<String,String> productCategories =new HashMap<String,String>();
    SpacingDecoration spacingDecoration;
    /**
     * Copied from PrefsHelper at the start of each location-based load. The getParams methods of
     * the requests read these fields themselves when Volley builds the request body.
     */
    public String latitude = "", longitude = "";
    /**
     * Counts delayed retries of loadLocation and loadCurrentLocation together. Both stop retrying
     * once it reaches 3, and nothing in this class sets it back to 0, so the budget lasts for the
     * life of the activity.
     */
    public int retryCount = 0;
    /**
     * Set in onCreate so that the static restartActivity has an activity from which to start a
     * fresh copy and which it can then finish.
     */
    static Activity homeActivity;
    public CustomDialog searchDialog;
    /**
     * True while the search dialog is showing. onBackPressed checks it first, so Back closes the
     * dialog before it does anything else, and the dialog's dismiss listener clears it.
     */
    public boolean searchDialogOpen = false;
    SellerListAdapter sellerAdapter;
    /**
     * True after searchSellers is called, and false after each location, distance, Intent or QR
     * load. onBackPressed uses it to choose between reloading by device position and leaving the
     * screen.
     */
    public boolean searchMode = false;
    NetworkChecker networkChecker;

    String intentFrom;
    /**
     * Seller lists from the launching Intent, index-aligned like the seller lists below. Only
     * loadSellersFromIntent and loadSellersFromQr read them, and they are never refilled after
     * onCreate.
     */
    List<String> intentIds = new ArrayList<>(), intentNames = new ArrayList<>(), intentRatings = new ArrayList<>(),
            intentPics = new ArrayList<>(), intentAddresses = new ArrayList<>(), intentPhones = new ArrayList<>(),
            intentLocations = new ArrayList<>(), intentLatitudes = new ArrayList<>(), intentLongitudes = new ArrayList<>(),
            intentTimes = new ArrayList<>();

    /**
     * Parallel lists: index i across sellerNames, ratings, sellerIds, sellerPics, sellerLocations,
     * sellerPhones, sellerAddresses, cities, sellerLatitudes, sellerLongitudes and sellerTimes
     * describes one seller. Each network loader clears all eleven together and appends to all of
     * them in the same loop, which keeps their lengths equal.
     */
    List<String> sellerNames = new ArrayList<>();
    List<String> ratings = new ArrayList<>();
    List<String> sellerIds = new ArrayList<>();
    List<String> sellerPics =new ArrayList<>();
    List<String> sellerLocations = new ArrayList<>();

    List<String> sellerPhones = new ArrayList<>();
    List<String> sellerAddresses =new ArrayList<>();
    List<String> sellerLatitudes = new ArrayList<>();
    List<String> sellerLongitudes = new ArrayList<>();
    List<String> sellerTimes =new ArrayList<>();
    BannerAdContainer bannerAd;
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added, since the platform rejects
        // feature requests once setContentView has been called.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_buyyer);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        // The lists are emptied here and then replaced by the Intent extras below.
        // getStringArrayListExtra returns null for an extra that is absent, so after a plain
        // launch these fields can hold null.
        intentIds.clear();
        intentNames.clear();
        intentAddresses.clear();
        intentPhones.clear();
        intentLocations.clear();
        intentCities.clear();
        intentRatings.clear();
        intentPics.clear();
        intentLatitudes.clear();
        intentLongitudes.clear();
        intentTimes.clear();

        // BackgroundServiceCls is started on every creation of this screen, before any view is set
        // up.
        Intent badgeIntent = new Intent(this, BackgroundServiceCls.class);
        startService(badgeIntent);


        // Compared with "First" at the end of onCreate to decide whether the first-run notice
        // appears.
        firstTime = PrefsHelper.getFirstTimeDialog(getApplicationContext());

        try {
            Intent intent = getIntent();
            intentFrom = intent.getStringExtra("intentfrom");
            intentIds = intent.getStringArrayListExtra("SellerId");
            intentNames = intent.getStringArrayListExtra("SellerName");
            intentAddresses = intent.getStringArrayListExtra("SellerAddress");
            intentPhones = intent.getStringArrayListExtra("SellerPhone");
            intentLocations = intent.getStringArrayListExtra("SellerLocation");
            intentCities = intent.getStringArrayListExtra("SellerCity");
            intentRatings = intent.getStringArrayListExtra("SellerRating");
            intentPics = intent.getStringArrayListExtra("SellerPic");
            intentLatitudes = intent.getStringArrayListExtra("SellerLatitude");
            intentLongitudes = intent.getStringArrayListExtra("SellerLongitude");
            intentTimes = intent.getStringArrayListExtra("SellerTime");

            // Any exception from reading or printing the extras is caught here, so a launch
            // without seller lists still goes on with the rest of onCreate.
            System.out.println("QR:"+intentNames.toString() +"\t"+intentFrom);

        }catch (Exception e){

            e.printStackTrace();
        }
        density = getApplicationContext().getResources().getDisplayMetrics().density;
        getResources().getBoolean(R.bool.isTablet);
        setTitle(null);

        homeActivity = HomePageBuyer.this;
        WelviTo.setLogging(true);
        // The ad SDK is initialised on each creation, before the banner view is looked up;
        // onResume, onPause and onDestroy forward the lifecycle to it.
        WelviTo.initializeSDK(this, "YOUR_WELVITO_APP_KEY", 36);
        bannerAd = (BannerAdContainer) findViewById(R.id.welvito_banner);
        locationText =(TextView)findViewById(R.id.location_text);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // Read and write storage access are requested separately, under codes 2 and 3, whenever
        // either one is missing.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},2);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
        }

        settingsButton = (ImageView)findViewById(R.id.settings);

        // districts backs the spinner in the search dialog. Its first entry is treated there as a
        // hint and never becomes a search location.
        districts = Arrays.asList(getResources().getStringArray(R.array.districts));
        // buyerId is sent with the seller and order-count requests, so it is read before any
        // request below can be built.
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        fab = (FloatingActionButton)findViewById(R.id.floating_button);
        layoutManager = new LinearLayoutManager(HomePageBuyer.this);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        sellerLayout = (LinearLayout)findViewById(R.id.ln_recycler);
        topLayout = (RelativeLayout)findViewById(R.id.rl_top);
        emptyImage = (ImageView)findViewById(R.id.empty);

        networkChecker = new NetworkChecker(getApplicationContext());
        locationTracker = new LocationTracker(HomePageBuyer.this);

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);

// Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(recyclerView);

// Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        // Spacing comes from a dimension resource. The recycler keeps up to 20 off-screen item
        // views, and a fixed size means adapter changes do not resize the recycler itself.
        spacingDecoration = new SpacingDecoration(getApplicationContext(),R.dimen.item_space_mob);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Two swipe containers use this activity as refresh listener. The loaders show
        // swipeRefresh together with the list and swipeRefreshAlt together with the empty state,
        // and onRefresh starts the spinner on both.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(HomePageBuyer.this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        swipeRefreshAlt = (SwipeRefreshLayout) findViewById(R.id.swipe_container1);
        swipeRefreshAlt.setOnRefreshListener(HomePageBuyer.this);
        swipeRefreshAlt.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // A saved status of "searched" means that searchSellers found sellers before, so the last
        // query is replayed with the saved location, product and price instead of a location
        // lookup. Otherwise the saved query is reset, and price becomes "0" so that the price
        // check in searchSellers parses it and leaves price out.
        if(PrefsHelper.getUserSearchStatus(ApplicationClass.appContext).equals("searched")){
            searchSellers(PrefsHelper.getUserSearchLocation(ApplicationClass.appContext),PrefsHelper.getUserSearchVegetables(ApplicationClass.appContext),PrefsHelper.getPriceSearch(ApplicationClass.appContext));
            // TaskRemove is started again here, as it is after every successful search.
            startService(new Intent(getApplicationContext(),
                    TaskRemove.class));

        }else {
            PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
            PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
            PrefsHelper.setPriceSearch(getApplicationContext(),"0");
            loadLocation();
        }

        fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showSearchDialog();

                }
            });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePageBuyer.this, ProfileEdit.class);
                startActivity(intent);
            }
        });

        // The distance dialog opens only while a place name is shown. DistanceReceiver then
        // applies a radius when the "TAG_DISTANCE_ADD" broadcast arrives.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(!locationText.getText().toString().equals("")){
                   FragmentManager fm = getSupportFragmentManager();
                   DistanceDialog fragment = new DistanceDialog();
                   fragment.show(fm, "");

               }

            }
        });

        // Shown on each creation while the saved flag is still "First"; the dialog's button
        // changes it.
        if(firstTime.equals("First")){
            showFirstTimeDialog();

        }

    }

    /**
     * Shows the first-run notice. Pressing its button closes it and stores "Second", so the check
     * in onCreate skips it on later launches.
     */
    public void showFirstTimeDialog(){

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setHeading(R.string.heading)
                .setContents(R.string.contents)
                .setPositiveButton(R.string.textgotit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PrefsHelper.setFirstTimeDialog(getApplicationContext(),"Second");

                    }
                });
// show dialog
        dialog.show();
    }
    /**
     * Sets a refresh interval of 60 on the banner and asks it for the next ad. A failure is only
     * printed, so onResume continues.
     */
    public void refreshAd() {
        try {
            bannerAd.setRefreshInterval(60);
            bannerAd.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the cart icon with its badge hidden, then posts the buyer id to the order-count
     * endpoint. The badge is shown only when the server total is larger than the saved one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_menu, menu);

        final MenuItem menuItem = menu.findItem(R.id.cart_notification_menu);

        MenuItemBadge.Builder prop = new MenuItemBadge.Builder()
                .iconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_basket))
                .iconTintColor(Color.WHITE)
                .textBackgroundColor(Color.parseColor("#f44336"))
                .textColor(Color.WHITE);

        MenuItemBadge.update(this, menuItem, prop);

        MenuItemBadge.getBadgeTextView(menuItem).setVisibility(View.GONE);

        // cartCount is the total saved by the previous check, and the response below overwrites
        // that saved value, so each increase is shown once. Example: saved 4 and server 7 gives a
        // badge of 3 and saves 7; the next menu build reads 7 and hides the badge unless the
        // server returns more.
        cartCount = PrefsHelper.getOrderCount(ApplicationClass.appContext);

        //hitting api for checking order count
        if (networkChecker.isNetworkAvailable()) {
            StringRequest stringRequest=new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/buyorder_count.php"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                // A body that is not a plain integer throws NumberFormatException
                                // here, and the catch below switches the list area to its empty
                                // state.
                                orderCount = Integer.parseInt(s);
                                PrefsHelper.setOrderCount(getApplicationContext(), orderCount);
                                if (orderCount > cartCount) {
                                    MenuItemBadge.getBadgeTextView(menuItem)
                                            .setVisibility(View.VISIBLE);
                                    newOrderCount = orderCount - cartCount;
                                    MenuItemBadge.getBadgeTextView(menuItem)
                                            .setBadgeCount(newOrderCount + "");
                                } else {
                                    MenuItemBadge.getBadgeTextView(menuItem)
                                            .setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                emptyImage.setVisibility(View.VISIBLE);
                                sellerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                setLoadingBackground(true);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    volleyError.printStackTrace();


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("buyerid", String.valueOf(buyerId));
                    return params;
                }
            };
            // Volley's DefaultRetryPolicy here allows one retry. The first attempt waits 5000 ms
            // and, with a backoff multiplier of 1.0, the retry waits 10000 ms. This request uses
            // the application's shared queue.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
            ApplicationClass.requestQueue().add(stringRequest);
        }else{
            // Without a network the badge stays hidden, the list area switches to its empty state
            // and a toast explains why.
            emptyImage.setVisibility(View.VISIBLE);
            sellerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            setLoadingBackground(true);
            Toast.makeText(getApplicationContext(),"No Internet connection!",Toast.LENGTH_LONG).show();

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening the cart finishes this screen, so it is not kept on the back stack behind the
        // cart.
        if (id == R.id.cart_notification_menu) {
            startActivity(new Intent(this, ProductCartList.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPostResume() {
        super.onPostResume();

        // Each time the activity comes back to the foreground, every row in ProductDatabase is
        // deleted.
        productDb = new ProductDatabase(getApplicationContext());
        productDb.deleteAllProducts();

    }
    @Override
    public void onPause() {
        // The banner and the ad SDK are paused before the broadcast receivers are removed.
        bannerAd.pause();
        WelviTo.onPause(this);
        super.onPause();
        // The receivers are unregistered here and recreated in onResume, so the refresh and
        // distance broadcasts act only while this screen is in the foreground.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(distanceReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // New receiver instances are made on each resume because onPause unregistered the previous
        // ones.
        refreshReceiver = new RefreshReceiver();
        distanceReceiver = new DistanceReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver,
                new IntentFilter("TAG_REFRESHED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(distanceReceiver,
                new IntentFilter("TAG_DISTANCE_ADD"));

        WelviTo.onResume(this);
        refreshAd();
        bannerAd.resume();
    }

    /**
     * Handles the "TAG_REFRESHED" broadcast by following the same path as a pull-to-refresh.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            refreshData();
        }
    }
    private class DistanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "dist" extra has to be an integer string. filterByDistance only queues a
            // request, so hiding the list afterwards is safe: the reply arrives later on the main
            // thread and sets the final visibility.
            int distance = Integer.parseInt(intent.getStringExtra("dist"));
            filterByDistance(distance);
            sellerLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        // The banner and the ad SDK are released before the superclass tears the activity down.
        bannerAd.destroy();
        WelviTo.onDestroy(this);
        super.onDestroy();
    }
    /**
     * With a network this shows the progress bar and re-reads the device position through
     * loadCurrentLocation, which then calls loadSellersByLocation. Without a network it shows the
     * empty state, stops both refresh spinners and shows a toast.
     */
    public void refreshData(){

        if(networkChecker.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);

            loadCurrentLocation();
            Log.i("Refresh", "YES");
        }else {

                emptyImage.setVisibility(View.VISIBLE);
                sellerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefreshAlt.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                swipeRefreshAlt.setRefreshing(false);
                swipeRefresh.setRefreshing(false);
                setLoadingBackground(true);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);

                Toast.makeText(getApplicationContext(), "No Internet connection!", Toast.LENGTH_LONG).show();

            }

    }
    /**
     * Uses the activity stored in homeActivity, so onCreate must have run in this process before
     * this is called.
     */
    public static void restartActivity(){

        Intent mStartActivity = new Intent(homeActivity.getApplicationContext(),HomePageBuyer.class);
        homeActivity.startActivity(mStartActivity);
        homeActivity.finish();
    }

    /**
     * Rebuilds the list from the position saved in PrefsHelper. If neither coordinate is saved it
     * hands over to loadLocation, which saves a position and loads through its own path. Otherwise
     * it posts buyer_id, latitude and longitude and fills the seller lists from the JSON array in
     * the reply.
     */
    public void loadSellersByLocation(){
        searchMode = false;

        sellerNames.clear();
        ratings.clear();
        sellerIds.clear();
        sellerPics.clear();
        sellerPhones.clear();
        sellerAddresses.clear();
        sellerLocations.clear();
        cities.clear();
        sellerLatitudes.clear();
        sellerLongitudes.clear();
        sellerTimes.clear();

        latitude = PrefsHelper.getLocLatitude(ApplicationClass.appContext);
        longitude = PrefsHelper.getLocLongitude(ApplicationClass.appContext);

        // Only when both coordinates are empty does a new lookup start; a position with just one
        // coordinate saved is still sent.
        if(latitude.equals("") && longitude.equals("")){
            loadLocation();
        }else{
            // A new Volley queue is created on every call here, unlike the order-count request,
            // which uses the application's shared queue.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            // The saved search category is reset to "Fruit", which is also the default that
            // getCategoryForProduct returns for an unknown product.
            PrefsHelper.setUserSearchCategory(getApplicationContext(), "Fruit");

            //hitting api for getting sellers by location
            StringRequest stringRequest=new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/get_seller_names.php"),

                    new Response.Listener<String>()
                    {


                        @Override
                        public void onResponse(String response) {
                            // response

                            System.out.println("RES RES:"+response+"");
                            try {
                                // When nothing matches, the server answers with the plain text "0
                                // results". Any other reply that is not a JSON array throws
                                // JSONException and reaches the catch, which shows the same empty
                                // state.
                                if(!response.toString().equals("0 results")) {
                                    JSONArray sellers = new JSONArray(response.toString());

                                    if(sellers.length()>0) {
                                        emptyImage.setVisibility(View.GONE);
                                        sellerLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < sellers.length(); i++) {

                                            // Every field is read before anything is appended, so
                                            // a missing key throws before this seller reaches any
                                            // list, and the eleven lists keep equal lengths.
                                            JSONObject seller = sellers.getJSONObject(i);
                                            String name = seller.getString("name");
                                            String rating = seller.getString("rate");
                                            String sellerId = seller.getString("id");
                                            String sellerPic = seller.getString("uimg");
                                            String sellerAddress = seller.getString("address");
                                            String phone = seller.getString("phone");
                                            String location = seller.getString("location");
                                            String city = seller.getString("city");
                                            String sellerLat =seller.getString("latitude");
                                            String sellerLong = seller.getString("longitude");
                                            String sellerTiming =seller.getString("storetime");

                                            sellerNames.add(name);
                                            ratings.add(rating);
                                            sellerIds.add(sellerId);
                                            sellerPics.add(sellerPic);
                                            sellerPhones.add(phone);
                                            sellerAddresses.add(sellerAddress);
                                            sellerLocations.add(location);
                                            cities.add(city);
                                            sellerLatitudes.add(sellerLat);
                                            sellerLongitudes.add(sellerLong);
                                            sellerTimes.add(sellerTiming);

                                    }
                                        try {


                                            //setting seller adapter
                                            sellerAdapter = new SellerListAdapter(buyerId,sellerIds, cities, sellerNames, sellerLocations, sellerPics, sellerAddresses, sellerPhones, ratings, sellerTimes,sellerLatitudes,sellerLongitudes, getApplicationContext());
                                            // The adapter gets buyerId and then the lists in this
                                            // order: ids, cities, names, locations, pictures,
                                            // addresses, phones, ratings, times, latitudes,
                                            // longitudes. A new adapter replaces the old one on
                                            // every load.
                                            recyclerView.setAdapter(sellerAdapter);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyImage.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            sellerLayout.setVisibility(View.VISIBLE);
                                            sellerAdapter.hasStableIds();
                                            sellerAdapter.notifyDataSetChanged();
                                            swipeRefresh.setRefreshing(false);
                                            swipeRefreshAlt.setRefreshing(false);
                                            swipeRefreshAlt.setVisibility(View.GONE);

                                            swipeRefresh.setVisibility(View.VISIBLE);
                                            setLoadingBackground(false);
                                            // loadSellerProducts refreshes the product names and
                                            // categories used by the search dialog's autocomplete
                                            // and by getCategoryForProduct.
                                            loadSellerProducts();
                                        }catch (Exception e){

                                            e.printStackTrace();

                                        }
                                    }else{
                                        // A valid but empty array shows the empty state without a
                                        // toast, unlike the "0 results" reply handled below.
                                        emptyImage.setVisibility(View.VISIBLE);
                                        sellerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        swipeRefresh.setRefreshing(false);
                                        swipeRefreshAlt.setRefreshing(false);
                                        swipeRefreshAlt.setVisibility(View.VISIBLE);
                                        swipeRefresh.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        swipeRefresh.setVisibility(View.VISIBLE);
                                        setLoadingBackground(true);

                                    }

                                } else{
                                    emptyImage.setVisibility(View.VISIBLE);
                                    sellerLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(),"No store available in this location",Toast.LENGTH_LONG).show();
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefreshAlt.setRefreshing(false);
                                    swipeRefreshAlt.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                    setLoadingBackground(true);

                                }
                            }catch (JSONException e){
                                // Malformed replies and sellers that lack a field both end here.
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                emptyImage.setVisibility(View.VISIBLE);
                                sellerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(),"No store available in this location",Toast.LENGTH_LONG).show();
                                swipeRefreshAlt.setRefreshing(false);

                                swipeRefreshAlt.setVisibility(View.VISIBLE);

                                swipeRefresh.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setVisibility(View.VISIBLE);
                                setLoadingBackground(true);

                            }


                        }

                    },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any network failure shows the empty state; only timeouts and lost
                            // connections add a toast.
                            swipeRefresh.setRefreshing(false);
                            swipeRefreshAlt.setRefreshing(false);
                            swipeRefreshAlt.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            sellerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            setLoadingBackground(true);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            )
            {
                @Override
                protected Map<String,String> getParams(){
                    Map<String, String>  params = new HashMap<String, String>();


                    // The location endpoints use the key "buyer_id", while the order-count and
                    // search requests use "buyerid".
                    params.put("buyer_id", buyerId);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);


                    return params;
                }

            };
            // The retry policy is the same as for the order count (5000 ms, then 10000 ms for the
            // single retry), but on this call's own queue.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
            requestQueue.add(stringRequest);

        }


    }
    /**
     * Same request and parsing as loadSellersByLocation, called from loadLocation. It differs in
     * three ways: it shows a toast for an empty array, schedules a second hide of the progress bar
     * after 1000 ms, and clears DecoderActivity_fragment.scanLocked once the list is shown.
     */
    public void loadSellersByLocationDelayed() {
        searchMode = false;

        sellerNames.clear();
        ratings.clear();
        sellerIds.clear();
        sellerPics.clear();
        sellerPhones.clear();
        sellerAddresses.clear();
        sellerLocations.clear();
        cities.clear();
        sellerLatitudes.clear();
        sellerLongitudes.clear();
        sellerTimes.clear();

        latitude = PrefsHelper.getLocLatitude(ApplicationClass.appContext);
        longitude = PrefsHelper.getLocLongitude(ApplicationClass.appContext);

        if (latitude.equals("") && longitude.equals("")) {
            loadLocation();
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            PrefsHelper.setUserSearchCategory(getApplicationContext(), "Fruit");

            //hitting api for getting sellers by location
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/get_seller_names.php"),

                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {
                            // response

                            System.out.println("RES RES!:" + response + "");
                            try {
                                if (!response.toString().equals("0 results")) {
                                    JSONArray sellers = new JSONArray(response.toString());
                                    if (sellers.length() > 0) {
                                        emptyImage.setVisibility(View.GONE);
                                        sellerLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < sellers.length(); i++) {

                                            JSONObject seller = sellers.getJSONObject(i);
                                            String name = seller.getString("name");
                                            String rating = seller.getString("rate");
                                            String sellerId = seller.getString("id");
                                            String sellerPic = seller.getString("uimg");
                                            String sellerAddress = seller.getString("address");
                                            String phone = seller.getString("phone");
                                            String location = seller.getString("location");
                                            String city = seller.getString("city");
                                            String sellerLat =seller.getString("latitude");
                                            String sellerLong = seller.getString("longitude");
                                            String sellerTiming =seller.getString("storetime");

                                            sellerNames.add(name);
                                            ratings.add(rating);
                                            sellerIds.add(sellerId);
                                            sellerPics.add(sellerPic);
                                            sellerPhones.add(phone);
                                            sellerAddresses.add(sellerAddress);
                                            sellerLocations.add(location);
                                            cities.add(city);
                                            sellerLatitudes.add(sellerLat);
                                            sellerLongitudes.add(sellerLong);
                                            sellerTimes.add(sellerTiming);
                                        }
                                        try {


                                            //setting seller adapter
                                            sellerAdapter = new SellerListAdapter(buyerId,sellerIds, cities, sellerNames, sellerLocations, sellerPics, sellerAddresses, sellerPhones, ratings, sellerTimes,sellerLatitudes,sellerLongitudes, getApplicationContext());
                                            // The runnable hides the progress bar again 1000 ms
                                            // later on the recycler's message queue, after the
                                            // immediate hide below.
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    progressBar.setVisibility(View.GONE);
                                                    swipeRefresh.setVisibility(View.VISIBLE);
                                                }
                                            }, 1000);
                                            recyclerView.setAdapter(sellerAdapter);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyImage.setVisibility(View.GONE);
                                            sellerLayout.setVisibility(View.VISIBLE);
                                            sellerAdapter.hasStableIds();
                                            sellerAdapter.notifyDataSetChanged();
                                            swipeRefresh.setRefreshing(false);
                                            swipeRefreshAlt.setRefreshing(false);
                                            swipeRefreshAlt.setVisibility(View.GONE);

                                            progressBar.setVisibility(View.GONE);
                                            swipeRefresh.setVisibility(View.VISIBLE);

                                            setLoadingBackground(false);
                                            loadSellerProducts();
                                            // scanLocked is cleared only after a list loads
                                            // successfully here; an empty or failed reply leaves
                                            // it as it was.
                                            DecoderActivity_fragment.scanLocked = false;

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else{
                                        // Here an empty array gets the same toast as the "0
                                        // results" reply.
                                        emptyImage.setVisibility(View.VISIBLE);
                                        sellerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "No store available in this location", Toast.LENGTH_LONG).show();
                                        swipeRefresh.setRefreshing(false);
                                        swipeRefreshAlt.setRefreshing(false);
                                        swipeRefreshAlt.setVisibility(View.VISIBLE);
                                        swipeRefresh.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        swipeRefresh.setVisibility(View.VISIBLE);
                                        setLoadingBackground(true);

                                    }

                                } else {
                                    emptyImage.setVisibility(View.VISIBLE);
                                    sellerLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "No store available in this location", Toast.LENGTH_LONG).show();
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefreshAlt.setRefreshing(false);
                                    swipeRefreshAlt.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                    setLoadingBackground(true);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                emptyImage.setVisibility(View.VISIBLE);
                                sellerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                swipeRefreshAlt.setRefreshing(false);
                                swipeRefreshAlt.setVisibility(View.VISIBLE);

                                swipeRefresh.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setVisibility(View.VISIBLE);
                                setLoadingBackground(true);

                            }


                        }

                    },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefreshAlt.setRefreshing(false);
                            swipeRefreshAlt.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            sellerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            setLoadingBackground(true);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();


                    params.put("buyer_id", buyerId);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);


                    return params;
                }

            };
            // One retry, with the timeout going from 5000 ms to 10000 ms, as in the other loaders.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
            requestQueue.add(stringRequest);

        }

    }
    /**
     * Queries sellers by any mix of product, district and maximum price. It first clears the app's
     * cache directories, sets searchMode and shows the searched location right away. Only a
     * non-empty result saves the query to PrefsHelper with status "searched", which lets onCreate
     * replay it.
     */
    public void searchSellers(final String location, final String product, final String price){

        clearCache(getApplicationContext());

        searchMode = true;
        // The list's swipe container stays hidden until the reply handler shows it again.
        swipeRefresh.setVisibility(View.GONE);

        // buyerId is read again from PrefsHelper before the request body uses it.
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        locationText.setText(location);

        sellerNames.clear();
        ratings.clear();
        sellerIds.clear();
        sellerPics.clear();
        sellerPhones.clear();
        sellerAddresses.clear();
        sellerLocations.clear();
        cities.clear();
        sellerLatitudes.clear();
        sellerLongitudes.clear();
        sellerTimes.clear();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The category is stored only when a product is given. It comes from productCategories,
        // which loadSellerProducts fills, so while that map is still empty the stored category is
        // "Fruit".
        if(product !=null && !product.equals("")) {
            String category = getCategoryForProduct(product);
            PrefsHelper.setUserSearchCategory(getApplicationContext(), category);
        }
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/search_myproduct_new.php"),

                new Response.Listener<String>()
                {


                    @Override
                    public void onResponse(String response) {
                        // response

                        System.out.println("RES RESS:"+response+"");
                        try {
                            // An empty array gets the toast "No store available", while a "0
                            // results" reply or an unparseable one gets "No product available".
                            if(!response.toString().equals("0 results")) {
                                JSONArray sellers = new JSONArray(response.toString());
                                if(sellers.length()>0) {
                                    for (int i = 0; i < sellers.length(); i++) {

                                        JSONObject seller = sellers.getJSONObject(i);
                                        String name = seller.getString("name");
                                        String rating = seller.getString("rate");
                                        String sellerId = seller.getString("id");
                                        String sellerPic = seller.getString("uimg");
                                        String sellerAddress = seller.getString("address");
                                        String phone = seller.getString("phone");
                                        String location = seller.getString("location");
                                        String city = seller.getString("city");
                                        String sellerLat =seller.getString("latitude");
                                        String sellerLong = seller.getString("longitude");
                                        String sellerTiming =seller.getString("storetime");

                                        sellerNames.add(name);
                                        ratings.add(rating);
                                        sellerIds.add(sellerId);
                                        sellerPics.add(sellerPic);
                                        sellerPhones.add(phone);
                                        sellerAddresses.add(sellerAddress);
                                        sellerLocations.add(location);
                                        cities.add(city);
                                        sellerLatitudes.add(sellerLat);
                                        sellerLongitudes.add(sellerLong);
                                        sellerTimes.add(sellerTiming);



                                    }try {

                                    sellerAdapter = new SellerListAdapter(buyerId,sellerIds, cities, sellerNames, sellerLocations, sellerPics, sellerAddresses, sellerPhones, ratings, sellerTimes,sellerLatitudes,sellerLongitudes, getApplicationContext());
                                    recyclerView.setAdapter(sellerAdapter);
                                    // The query is saved only here, after sellers were found, so a
                                    // search with no results is not replayed on the next onCreate.
                                    PrefsHelper.setUserSearchLocation(getApplicationContext(),location);
                                    PrefsHelper.setUserSearchVegetables(getApplicationContext(),product);
                                    PrefsHelper.setPriceSearch(getApplicationContext(),price);
                                    PrefsHelper.setUserSearchStatus(getApplicationContext(),"searched");
                                    startService(new Intent(getApplicationContext(),
                                            TaskRemove.class));
                                    sellerAdapter.hasStableIds();
                                    sellerAdapter.notifyDataSetChanged();
                                    recyclerView.setVisibility(View.VISIBLE);
                                    setLoadingBackground(false);
                                    emptyImage.setVisibility(View.GONE);
                                    sellerLayout.setVisibility(View.VISIBLE);
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefreshAlt.setRefreshing(false);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshAlt.setVisibility(View.GONE);

                                    swipeRefresh.setVisibility(View.VISIBLE);


                                    swipeRefresh.setVisibility(View.VISIBLE);


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }else{
                                    emptyImage.setVisibility(View.VISIBLE);
                                    sellerLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(),"No store available in this location",Toast.LENGTH_LONG).show();
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefreshAlt.setRefreshing(false);
                                    swipeRefreshAlt.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                     setLoadingBackground(true);
                                    progressBar.setVisibility(View.GONE);

                                    swipeRefresh.setVisibility(View.VISIBLE);

                                }

                            }
                            else{
                                emptyImage.setVisibility(View.VISIBLE);
                                sellerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(),"No product available in this location",Toast.LENGTH_LONG).show();
                                swipeRefresh.setRefreshing(false);
                                swipeRefreshAlt.setRefreshing(false);
                                swipeRefreshAlt.setVisibility(View.VISIBLE);
                                swipeRefresh.setVisibility(View.GONE);
                                setLoadingBackground(true);
                                progressBar.setVisibility(View.GONE);

                                swipeRefresh.setVisibility(View.VISIBLE);


                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            emptyImage.setVisibility(View.VISIBLE);
                            sellerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"No product available in this location ",Toast.LENGTH_LONG).show();
                            swipeRefresh.setRefreshing(false);
                            swipeRefreshAlt.setRefreshing(false);
                            swipeRefreshAlt.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.GONE);
                            setLoadingBackground(true);
                            progressBar.setVisibility(View.GONE);

                            swipeRefresh.setVisibility(View.VISIBLE);


                        }


                    }

                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();

                        swipeRefresh.setRefreshing(false);
                        swipeRefreshAlt.setRefreshing(false);
                        swipeRefreshAlt.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        sellerLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        setLoadingBackground(true);
                        progressBar.setVisibility(View.GONE);

                        swipeRefresh.setVisibility(View.VISIBLE);

                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String, String>  params = new HashMap<String, String>();
                // An empty product or location is left out of the body, and price is sent only
                // when it parses to more than zero. Example: location "", product "X" and price
                // "0" send only buyerid and product, while price "25" would be sent as well.
                params.put("buyerid", buyerId);
                if(!product.equals(""))
                    params.put("product",product);
                if(!location.equals(""))
                    params.put("location", location);
                if(Integer.parseInt(price)>0)
                    params.put("price", price);

                return params;
            }

        };
        // One retry, with the timeout going from 5000 ms to 10000 ms, on this call's own queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Reloads sellers within a radius of the stored position. kilometres is the value carried by the
     * "dist" broadcast.
     */
    public void filterByDistance(int kilometres) {
        searchMode = false;

        sellerNames.clear();
        ratings.clear();
        sellerIds.clear();
        sellerPics.clear();
        sellerPhones.clear();
        sellerAddresses.clear();
        sellerLocations.clear();
        cities.clear();
        sellerLatitudes.clear();
        sellerLongitudes.clear();
        sellerTimes.clear();

        // Kilometres from 1 to 5 are turned into miles at 0.621371 per kilometre; any other value
        // uses 1.86411, the figure for 3 km. Example: 4 km gives 2.48548, which is sent as the
        // "distance" parameter.
        if (kilometres==1) {
            distanceMiles = 0.621371;
        }
        else if (kilometres==2) {
            distanceMiles = 1.24274;
        }
        else if (kilometres==3) {
            distanceMiles = 1.86411;
        }
        else if (kilometres==4) {
            distanceMiles = 2.48548;
        }
        else if (kilometres==5) {
            distanceMiles = 3.10686;
        }
        else
            distanceMiles = 1.86411;

        latitude =  PrefsHelper.getLocLatitude(ApplicationClass.appContext);
        longitude =  PrefsHelper.getLocLongitude(ApplicationClass.appContext);

        // The label shows the last place name found by the location lookups, not a searched
        // district.
        locationText.setText(currentLocation);


        // As in the other location loaders, a new lookup starts only when the whole position is
        // missing.
        if(latitude.equals("") && longitude.equals("")){
            loadLocation();
        }
        else {

            // This request goes to a different endpoint from loadSellersByLocation and adds the
            // radius in miles; the reply format and the parsing are the same.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            PrefsHelper.setUserSearchCategory(getApplicationContext(), "Fruit");

            //hitting api for getting sellers by location
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/get_seller_names_new.php"),

                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {
                            // response

                            System.out.println("RES RES DIS:" + response + "");
                            try {
                                if (!response.toString().equals("0 results")) {
                                    JSONArray sellers = new JSONArray(response.toString());
                                    if (sellers.length() > 0) {
                                        emptyImage.setVisibility(View.GONE);
                                        sellerLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < sellers.length(); i++) {

                                            JSONObject seller = sellers.getJSONObject(i);
                                            String name = seller.getString("name");
                                            String rating = seller.getString("rate");
                                            String sellerId = seller.getString("id");
                                            String sellerPic = seller.getString("uimg");
                                            String sellerAddress = seller.getString("address");
                                            String phone = seller.getString("phone");
                                            String location = seller.getString("location");
                                            String city = seller.getString("city");
                                            String sellerLat =seller.getString("latitude");
                                            String sellerLong = seller.getString("longitude");
                                            String sellerTiming =seller.getString("storetime");

                                            sellerNames.add(name);
                                            ratings.add(rating);
                                            sellerIds.add(sellerId);
                                            sellerPics.add(sellerPic);
                                            sellerPhones.add(phone);
                                            sellerAddresses.add(sellerAddress);
                                            sellerLocations.add(location);
                                            cities.add(city);
                                            sellerLatitudes.add(sellerLat);
                                            sellerLongitudes.add(sellerLong);
                                            sellerTimes.add(sellerTiming);

                                        }
                                        try {


                                            //setting seller adapter
                                            sellerAdapter = new SellerListAdapter(buyerId,sellerIds, cities, sellerNames, sellerLocations, sellerPics, sellerAddresses, sellerPhones, ratings, sellerTimes,sellerLatitudes,sellerLongitudes, getApplicationContext());
                                            recyclerView.setAdapter(sellerAdapter);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyImage.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            sellerLayout.setVisibility(View.VISIBLE);
                                            sellerAdapter.hasStableIds();
                                            sellerAdapter.notifyDataSetChanged();
                                            swipeRefresh.setRefreshing(false);
                                            swipeRefreshAlt.setRefreshing(false);
                                            swipeRefreshAlt.setVisibility(View.GONE);

                                            swipeRefresh.setVisibility(View.VISIBLE);
                                            setLoadingBackground(false);
                                            loadSellerProducts();
                                        } catch (Exception e) {

                                            e.printStackTrace();

                                        }
                                    } else{
                                        emptyImage.setVisibility(View.VISIBLE);
                                        sellerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        swipeRefresh.setRefreshing(false);
                                        swipeRefreshAlt.setRefreshing(false);
                                        swipeRefreshAlt.setVisibility(View.VISIBLE);
                                        swipeRefresh.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        swipeRefresh.setVisibility(View.VISIBLE);
                                        setLoadingBackground(true);

                                    }

                                } else {
                                    emptyImage.setVisibility(View.VISIBLE);
                                    sellerLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "No store available in this location", Toast.LENGTH_LONG).show();
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefreshAlt.setRefreshing(false);
                                    swipeRefreshAlt.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                    setLoadingBackground(true);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                emptyImage.setVisibility(View.VISIBLE);
                                sellerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "No store available in this location", Toast.LENGTH_LONG).show();
                                swipeRefreshAlt.setRefreshing(false);
                                swipeRefreshAlt.setVisibility(View.VISIBLE);

                                swipeRefresh.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setVisibility(View.VISIBLE);
                                setLoadingBackground(true);

                            }


                        }

                    },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefreshAlt.setRefreshing(false);
                            swipeRefreshAlt.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            sellerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            setLoadingBackground(true);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();


                    params.put("buyer_id", buyerId);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    // distanceMiles is static, so the value sent is whatever the latest
                    // filterByDistance call stored there when Volley builds the body.
                    params.put("distance", String.valueOf(distanceMiles));

                    return params;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
            requestQueue.add(stringRequest);

        }

    }
    /**
     * Fetches the product catalogue without any body parameters. productNames is emptied when the
     * request is sent, but productCategories only when a reply parses, so a failed request leaves
     * the old categories next to an empty name list.
     */
    public void loadSellerProducts(){
        productNames.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        //hitting api for getting seller products

        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://backend.example/vegetable/buyer/seller_productlist.php"),

                new Response.Listener<String>()
                {


                    @Override
                    public void onResponse(String response) {
                        // response

                        try {
                            JSONArray products = new JSONArray(response.toString());

                            productCategories.clear();
                            for (int i = 0; i < products.length(); i++) {

                                JSONObject product = products.getJSONObject(i);
                                String productName = product.getString("product");
                                String category =product.getString("category");
                                productCategories.put(productName, category);
                                // Categories are keyed by product name, so a repeated name keeps
                                // the category of its last occurrence, while productNames keeps
                                // every occurrence.
                                productNames.add(productName);
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                    }

                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("Volley"+volleyError);
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error,Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        )
        {
        };
        // One retry, with the timeout going from 5000 ms to 10000 ms, like the seller requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Every Back press first clears the saved search so that it is not replayed. Then Back closes
     * the search dialog if it is open, returns from search results to the location list, or
     * otherwise moves the task to the background and finishes.
     */
    @Override
    public void onBackPressed() {

        PrefsHelper.setUserSearchStatus(ApplicationClass.appContext," ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
        PrefsHelper.setPriceSearch(getApplicationContext(),"0");
        if(searchDialogOpen){
            searchDialogOpen = false;
            searchDialog.dismiss();
        }
       else if(searchMode){
            // Leaving search results reloads the list by device position; the cache is cleared, as
            // it is before each search.
            loadLocation();
            clearCache(getApplicationContext());
        }else {
            moveTaskToBack(true);
            finish();
        }
    }


    /**
     * Both containers start their spinner because either one may be the visible one; the loaders
     * stop both when their reply arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        swipeRefreshAlt.setRefreshing(true);
        refreshData();
    }
    /**
     * productNames is refilled by loadSellerProducts and backs the product autocomplete.
     * searchLocation starts as "" and is then set by the district spinner in the search dialog.
     */
    List<String> districts = new ArrayList<String>(),productNames =new ArrayList<String>();
    String searchProduct = "",searchLocation="",searchPrice ;
    /**
     * Builds a new search dialog on every call, with a district spinner, a product field with
     * autocomplete, a price seek bar that appears only once a product is typed, and a QR scan
     * button. Search needs a product or a district and passes both, with the price, to
     * searchSellers.
     */
    public void showSearchDialog(){

        //check for camera permission
        if (ContextCompat.checkSelfPermission(HomePageBuyer.this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera access is requested with code 9 before the dialog offers QR scanning.
            ActivityCompat.requestPermissions(HomePageBuyer.this,
                    new String[]{Manifest.permission.CAMERA},
                    9);
        }

        //load product names
        if(productNames.isEmpty()) {
            // The catalogue is fetched only when no names are loaded yet.
            loadSellerProducts();
        }

        searchDialogOpen = true;
        searchDialog = new CustomDialog(HomePageBuyer.this);
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(HomePageBuyer.this);
        final View dialogView = layoutInflaterAndroid.inflate(R.layout.search_layout, null);

        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner);
        final LinearLayout linearLayout = (LinearLayout)dialogView.findViewById(R.id.linserprice);
        final AutoCompleteTextView vegname = (AutoCompleteTextView) dialogView.findViewById(R.id.txt_vegs);
        final TextView textView =(TextView)dialogView.findViewById(R.id.txtprice1);
        final DiscreteSeekBar seekBar =(DiscreteSeekBar)dialogView.findViewById(R.id.txtprice);

        ImageView qrScanView = (ImageView)dialogView.findViewById(R.id.imgqrcode);

        qrScanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scanning leaves this screen: the dialog is dismissed, the decoder activity is
                // started and this activity is finished.
                searchDialog.dismiss();
                Intent qrScan = new Intent(HomePageBuyer.this,
                        DecoderActivity_fragment.class);
                startActivity(qrScan);
                finish();


            }
        });


        seekBar.setProgress(0);
        seekBar.setIndicatorPopupEnabled(true);
        // The transformer runs whenever the seek bar shows a value and copies that value into
        // textView. The search button reads the price from textView, not from the seek bar.
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                textView.setText(value+"");
                return value;
            }
        });
        vegname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String string = charSequence.toString();
                // Leading spaces are removed by writing the trimmed text back. That setText runs
                // this watcher again with text that no longer starts with a space, so the
                // recursion stops after one step; trim also drops trailing spaces at that moment.
                if (string.startsWith(" ") || string.startsWith("\\s")) {
                    string = string.trim();
                    vegname.setText(string);
                }

                // The price row and the seek bar are visible only while a product is entered.
                if (string.equals("")) {
                    linearLayout.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);

                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Button cancel_btn=(Button)dialogView.findViewById(R.id.btn_cancel);
        Button search_btn=(Button)dialogView.findViewById(R.id.btn_search);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialogOpen = false;
                searchDialog.dismiss();


            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {


                // searchLocation comes from the spinner listener below and is "" while the hint
                // entry is selected.
                searchProduct = vegname.getText().toString();
                searchPrice = textView.getText().toString();

                if(searchProduct==null && searchLocation ==null){
                    Toast.makeText(ApplicationClass.appContext, "No data available to search", Toast.LENGTH_LONG).show();
                }else {
                    // A search runs when a product, a district or both are given; a price alone is
                    // not enough.
                    if (!searchProduct.equals("") || !searchLocation.equals("")) {


                        searchSellers(searchLocation, searchProduct, searchPrice);
                        searchDialogOpen = false;
                        searchDialog.dismiss();

                    } else {
                        Toast.makeText(ApplicationClass.appContext, "No data available to search", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Position 0 of districts is a hint: it is grey in the dropdown, cannot be selected from
        // the list, and maps to an empty search location.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,districts){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;

                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor( Color.parseColor("#F1ABA7A7"));
                }
                else {
                    tv.setTextColor(Color.parseColor("#707070"));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if(position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else {
                    return true;
                }
            }
        };
        adapter.setDropDownViewResource(R.layout.spiiner_item_bg);

        spinner.setAdapter(adapter); // Set the custom adapter to the spinner
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint entry starts selected, so this runs once after the adapter is set and
                // greys the closed spinner's text.
                if(position== 0){

                    TextView tv=(TextView) parent.getSelectedView();
                    tv.setTextColor((Color.parseColor("#F1ABA7A7"))); // hint color for the first item

                    searchLocation = "";
                }else
                searchLocation = districts.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        ArrayAdapter productNamesAdapter = new ArrayAdapter<>(HomePageBuyer.this,R.layout.spiiner_item_bg,productNames);
        // Suggestions start after one typed character and are drawn from productNames.
        vegname.setThreshold(1);//will start working from characters 1
        vegname.setAdapter(productNamesAdapter);

        // Allows vector drawables to be loaded from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);



        searchDialog.setBackgroundResource(R.drawable.search_card_shadow);
        searchDialog.setCancelable(true);
        // A tap outside or Back closes the dialog without the buttons, so the flag follows the dismissal.
        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                searchDialogOpen = false;
            }
        });
        searchDialog.setView(dialogView).
                show();


    }

    /**
     * Re-reads the device position for a refresh. It clears the saved search and the label,
     * resolves a place name through several lookups, saves the coordinates and loads sellers by
     * location. With GPS off it shows the settings dialog. On an exception or an empty name it
     * retries every 1500 ms while retryCount is below 3.
     */
    public void loadCurrentLocation(){

        try {
            locationText.setText("");
            PrefsHelper.setUserSearchStatus(ApplicationClass.appContext," ");
            PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
            PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
            PrefsHelper.setPriceSearch(getApplicationContext(),"0");

            LocationService gps = new LocationService(this.getApplicationContext());
            // On API 23 and up the runtime request is issued on every call, whether or not the
            // permission is already held. The result is not awaited, so isGpsEnabled below sees
            // the permission state of this moment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(HomePageBuyer.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
            if (gps.isGpsEnabled()) {
                Location location = gps.getLastLocation();
                String lat = (String.valueOf(location.getLatitude()));
                String lng = (String.valueOf(location.getLongitude()));
                // Each lookup runs only if the one before it returned null, in this order: city
                // name, feature name, locality, address city, sub-admin area.
                String setLocation = locationTracker.getCityName(this,Double.valueOf(lat),Double.valueOf(lng));
                if(setLocation == null){
                    setLocation = locationTracker.getFeatureName(this);
                }
                if (setLocation == null){
                    setLocation = locationTracker.getLocality(this,Double.valueOf(lat), Double.valueOf(lng));
                }
                if (setLocation == null){
                    setLocation = locationTracker.getAddressCity(this,Double.valueOf(lat), Double.valueOf(lng));
                }
                if (setLocation == null){
                    setLocation = locationTracker.getSubAdminArea(this);
                }
                String setLocationGeocoder = locationTracker.getDistrictFromAddress(this,Double.valueOf(lat), Double.valueOf(lng));


                System.out.println("setCurrentLocation refresh :" + lat + "==" + lng +"=="+ setLocation+"=="+setLocationGeocoder);
                // The position is saved before any seller request is built. The loaders read
                // latitude and longitude back from PrefsHelper rather than taking them as
                // arguments.
                PrefsHelper.setLocLongitude(ApplicationClass.appContext,lng);
                PrefsHelper.setLocLatitude(ApplicationClass.appContext,lat);

                // When the district differs from the chosen name, the label puts the district
                // first. Example: name "Town" and district "Area" give "Area,Town"; a district
                // equal to the name leaves "Town".
                if(setLocationGeocoder!= null){

                    if(!setLocation.equals(setLocationGeocoder))
                        setLocation = setLocationGeocoder+","+setLocation;
                }
                // An empty name schedules another attempt 1500 ms later. Once retryCount reaches 3
                // the else branch runs even with no name, so sellers still load for the saved
                // coordinates under an empty label.
                if((setLocation == null || setLocation.equals("")) && retryCount<3){
                    if(retryCount<3){
                        retryCount++;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCurrentLocation();
                            }
                        }, 1500);

                    }

                }else {


                    currentLocation = setLocation;

                    locationText.setText(setLocation);

                    loadSellersByLocation();
                }

            }else {
                // With GPS off, both spinners stop and a dialog offers to open the location
                // settings.
                swipeRefresh.setRefreshing(false);
                swipeRefreshAlt.setRefreshing(false);

                showGpsDialog();

            }
        }catch (Exception e){
            e.printStackTrace();

            // Exceptions draw on the same retry budget; after three retries the empty state and a
            // toast are shown.
            if (retryCount<3){

                retryCount++;

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCurrentLocation();
                    }
                }, 1500);

            }else{
                emptyImage.setVisibility(View.VISIBLE);
                sellerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefreshAlt.setRefreshing(false);
                swipeRefreshAlt.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                setLoadingBackground(true);
                Toast.makeText(getApplicationContext(),"Sorry no location available now!",Toast.LENGTH_LONG).show();
            }


        }
    }
    /**
     * First-load counterpart of loadCurrentLocation. It does the same saved-search reset,
     * permission request and place-name lookups, without the feature-name step, but once a name is
     * found it picks the seller source from intentFrom.
     */
    public void loadLocation(){

        PrefsHelper.setUserSearchStatus(ApplicationClass.appContext," ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
        PrefsHelper.setPriceSearch(getApplicationContext(),"0");

        try {
            LocationService gps = new LocationService(this.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(HomePageBuyer.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
            if (gps.isGpsEnabled()) {
                Location location = gps.getLastLocation();
                String lat = (String.valueOf(location.getLatitude()));
                String lng = (String.valueOf(location.getLongitude()));
                String setLocation = locationTracker.getCityName(this, Double.valueOf(lat), Double.valueOf(lng));
                if (setLocation == null) {
                    setLocation = locationTracker.getLocality(this, Double.valueOf(lat), Double.valueOf(lng));
                }
                if (setLocation == null) {
                    setLocation = locationTracker.getAddressCity(this, Double.valueOf(lat), Double.valueOf(lng));
                }
                if (setLocation == null) {
                    setLocation = locationTracker.getSubAdminArea(this);
                }
                String setLocationGeocoder = locationTracker.getDistrictFromAddress(this, Double.valueOf(lat), Double.valueOf(lng));

                System.out.println("setCurrentLocation:" + lat + "==" + lng + "==" + setLocation + "==" + setLocationGeocoder);
                PrefsHelper.setLocLongitude(ApplicationClass.appContext, lng);
                PrefsHelper.setLocLatitude(ApplicationClass.appContext, lat);

                if (setLocationGeocoder != null) {

                    if (!setLocation.equals(setLocationGeocoder))
                        setLocation = setLocationGeocoder + "," + setLocation;
                }
                if ((setLocation == null || setLocation.equals("")) && retryCount < 3) {
                    if (retryCount < 3) {
                        retryCount++;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadLocation();
                            }
                        }, 1500);

                    }

                } else {
                    currentLocation = setLocation;
                    locationText.setText(setLocation);
                    try {


                        // intentFrom "fcmservice" shows the sellers carried in the Intent,
                        // "QRCode" shows the scanned ones, and any other value loads nearby
                        // sellers. A null intentFrom throws here, and the catch takes the same
                        // fallback.
                        if (intentFrom.equals("fcmservice")) {
                            loadSellersFromIntent();

                        } else if (intentFrom.equals("QRCode")) {
                            loadSellersFromQr();

                        } else{
                            loadSellersByLocationDelayed();

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        loadSellersByLocationDelayed();

                    }
                }
            }else {
                swipeRefresh.setRefreshing(false);
                swipeRefreshAlt.setRefreshing(false);

                showGpsDialog();

            }
        }catch (Exception e){
            e.printStackTrace();

            if (retryCount<3){
                retryCount++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLocation();
                    }
                }, 1500);

            }else{
                emptyImage.setVisibility(View.VISIBLE);
                sellerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefreshAlt.setRefreshing(false);
                swipeRefreshAlt.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                setLoadingBackground(true);
                Toast.makeText(getApplicationContext(),"Sorry no location available now!",Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Clears the saved search and asks the user to open the location settings. Because the dialog
     * is not cancelable, it closes only through one of its buttons.
     */
    public void showGpsDialog(){

        PrefsHelper.setUserSearchStatus(ApplicationClass.appContext," ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(),"");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(),"");
        PrefsHelper.setPriceSearch(getApplicationContext(),"0");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomePageBuyer.this);
        alertDialog.setCancelable(false);
        // Setting Dialog Title
        alertDialog.setTitle("GPS Setting");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                HomePageBuyer.this.startActivity(intent);
                // The activity finishes after opening the settings, so coming back needs a new
                // launch, which runs the location lookup again.
                finish();
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the screen in its empty state with an empty label and shows a
                // toast about GPS.
                dialog.cancel();
                locationText.setText("");
                emptyImage.setVisibility(View.VISIBLE);
                sellerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefreshAlt.setRefreshing(false);
                swipeRefreshAlt.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                setLoadingBackground(true);
                Toast.makeText(getApplicationContext(),"Enable GPS for access location",Toast.LENGTH_LONG).show();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Scans every entry for a key equal to product and returns its category, defaulting to
     * "Fruit". Keys are unique in the map, so at most one entry matches. Example: with {"A" ->
     * "Vegetable"}, "A" gives "Vegetable" and an unknown name gives "Fruit".
     */
    public String getCategoryForProduct(String product){

        String category = "Fruit";
        for (Map.Entry<String, String> entry : productCategories.entrySet()) {
            System.out.printf("%s -> %s%n", entry.getKey(), entry.getValue());
            if(entry.getKey().equals(product)){
                System.out.printf("output: %s -> %s%n", entry.getKey(), entry.getValue());
                category = entry.getValue();
            }
        }

        return category;
    }
    /**
     * White marks the empty state; the home_bg colour is used while sellers are listed.
     */
    public void setLoadingBackground(boolean isEmpty) {

        if (isEmpty) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {

            topLayout
                    .setBackgroundColor(getResources().getColor(R.color.home_bg));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 comes from the location requests in loadLocation and loadCurrentLocation.
        // The storage codes 2 and 3 and the camera code 9 fall through the switch.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0)
                {
                    int grantResult = grantResults[0];

                }

                return;
            }
        }
    }

    /**
     * Deletes the internal and external cache directories themselves, not just their contents. A
     * null external cache directory makes deleteDir return false, and any exception is swallowed.
     */
    public static void clearCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
            deleteDir(context.getExternalCacheDir());
        }catch (Exception e){

        }
    }

    /**
     * Deletes depth first, removing children before their directory. The first child that fails
     * stops the walk and returns false, which leaves the remaining entries in place. A null path,
     * or one that is neither a file nor a directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Shows the seller lists carried in the launching Intent without a network request, then
     * fetches the product catalogue. Any exception is only printed, and the views stay as they
     * were.
     */
    public void loadSellersFromIntent(){
        searchMode = false;
        try {


            sellerAdapter = new SellerListAdapter(buyerId,intentIds, intentCities, intentNames, intentLocations, intentPics, intentAddresses, intentPhones, intentRatings, intentTimes,intentLatitudes,intentLongitudes, getApplicationContext());
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }, 1000);

            recyclerView.setAdapter(sellerAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            sellerLayout.setVisibility(View.VISIBLE);
            sellerAdapter.hasStableIds();
            sellerAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            swipeRefreshAlt.setRefreshing(false);
            swipeRefreshAlt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);

            setLoadingBackground(false);
            loadSellerProducts();
        }catch (Exception e){

            e.printStackTrace();

        }
    }
    /**
     * Shows the lists from the launching Intent the same way as loadSellersFromIntent, for a QR
     * launch, and clears DecoderActivity_fragment.scanLocked once the list is set.
     */
    public void loadSellersFromQr(){
        searchMode = false;
        try {


            sellerAdapter = new SellerListAdapter(buyerId,intentIds, intentCities, intentNames, intentLocations, intentPics, intentAddresses, intentPhones, intentRatings, intentTimes,intentLatitudes,intentLongitudes, getApplicationContext());
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }, 1000);

            recyclerView.setAdapter(sellerAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            sellerLayout.setVisibility(View.VISIBLE);
            sellerAdapter.hasStableIds();
            sellerAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            swipeRefreshAlt.setRefreshing(false);
            swipeRefreshAlt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);

            setLoadingBackground(false);
            loadSellerProducts();
            DecoderActivity_fragment.scanLocked = false;
        }catch (Exception e){

            e.printStackTrace();

        }
    }


}
