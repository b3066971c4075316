/*
 * Shows one seller's products in three swipeable tabs and runs the buyer's order with that seller.
 * Seller details arrive as intent extras, the cart lives in ProductDatabase, and productCount
 * mirrors its size for the toolbar badge, which is redrawn by invalidateOptionsMenu after each
 * change. Ordering runs in a fixed sequence: the cart popup's Proceed button calls placeOrder for
 * an order id, the reply opens the seller dialog and calls buildOrderPayload, and when postOrder
 * succeeds the cart is cleared and all three tabs are refreshed. The seller dialog also loads and
 * posts the rating, the notification switch and feedback reports, each through its own Volley
 * request. Leaving with a non-empty cart asks first, and leaving may show a WelviTo interstitial,
 * timed from when the last one was closed.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.ApplicationClass;

import app.adapter.CartAdapter;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.database.Product;
import com.app.ggates.vegetablesapp.database.ProductDatabase;
import com.app.ggates.vegetablesapp.fragment.FruitFragment;
import com.app.ggates.vegetablesapp.fragment.OtherFragment;
import com.app.ggates.vegetablesapp.fragment.VegetablesFragment;
import com.example.library_dialog.HeaderIconDialog;
import com.example.library_dialog.SimplePopupDialog;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.DefaultInterstitialListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is held in fields shared by the menu, the cart popup, the seller dialog and the
 * request callbacks. Every Volley callback runs on the main thread, so these fields are only read
 * and written there.
 */
public class BuyPageBuyyer extends android.support.v7.app.AppCompatActivity {
    private TabLayout tabLayout;
    Toolbar toolbar;
    private ViewPager viewPager;
    private GestureDetector gestureDetector;
    TextView sellerNameView;
    public HeaderIconDialog popupDialog;
    RecyclerView cartList;
    public SimplePopupDialog successDialog;
    /**
     * productNames, productPrices and productQuantities are parallel lists, filled from the
     * database each time the cart popup opens. Index i in each list describes the same cart row,
     * so a removal must hit all three at the same index or the adapter will show mixed rows.
     */
    public List<String> productNames = new ArrayList<>();
    public List<String> productPrices = new ArrayList<>();
    public List<String> productQuantities = new ArrayList<>();
    ProductDatabase productDatabase;
    ProgressBar progress;
    /**
     * Starts as the "buyyerid" extra. placeOrder, submitRating and loadSellerRating overwrite it
     * with the stored user id, and every later request sends whichever value was set last.
     */
    public String buyerId = "";
    public String sellerName, sellerLocation;
    /**
     * Position of the last tab chosen in the tab bar: 0 fruits, 1 vegetables, 2 others, matching
     * the add order in setupViewPager.
     */
    int selectedTab;
    CartAdapter productAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Replaced in onCreate by the R.string.Rs resource, then put in front of every total shown in
     * the cart popup.
     */
    String currencySymbol = " ";
    public String sellerPhone, sellerAddress, sellerPicUrl;
    String sellerRate;
    Typeface titleFont;
    /**
     * Shared queue, created on first use by submitFeedback, loadNotificationStatus or
     * updateNotificationStatus. The other request methods build a fresh queue on each call.
     */
    RequestQueue requestQueue;
    NetworkChecker netChecker;
    Activity mActivity;
    TabPagerAdapter pagerAdapter;
    String feedback;
    Dialog feedback_dialog;
    public SwitchCompat notificationButton;
    RatingBar seller_ratingbar;
    /**
     * Filled from the "order_id" field of the placeOrder reply and shown by showSellerDialog in
     * mode 1. It stays empty until the first order id arrives.
     */
    String placedOrderId = "";
    public String sellerCity, sellerLatitude, sellerLongitude;
    public String sellerTime, sellerId = "";
    /**
     * dialogShowingCart and dialogShowingSuccess tell onBackPressed which popup, if any, must be
     * closed before a back press may leave the activity.
     */
    public boolean dialogShowingCart = false;
    public boolean dialogShowingSuccess = false;
    /**
     * Set to true when an order id arrives, and set back to false by showSellerDialog, which opens
     * right after it.
     */
    public boolean placeOrder = false;
    BannerAdContainer bannerAdContainer;
    TextView sellerLocationView;
    /**
     * Cached size of the cart table. onCreateOptionsMenu reads it to draw the badge, so every
     * change to it is followed by invalidateOptionsMenu.
     */
    int productCount = 0;
    String feedbackStatus = "Not Exist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_page_buyyer);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent toReceive = getIntent();
        buyerId = toReceive.getStringExtra("buyyerid");

        mActivity = this;

        WelviTo.setLogging(true);
        // The SDK is set up before any interstitial is shown. The listener below is the only place
        // where the close time, used by showInterstitialIfDue, is stored.
        WelviTo.initializeSDK(this, "YOUR_WELVITO_APP_KEY", 36);
        WelviTo.setInterstitialListener(new DefaultInterstitialListener() {
            @Override
            public void onFirstInterstitialLoad(String placement, String network) {
            }

            @Override
            public void onInterstitialStarted(String placement, String network) {
            }

            @Override
            public void onInterstitialClicked(String placement, String network) {
            }

            @Override
            public void onInterstitialClosed(String placement, String network) {
                Date currentTime = new Date();
                // "kk" gives the hour as 01 to 24 and "a" adds the AM/PM marker, so a close at
                // 14:07 is stored as "14:07 PM". showInterstitialIfDue splits exactly this shape
                // on the space and then on the colon.
                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm a");
                String currentTimeString = sdf.format(currentTime);
                PrefsHelper.setAdsTime(getApplicationContext(), currentTimeString);
            }

            @Override
            public void onInterstitialFailLoad(String placement, String network) {
            }

            @Override
            public boolean onInterstitialFailedToShow(String placement) {
                return false;
            }
        });

        bannerAdContainer = (BannerAdContainer) findViewById(R.id.welvito_banner);

        // getStringExtra returns null for any missing extra, and these values go as they are to
        // the title view, the seller dialog and the map query.
        sellerId = toReceive.getStringExtra("sellerid");
        sellerName = toReceive.getStringExtra("sellername");
        sellerLocation = toReceive.getStringExtra("sellerlocation");
        sellerPhone = toReceive.getStringExtra("sellerphone");
        sellerAddress = toReceive.getStringExtra("selleraddress");
        sellerPicUrl = toReceive.getStringExtra("sellerpropic");
        sellerRate = toReceive.getStringExtra("sellerrate");
        sellerCity = toReceive.getStringExtra("sellercity");
        sellerLatitude = toReceive.getStringExtra("sellerlati");
        sellerLongitude = toReceive.getStringExtra("sellerlongi");
        sellerTime = toReceive.getStringExtra("sellertime");

        //Save seller id in preference settings
        PrefsHelper.setSellerId(ApplicationClass.appContext, sellerId);
        // Read before setupViewPager and before any popup, so every total shown later already
        // carries the symbol.
        currencySymbol = getResources().getString(R.string.Rs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must run before tabLayout.setupWithViewPager below, because the tabs take their titles
        // from the adapter installed here.
        setupViewPager(viewPager);
        sellerNameView = (TextView) findViewById(R.id.seller_name);
        sellerNameView.setText(sellerName);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        netChecker = new NetworkChecker(getApplicationContext());
        productDatabase = new ProductDatabase(this);
        // Reading the count here lets the first onCreateOptionsMenu call show the correct badge.
        productCount = productDatabase.getProductCount();

        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps all three tab fragments alive, so refreshProductLists can reach each
        // one after an order.
        viewPager.setOffscreenPageLimit(3);

        // The stored search category picks the opening tab. The match is exact and case-sensitive:
        // only "Fruit", "vegetable" and "other" select tabs 0, 1 and 2, and any other value leaves
        // the pager on tab 0.
        if (PrefsHelper.getUserSearchCategory(getApplicationContext()).equals("Fruit")) {
            viewPager.setCurrentItem(0);
        }

        if (PrefsHelper.getUserSearchCategory(getApplicationContext()).equals("vegetable")) {
            viewPager.setCurrentItem(1);
        }

        if (PrefsHelper.getUserSearchCategory(getApplicationContext()).equals("other")) {
            viewPager.setCurrentItem(2);
        }

        // Returning false leaves every touch to the pager's own paging.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        gestureDetector = new GestureDetector(this, new SwipeFlingListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position and records that position
                // in selectedTab.
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sets a 60-second refresh interval and asks for the next banner. Any exception from the ad
     * container is printed, so a banner failure never stops the resume.
     */
    public void refreshBannerAd() {
        try {
            bannerAdContainer.setRefreshInterval(60);
            bannerAdContainer.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // A fresh database handle is opened on every return to the screen. The count then includes
        // products that the fragments added or removed, and invalidateOptionsMenu redraws the
        // badge with it.
        productDatabase = new ProductDatabase(this);
        productCount = productDatabase.getProductCount();
        invalidateOptionsMenu();
        WelviTo.onResume(this);
        refreshBannerAd();
        bannerAdContainer.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A back press first closes an open cart popup or seller dialog, clears its flag and calls
     * itself again. Once both flags are clear, it goes on to confirmExit. So a single press with
     * the cart popup open closes the popup and then asks about leaving.
     */
    @Override
    public void onBackPressed() {
        if (dialogShowingCart) {
            dialogShowingCart = false;
            popupDialog.dismiss();
            onBackPressed();
        } else if (dialogShowingSuccess) {
            dialogShowingSuccess = false;
            successDialog.dismiss();
            onBackPressed();
        } else {
            confirmExit();
        }
    }

    /**
     * Calls the base back handling directly, which finishes the activity without running the
     * checks in onBackPressed again.
     */
    public void exitActivity() {
        super.onBackPressed();
    }

    /**
     * Only a non-empty cart asks for confirmation. OK leaves the activity and then checks whether
     * an interstitial is due, and Cancel just closes the alert. An empty cart leaves at once and
     * runs the same ad check.
     */
    private void confirmExit() {
        productDatabase = new ProductDatabase(getApplicationContext());

        if (productDatabase.getProductCount() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            alertDialogBuilder.setMessage("Are you sure want to cancel this order?");

            alertDialogBuilder.setPositiveButton(R.string.materialDialogok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // The activity is finished before the ad check. Any exception from
                            // formatting or parsing the times is printed rather than blocking the
                            // exit.
                            exitActivity();
                            try {
                                Date currentTime = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm a");
                                String currentTimeString = sdf.format(currentTime);
                                String lastClosedTime = PrefsHelper.getAdsTime(getApplicationContext());
                                showInterstitialIfDue(currentTimeString, lastClosedTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
            try {
                Date currentTime = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm a");
                String currentTimeString = sdf.format(currentTime);
                String lastClosedTime = PrefsHelper.getAdsTime(getApplicationContext());
                showInterstitialIfDue(currentTimeString, lastClosedTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both strings have the "kk:mm a" shape. An empty stored time shows an ad at once. With a
     * stored time, an ad is shown when the hour text differs, or when the hours match and at least
     * 5 minutes have passed. Example: last "14:07 PM" and now "14:12 PM" gives 12 − 7 = 5 and
     * shows an ad; now "14:10 PM" gives 3 and shows none; now "15:02 PM" has a different hour and
     * shows one.
     */
    public void showInterstitialIfDue(String currentTimeString, String lastClosedTime) {
        System.out.println("Ads time: Close:" + lastClosedTime + "\t Current:" + currentTimeString);
        if (lastClosedTime.equals("")) {
            WelviTo.showInterstitialAd();
        } else {
            // Splitting "14:12 PM" on the space and then on the colon gives hour "14" and minute
            // "12". A string without a space or a colon throws an index error, which both callers
            // catch.
            String[] currentTimeValues = currentTimeString.split(" ");
            String getCurrentTime = currentTimeValues[0];
            String currentSpecifierTime = currentTimeValues[1];
            String[] currentTimeHourAndMin = getCurrentTime.split(":");
            String currentTimeHour = currentTimeHourAndMin[0];
            String currentTimeMin = currentTimeHourAndMin[1];

            String[] lastClosedTimeValues = lastClosedTime.split(" ");
            String getLastClosedTime = lastClosedTimeValues[0];
            String lastClosedSpecifierTime = lastClosedTimeValues[1];
            String[] lastClosedTimeHourAndMin = getLastClosedTime.split(":");
            String lastClosedTimeHour = lastClosedTimeHourAndMin[0];
            String lastClosedTimeMin = lastClosedTimeHourAndMin[1];

            // Within the same hour, a current minute equal to or smaller than the stored minute
            // shows no ad.
            if (currentTimeHour.equals(lastClosedTimeHour)) {
                if (Integer.parseInt(currentTimeMin) > Integer.parseInt(lastClosedTimeMin)) {
                    int elapsedMinutes = Integer.parseInt(currentTimeMin) - Integer.parseInt(lastClosedTimeMin);

                    if (elapsedMinutes >= 5) {
                        WelviTo.showInterstitialAd();
                    }
                }

            } else {
                WelviTo.showInterstitialAd();
            }
        }
    }

    /**
     * A fling turns the page only when it moves mostly sideways. Vertical travel must stay within
     * 250 px, horizontal travel must exceed 120 px, and horizontal speed must exceed 200 px per
     * second. Example: a 150 px drag to the left at 400 px/s shows the next tab, and the same drag
     * to the right shows the previous tab.
     */
    private class SwipeFlingListener extends GestureDetector.SimpleOnGestureListener {
        private final int SWIPE_THRESHOLD = 120;
        private final int SWIPE_VELOCITY_THRESHOLD = 200;
        private final int SWIPE_MIN_DISTANCE = 250;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {

                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE)
                    return false;

                if (e1.getX() - e2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    showNextTab();
                } else if (e2.getX() - e1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    showPreviousTab();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every fling returns false, so the event is always reported as not consumed, even
            // after a page change.
            return false;
        }

        /**
         * GestureDetector only goes on to report a fling when onDown returns true for that
         * gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * ViewPager clamps the index to its page range, so a swipe past the last or the first tab
     * leaves the page where it is.
     */
    private void showNextTab() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void showPreviousTab() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    /**
     * The add order fixes the page indices: 0 fruits, 1 vegetables, 2 others. The category check
     * in onCreate and the casts in refreshProductLists both depend on these positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new FruitFragment(), "FRUITS");
        pagerAdapter.addFragment(new VegetablesFragment(), "VEGETABLES");
        pagerAdapter.addFragment(new OtherFragment(), "OTHERS");
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps fragments and titles in two lists that addFragment fills together, so index i in each
     * list names the same page.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the stored instance rather than a new one. This is why refreshProductLists can
         * cast the result and call refreshList on the live fragment.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }


        /**
         * POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged,
         * so it rebuilds each page from getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        /**
         * With saveState returning null and restoreState doing nothing, no page state carries over
         * when the activity is rebuilt. The pages come fresh from setupViewPager.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Runs again on every invalidateOptionsMenu. The badge on the cart item shows productCount
     * when it is above zero (three products show "3") and is hidden at zero.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_products_menu, menu);

        MenuItem item = menu.findItem(R.id.products_menu);

        com.matrixxun.starry.badgetextview.MenuItemBadge.update(this, item,
                new com.matrixxun.starry.badgetextview.MenuItemBadge.Builder().iconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_product_bag)).iconTintColor(Color.WHITE)
                        .textBackgroundColor(Color.parseColor("#f44336")).textColor(Color.WHITE));

        if (productCount > 0) {
            com.matrixxun.starry.badgetextview.MenuItemBadge.getBadgeTextView(item).setVisibility(View.VISIBLE);
            com.matrixxun.starry.badgetextview.MenuItemBadge.getBadgeTextView(item).setBadgeCount(String.valueOf(productCount));
        } else {
            com.matrixxun.starry.badgetextview.MenuItemBadge.getBadgeTextView(item).setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * The cart item opens the popup only when productCount is above zero. The more-info item opens
     * the seller dialog in mode 0, without an order id. Both cases still fall through to the base
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.products_menu:
                if(productCount > 0)
                    showCartPopup();
                else
                    Toast.makeText(getApplicationContext(), "Sorry! you don't have any products", Toast.LENGTH_LONG).show();
                break;
            case R.id.moreinfo:
                showSellerDialog(sellerPicUrl, sellerAddress, sellerPhone, sellerName, sellerTime, 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the toolbar's up arrow through onBackPressed, so it gets the same popup and cart
     * checks as the hardware back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds a title-less dialog on a transparent window that a tap outside cannot close; only
     * Cancel or a successful send closes it. Send takes the label of the checked radio button as
     * the feedback value and refuses "Bad" with an empty reason. Any other choice goes to
     * submitFeedback.
     */
    public void showReportDialog() {
        feedback_dialog = new Dialog(this);
        feedback_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedback_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        feedback_dialog.setContentView(R.layout.report_layout);
        feedback_dialog.setCanceledOnTouchOutside(false);

        feedback_dialog.show();

        RadioGroup rg = (RadioGroup) feedback_dialog.findViewById(R.id.rdgroup);
        final RadioButton status_good = (RadioButton) rg.findViewById(R.id.radiogood);
        final RadioButton status_bad = (RadioButton) rg.findViewById(R.id.radiobad);
        final EditText txtReason = (EditText) feedback_dialog.findViewById(R.id.txt_report);
        Button btnCancel = (Button) feedback_dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback_dialog.dismiss();
            }
        });

        Button btnSend = (Button) feedback_dialog.findViewById(R.id.btn_search);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = txtReason.getText().toString();
                int selectedId = rg.getCheckedRadioButtonId();
                RadioButton rdSelect = (RadioButton) feedback_dialog.findViewById(selectedId);
                // The value sent is the button's visible text, so changing the label in the layout
                // changes what the server receives.
                feedback = rdSelect.getText().toString();

                if (feedback.equals("Bad") && reason.equals(""))
                    Toast.makeText(getApplicationContext(), "Enter Reason to you selected bad feedback", Toast.LENGTH_LONG).show();
                else
                    submitFeedback(reason, feedback);
            }
        });

        // Keeps the two buttons exclusive by child index: index 0 checks the good button and
        // clears the bad one, and index 1 does the reverse. Any other child is ignored.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rg.findViewById(checkedId);
                switch (rg.indexOfChild(radioButton)) {
                    case 0:
                        status_good.setChecked(true);
                        status_bad.setChecked(false);

                        break;
                    case 1:
                        status_bad.setChecked(true);
                        status_good.setChecked(false);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Posts seller id, buyer id, reason and feedback as form fields. The report dialog closes only
     * when the reply's "result" is "success". Any other result, or a reply that cannot be parsed,
     * leaves it open, and only timeout or no-connection errors show a toast.
     */
    public void submitFeedback(final String reason, final String feedback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/feedback_new.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responseString = response;

                try {
                    System.out.println("RES FEEDBACK:" + responseString);
                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    String output = jsonObj.getString("result");

                    if (output.equals("success")) {
                        Toast.makeText(getApplicationContext(), "Feedback Reported", Toast.LENGTH_LONG).show();
                        feedback_dialog.dismiss();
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
                Map<String, String> params = new HashMap<>();
                params.put("sellerid", sellerId);
                params.put("buyerid", buyerId);
                params.put("reason", reason);
                params.put("feedback", feedback);

                return params;
            }

        };
        // Created on first use and then reused by the notification requests, which check the same
        // null case.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 5000;
        // With one retry and a backoff multiplier of 1, Volley gives the first try 5000 ms and the
        // retry 10000 ms before reporting a timeout.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the cart: the total, the date and time captured now, and a list built from the
     * database's names, costs and weights. An item click removes that product from the database
     * and from all three lists, and the popup closes itself once the last product is gone. Proceed
     * hands the captured date and time to placeOrder.
     */
    public void showCartPopup() {
        dialogShowingCart = true;
        productDatabase = new ProductDatabase(this);
        popupDialog = new HeaderIconDialog(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.popup_layout, null);
        TextView textView = (TextView) subView.findViewById(R.id.my_shopping_title);
        TextView textView1 = (TextView) subView.findViewById(R.id.my_shopping_list);
        final TextView dayTxt = (TextView) subView.findViewById(R.id.textView_date);
        final TextView timeTxt = (TextView) subView.findViewById(R.id.textView_time);
        final TextView totalAmt = (TextView) subView.findViewById(R.id.textView5);

        // cartTotal reads the database again, so stored costs "10" and "2.5" show as
        // currencySymbol followed by "12.5".
        totalAmt.setText(currencySymbol + cartTotal());

        Calendar c = Calendar.getInstance();

        // The date is written as day-month-year and the time on the 24-hour clock, such as
        // "09:07". Both are fixed when the popup opens and sent with the order even if Proceed is
        // pressed much later.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        final String formattedDate = df.format(c.getTime());

        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
        final String formattedTime = df1.format(c.getTime());

        dayTxt.setText(formattedDate);
        timeTxt.setText(formattedTime);

        productNames = productDatabase.getAllProductNames();
        productPrices = productDatabase.getAllProductCosts();
        productQuantities = productDatabase.getAllProductWeights();
        cartList = (RecyclerView) subView.findViewById(R.id.listpurchase);
        productAdapter = new CartAdapter(getApplicationContext(), productNames, productPrices, productQuantities, titleFont);
        cartList.setAdapter(productAdapter);

        cartList.setLayoutManager(layoutManager = new LinearLayoutManager(getApplicationContext()));
        productAdapter.setOnItemClickListener(new CartAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int pos) {
                // The bounds check skips stale positions. The database row is deleted first, by
                // name. Then the same index is removed from all three lists, so they stay aligned
                // with the adapter before notifyItemRemoved.
                if (pos >= 0 && pos < productNames.size()) {
                    productDatabase.deleteProductByName(productNames.get(pos));
                    productNames.remove(pos);
                    productPrices.remove(pos);
                    productQuantities.remove(pos);
                    totalAmt.setText(currencySymbol + cartTotal());
                    // The count is read again from the database rather than decremented, and the
                    // badge is redrawn from it.
                    productCount = productDatabase.getProductCount();
                    invalidateOptionsMenu();
                    productAdapter.notifyItemRemoved(pos);
                    if (productCount <= 0) {
                        dialogShowingCart = false;
                        popupDialog.dismiss();
                    }
                }
            }
        });

        cartList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each finger lift, any swipe menu left open in SwipeMenuLayout's cache slides
                // closed. Returning false still lets the list handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (viewCache != null)
                        viewCache.smoothClose();
                }

                return false;
            }
        });

        final Button nextBtn = (Button) subView.findViewById(R.id.btn_proceed);
        nextBtn.setTypeface(titleFont, Typeface.NORMAL);
        final Button backBtn = (Button) subView.findViewById(R.id.btn_cancel);
        backBtn.setTypeface(titleFont);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowingCart = false;
                popupDialog.dismiss();
            }
        });

        // The touched button turns light grey and the other one white. Returning false lets the
        // click listener still fire.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                backBtn.setBackgroundColor(Color.parseColor("#f5f5f5"));
                nextBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                return false;
            }
        });

        // The progress bar stays visible until the order id reply reaches showSellerDialog, which
        // hides it, or the request fails. The popup is closed 200 ms later whatever the reply.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                placeOrder(formattedDate, formattedTime);
                //Close current dialog
                Handler closeHandler = new Handler();
                closeHandler.postDelayed(new Runnable() {
                    public void run() {
                        dialogShowingCart = false;
                        popupDialog.dismiss();

                    }
                }, 200);

            }
        });

        nextBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nextBtn.setBackgroundColor(Color.parseColor("#f5f5f5"));
                backBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                return false;
            }
        });

        // Lets vector drawables from resources, such as the header icon, be used inside inflated
        // views on older platform versions.
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        popupDialog.setIcon(R.drawable.ic_pageb);
        // Not cancelable, so the popup closes only through its buttons, an emptied cart, the 200
        // ms close after Proceed, or onBackPressed.
        popupDialog.setCancelable(false);
        popupDialog.setView(subView).show();
    }

    /**
     * First step of ordering: posts date, time, seller id, buyer id and the cart total to get an
     * order id. For a reply such as {"order_id":"17"}, the id is stored, the seller dialog opens
     * in mode 1 showing it, and buildOrderPayload sends the products under that id. A reply
     * without "order_id" hides the progress bar and stops there.
     */
    public void placeOrder(final String currentDate, final String currentTime) {
        // Both ids come from preferences rather than the intent: the seller id saved in onCreate
        // and the stored user id. They overwrite the fields that later requests also read.
        sellerId = PrefsHelper.getSellerId(ApplicationClass.appContext);
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/order_id.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responseString = response;
                System.out.println(":" + placedOrderId + " hh:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    placedOrderId = object.getString("order_id");
                    placeOrder = true;
                    // The dialog opens before the products are sent. The products are still in the
                    // database at this point, because postOrder deletes them only after the store
                    // succeeds.
                    showSellerDialog(sellerPicUrl, sellerAddress, sellerPhone, sellerName, sellerTime, 1);
                    buildOrderPayload(placedOrderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("date", currentDate);
                params.put("time", currentTime);
                params.put("seller_id", sellerId);
                params.put("buyer_id", buyerId);
                // The total is computed when Volley asks for the parameters, from the products in
                // the database at that moment.
                params.put("total", cartTotal());

                return params;
            }

        };

        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        // Each call builds its own request queue rather than using the shared requestQueue field.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Each product becomes one JSON object that carries the order id and seller id, and all of
     * them go into a single "products" array, which postOrder sends. The local products are
     * deleted only once the server has stored them. Any exception while building skips the post;
     * the returned object may then be only partly filled.
     */
    public JSONObject buildOrderPayload(String orderId) {
        productDatabase = new ProductDatabase(getApplicationContext());
        sellerId = PrefsHelper.getSellerId(ApplicationClass.appContext);
        // The product list is read once here. An empty cart still produces {"products":[]}, and
        // that object is posted.
        List<Product> Products = productDatabase.getAllProducts();
        JSONArray product_array;
        JSONObject jsonOrder = null;

        try {
            jsonOrder = new JSONObject();
            product_array = new JSONArray();

            for (int i = 0; i < Products.size(); i++) {
                Product pd = Products.get(i);

                JSONObject product = new JSONObject();
                // Each row carries the order id and seller id next to its product fields.
                // "quantity" takes the product's weight value and "weight" takes its weight type.
                product.put("order_id", orderId);
                product.put("seller_id", sellerId);
                product.put("product", pd.getProductName());
                product.put("code", pd.getProductCode());
                product.put("quantity", pd.getWeight());
                product.put("weight", pd.getWgtType());
                product.put("price", pd.getCost());
                product_array.put(product);
            }

            jsonOrder.put("products", product_array);
            postOrder(jsonOrder);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonOrder;
    }

    /**
     * After a successful store, the local products are deleted, and the badge count and all three
     * product tabs are refreshed from the now-empty database. A failed store keeps the cart.
     */
    public void postOrder(JSONObject orderData) {
        com.android.volley.toolbox.JsonObjectRequest jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/store.php"), orderData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs on any successful JSON reply, whatever its content. The cart is
                        // emptied, the badge is reset, and every tab reloads its list.
                        productDatabase.deleteAllProducts();
                        productCount = productDatabase.getProductCount();
                        invalidateOptionsMenu();
                        refreshProductLists();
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
        });

        // A 0 ms timeout goes to the retry policy with one retry and backoff 1. The retry timeout
        // is the old one plus itself times the multiplier, and 0 plus 0 is still 0.
        int socketTimeout = 0;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        jsonObjReq.setRetryPolicy(retryPolicy);
        Volley.newRequestQueue(getApplicationContext()).add(jsonObjReq);
    }

    /**
     * Sums every stored cost parsed as a double and returns the sum through String.valueOf. Costs
     * "10" and "2.5" give "12.5", a single "30" gives "30.0", and an empty cart gives "0.0". A
     * cost that is not a number makes Double.valueOf throw NumberFormatException.
     */
    public String cartTotal() {
        productDatabase = new ProductDatabase(this);
        String progressTotal = "";
        List<String> priceCart = productDatabase.getAllProductCosts();
        double total = 0;
        double nowTotal = 0;

        if (priceCart.size() > 0)
            for (int i = 0; i < priceCart.size(); i++) {
                nowTotal = Double.valueOf(priceCart.get(i));
                total = total + nowTotal;

            }
        progressTotal = String.valueOf(total);
        return progressTotal;
    }

    /**
     * Casts pages 0, 1 and 2 to the fragment types added in setupViewPager. The casts hold only
     * while that add order stays the same.
     */
    public void refreshProductLists() {
        FruitFragment fruitTab = (FruitFragment) pagerAdapter.getItem(0);
        fruitTab.refreshList();
        VegetablesFragment vegTab = (VegetablesFragment) pagerAdapter.getItem(1);
        vegTab.refreshList();
        OtherFragment otherTab = (OtherFragment) pagerAdapter.getItem(2);
        otherTab.refreshList();
    }

    /**
     * Posts seller id, buyer id and the rating as text. Because a float is passed to
     * String.valueOf, four stars are sent as "4.0". The reply is only printed.
     */
    public void submitRating(final String rateValue) {
        sellerId = PrefsHelper.getSellerId(ApplicationClass.appContext);
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/rate.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responseString = response;
                System.out.println("RESPONSEList11 responseRating  :" + responseString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("seller_id", sellerId);
                params.put("buyer_id", buyerId);
                params.put("rate", rateValue);

                return params;
            }

        };
        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Expects a JSON array whose first element is an object with a "rate" field, so
     * [{"rate":"3.5"}] sets 3.5 stars. getString(0) returns that element as JSON text, which is
     * then parsed again as an object. Any failure is printed and leaves the bar as it was.
     */
    public void loadSellerRating() {
        sellerId = PrefsHelper.getSellerId(ApplicationClass.appContext);
        buyerId = String.valueOf(PrefsHelper.getUserId(ApplicationClass.appContext));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/get_rating.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responseString = response;
                try {

                    JSONArray array = new JSONArray(responseString);

                    JSONObject jsonObj = new JSONObject(array.getString(0));
                    String rating = jsonObj.getString("rate").toString();
                    float fl = Float.valueOf(rating);
                    // A rating set from code reaches the dialog's rating listener with fromUser
                    // false, so it is not posted back to the server.
                    seller_ratingbar.setRating(fl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("seller_id", sellerId);
                params.put("buyer_id", buyerId);

                return params;
            }

        };
        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * openDialog 0 is the plain seller info opened from the menu and hides the order id block. 1
     * follows a placed order and shows placedOrderId, which holds the order id from the server.
     * Opening the dialog also hides the progress bar and resets placeOrder.
     */
    public void showSellerDialog(String pictureUrl, String address, final String phone, String name, String time, int openDialog) {

        // Each call builds a new dialog instance. The flag lets onBackPressed close it before the
        // activity may be left.
        dialogShowingSuccess = true;
        successDialog = new SimplePopupDialog(this);


        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.add_pdt_success_dialog, null);
        TextView nameView = (TextView) subView.findViewById(R.id.name);
        TextView addressView = (TextView) subView.findViewById(R.id.address);
        final ImageView mobile = (ImageView) subView.findViewById(R.id.img_phone);
        final ImageView direction = (ImageView) subView.findViewById(R.id.img_location);
        RelativeLayout idrel = (RelativeLayout) subView.findViewById(R.id.idrel);
        final TextView idtxt = (TextView) subView.findViewById(R.id.txtorder);
        final TextView strt = (TextView) subView.findViewById(R.id.strtym);
        final TextView stoptym = (TextView) subView.findViewById(R.id.txttym);
        notificationButton = (SwitchCompat) subView.findViewById(R.id.switchbtn);
        sellerLocationView = (TextView) subView.findViewById(R.id.seller_loc);
        // The location text comes from the sellerLocation field set in onCreate, not from the
        // method's parameters.
        sellerLocationView.setText(sellerLocation);
        seller_ratingbar = (RatingBar) subView.findViewById(R.id.seller_rating);

        // seller_ratingbar is assigned just above, so the rating reply always has a bar to fill.
        // Offline, the bar keeps its layout value and a toast says why.
        if (netChecker.isConnected()) {
            loadSellerRating();

        } else {
            Toast.makeText(getApplicationContext(), "No Internet connection!", Toast.LENGTH_LONG).show();
        }


        successDialog.setCancelable(true);
        successDialog.setView(subView).show();
        // Hiding the progress bar here ends the spinner that Proceed started in the cart popup.
        progress.setVisibility(View.GONE);
        placeOrder = false;
        TextView txtLink = (TextView) subView.findViewById(R.id.txtlink);
        txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        // A click closes this dialog and first asks the server whether a purchase exists. The
        // report form opens only on a positive reply.
        txtLink.setText(Html.fromHtml("<u>Report</u>"));
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                checkFeedbackEligibility();
            }
        });
        final Context context = subView.getContext();
        ImageView profilePic = (ImageView) subView.findViewById(R.id.iv_profileEdit);
        try {
            // Glide loads the picture in the background and crops it to a circle. An exception
            // while starting the load is printed, and the dialog stays open.
            com.bumptech.glide.Glide.with(subView.getContext()).asDrawable().load(pictureUrl).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(profilePic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The switch state is fetched each time the dialog opens. notificationButton is assigned
        // above, so the reply always has a switch to set.
        loadNotificationStatus();

        if (openDialog == 0) {
            idrel.setVisibility(View.GONE);
        }

        if (openDialog == 1) {
            idrel.setVisibility(View.VISIBLE);
            idtxt.setText(placedOrderId);
        }

        nameView.setText(name);
        addressView.setText(address);

        // A time of exactly "NO" leaves both time views as the layout sets them. Any other value
        // is shown with each comma turned into a line break, so "9-12,4-8" appears as two lines.
        if (!time.equals("NO")) {
            stoptym.setVisibility(View.VISIBLE);
            strt.setVisibility(View.VISIBLE);
            strt.setText(time.replaceAll(",", "\n"));
        }

        seller_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                // Only a rating the user gives is posted, not the loaded one.
                if (!fromUser) {
                    return;
                }
                if (netChecker.isConnected()) {
                    submitRating(String.valueOf(rating));

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet connection!", Toast.LENGTH_LONG).show();
                }
            }
        });


        notificationButton.setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Turning the switch off or on reaches the server only when the user pressed it.
                        // This way loadNotificationStatus setting it from the stored state
                        // does not post that state back.
                        if (!isChecked && buttonView.isPressed()) {
                            updateNotificationStatus("off");
                        }

                        if (isChecked && buttonView.isPressed()) {
                            updateNotificationStatus("on");
                        }

                    }
                });

        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 0 is PackageManager.PERMISSION_GRANTED. When the permission is not granted,
                    // a request with code 1 is raised, and the dial intent is started right after
                    // either way. ACTION_DIAL opens the dialer with the number filled in and does
                    // not place the call itself.
                    if (ContextCompat.checkSelfPermission(BuyPageBuyyer.this, Manifest.permission.CALL_PHONE) != 0) {
                        ActivityCompat.requestPermissions(BuyPageBuyyer.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open google map url
                int gMapSup = 0;
                // getPackageInfo throws when the Google Maps package is not installed, which
                // leaves gMapSup at 0 and shows the toast. When the package is found, "geo:0,0?q="
                // followed by latitude and longitude opens a search at the seller's coordinates.
                PackageManager pm = context.getPackageManager();
                Intent appStartIntent;
                try {
                    pm.getPackageInfo("com.google.android.apps.maps", 0);
                    gMapSup = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (gMapSup == 1) {
                    String uri = "geo:0,0?q=" + sellerLatitude + "," + sellerLongitude;
                    appStartIntent = new Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri));
                    appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(appStartIntent);

                } else if (gMapSup == 0) {
                    Toast.makeText(context, "Google Map Not Installed in Your Device", Toast.LENGTH_LONG).show();
                }
            }
        });

        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


    }

    /**
     * Posts the current buyer and seller ids and sets the switch from the reply's "getstatus"
     * field, trimmed. Only "on" and "off" change the switch, so {"getstatus":" on "} checks it. No
     * user pressed the switch, so its listener posts nothing back. String.valueOf sends the text
     * "null" for an id that was never set.
     */
    public void loadNotificationStatus() {

        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/get_notification_status.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String responseString = response;

                System.out.println("RES NOTIFY:" + responseString);
                try {

                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    String output = jsonObj.getString("getstatus");

                    if (output.trim().equals("off")) {
                        notificationButton.setChecked(false);
                    }

                    if (output.trim().equals("on")) {
                        notificationButton.setChecked(true);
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
                Map<String, String> params = new HashMap<>();
                params.put("buyerid", String.valueOf(buyerId));
                params.put("sellerid", String.valueOf(sellerId));
                return params;

            }

        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Posts "on" or "off" with both ids and then mirrors the server's answer on the switch, with a
     * toast. A failed request shows a toast only for timeouts and lost connections, and leaves the
     * switch where the user put it.
     */
    public void updateNotificationStatus(final String status) {

        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/update_notification_status.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String responseString = response;

                try {

                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    String output = jsonObj.getString("updatestatus");

                    System.out.println("RES NOTIFY 1:" + responseString);

                    // The two tests differ. Any "updatestatus" that contains "off" counts as off,
                    // while "on" must match exactly after trimming, so " on " counts as on but
                    // "turned on" changes nothing.
                    if (output.contains("off")) {
                        Toast.makeText(getApplicationContext(), "Notification deactivated", Toast.LENGTH_LONG).show();
                        notificationButton.setChecked(false);
                    }

                    if (output.trim().equals("on")) {
                        Toast.makeText(getApplicationContext(), "Notification activated", Toast.LENGTH_LONG).show();
                        notificationButton.setChecked(true);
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
                Map<String, String> params = new HashMap<>();
                params.put("buyerid", String.valueOf(buyerId));
                params.put("sellerid", String.valueOf(sellerId));
                params.put("status", status);

                return params;

            }

        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Asks whether this buyer has bought from this seller. A "result" of "exist" opens the report
     * form, any other result shows a toast, and network errors are only printed.
     */
    public void checkFeedbackEligibility() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationClass.serverUrl("https://api.example/vegetable/buyer/feedback_status.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responseString = response;

                try {
                    JSONObject jsonObj = new JSONObject(responseString.toString());
                    String output = jsonObj.getString("result");

                    if (output.equals("exist")) {
                        showReportDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have any purchase from this store", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sellerid", sellerId);
                params.put("buyerid", buyerId);

                return params;
            }
        };
        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to queue
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }


    /**
     * The SDK receives a resume call both here and in onPostResume each time the activity comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WelviTo.onResume(this);
    }

    /**
     * The banner and the SDK are paused before the base onPause runs.
     */
    @Override
    protected void onPause() {
        bannerAdContainer.pause();
        WelviTo.onPause(this);
        super.onPause();
    }

    /**
     * The banner and the SDK are released before the base onDestroy runs, while the activity they
     * were given is still valid.
     */
    @Override
    protected void onDestroy() {
        bannerAdContainer.destroy();
        WelviTo.onDestroy(this);
        super.onDestroy();
    }
}
