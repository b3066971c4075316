/*
 * Exercises the buyer's home screen, which reads the device position, turns it into a district
 * name through a substituted geocoder and lists nearby sellers fetched from the test backend. Each
 * test grants location permission, places the device at the first seller's position, sets the
 * geocoder's answer and user id 1, and clears the cached position so that one test's fix does not
 * leak into the next. Tests cover the GPS dialog, the first-time help dialog, the product search
 * and its replay on the next start, the distance filter, the order badge, refreshing, opening a
 * shop and a notification that brings its own seller list. Lists load on background threads, so
 * results are polled for with Wait.until.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.fragment.DistanceDialog;
import com.app.ggates.vegetablesapp.service.FirebaseMessageService;
import com.matrixxun.starry.badgetextview.MenuItemBadge;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.adapter.SellerListAdapter;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HostGeocoder stands in for the platform geocoder and returns whatever list setUp puts in
 * HostGeocoder.answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class HomePageBuyerTest {

    private Application app;

    @Before
    public void setUp() {
        BackendServer.startOnce().reset();
        app = RuntimeEnvironment.getApplication();
        // Without both location permissions the screen cannot read the simulated position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The buyer's position: Kaloor, Ernakulam (seller 1 stands there).
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.9975);
        here.setLongitude(76.3010);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName("Kaloor");
        address.setLocality("Kochi");
        address.setSubAdminArea("Ernakulam");
        address.setAddressLine(0, "Banerji Road, Kaloor, Kochi, Ernakulam, Kerala 682017, India");
        // The geocoder's sub-admin area is what the screen shows as the place name.
        HostGeocoder.answer = new ArrayList<>(Arrays.asList(address));
        PrefsHelper.setUserId(app, 1);
        // "Second" marks the first-time help dialog as already dismissed, so it does not cover the
        // other tests.
        PrefsHelper.setFirstTimeDialog(app, "Second");
        // Clearing the static position makes every test read its own simulated fix instead of one
        // cached by an earlier test.
        LocationService.currentLocation = null;
    }

    private HomePageBuyer start() {
        HomePageBuyer home = Robolectric.buildActivity(HomePageBuyer.class, new Intent(app, HomePageBuyer.class)).setup().get();
        // A first position read may still wait for the location client; the screen retries after 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Activities started during startup are discarded so that getNextStartedActivity returns
        // only those a test's own action starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static List<String> shownSellers(final HomePageBuyer home) {
        // The list counts as shown once the adapter is set, the list is visible and the progress
        // bar is gone.
        Wait.until(() -> home.recyclerView.getAdapter() != null && home.recyclerView.getVisibility() == View.VISIBLE
                && home.progressBar.getVisibility() == View.GONE);
        // A copy is returned so that later reloads do not change the names already captured.
        return new ArrayList<>(home.sellerNames);
    }

    private static long volleyThreads() {
        // Counts the live Volley network dispatcher threads; each started request queue adds its
        // own dispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    private static long settledVolleyThreads() {
        // A one-element array holds the previous sample because the lambda can only capture
        // effectively final variables; starting at -1 forces at least two samples.
        long[] last = {-1};
        Wait.until(() -> {
            // Samples are 200 ms apart, and the count is settled once two samples in a row are
            // equal.
            Thread.sleep(200);
            long now = volleyThreads();
            boolean same = now == last[0];
            last[0] = now;
            return same;
        });
        return last[0];
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsSellersNearThePositionWithThePlaceName() {
        HomePageBuyer home = start();
        // Sellers are listed in the order the backend returns them for this position, four in all.
        assertEquals(Arrays.asList("Green Basket", "Lisie Junction Stores", "Fresh Farm Store", "Vyttila Veg Mart"), shownSellers(home));
        assertEquals(4, home.recyclerView.getAdapter().getItemCount());
        assertEquals("Ernakulam", home.locationText.getText().toString());
        // The position's latitude is saved in preferences as text.
        assertEquals("9.9975", PrefsHelper.getLocLatitude(app));
    }

    @Test
    public void noSellerAtThePositionSaysSo() {
        Location far = new Location(LocationManager.GPS_PROVIDER);
        far.setLatitude(11.8745);
        far.setLongitude(75.3704);
        // A later time makes this fix the newest one, so it replaces the fix from setUp.
        far.setTime(System.currentTimeMillis() + 1000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(far);
        final HomePageBuyer home = start();
        Wait.until(() -> "No store available in this location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.emptyImage.getVisibility());
        // With no seller at the position the screen shows the empty image instead of the seller
        // layout.
        assertEquals(View.GONE, home.sellerLayout.getVisibility());
    }

    @Test
    public void unreadablePositionBringsTheGpsDialog() {
        // With the GPS provider disabled the position cannot be read and an alert asks to turn it
        // on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomePageBuyer home = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enable GPS for access location", ShadowToast.getTextOfLatestToast());
        // Declining leaves the place name blank and shows the empty image.
        assertEquals("", home.locationText.getText().toString());
        assertEquals(View.VISIBLE, home.emptyImage.getVisibility());

        HomePageBuyer again = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
        // Accepting opens the location settings screen and finishes the home screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void firstTimeDialogShowsUntilGotItIsTapped() {
        // "First" makes every start show the help dialog until its button is tapped.
        PrefsHelper.setFirstTimeDialog(app, "First");
        start();
        Dialog first = latestDialog();
        assertTrue(first.isShowing());
        assertEquals(app.getString(R.string.heading), ((TextView) first.findViewById(R.id.custom_dialog_heading)).getText().toString());

        start();
        Dialog second = latestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.custom_dialog_positive).performClick();
        assertFalse(second.isShowing());
        // Tapping the button stores "Second", so the third start shows no new dialog and the
        // latest dialog stays the previous one.
        assertEquals("Second", PrefsHelper.getFirstTimeDialog(app));

        start();
        assertTrue(latestDialog() == second);
    }

    @Test
    public void searchListsMatchingSellersAndIsReplayedUntilBack() {
        final HomePageBuyer home = start();
        shownSellers(home);
        home.findViewById(R.id.floating_button).performClick();
        final Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The product names for the search box load from the backend after the dialog opens.
        Wait.until(() -> home.productNames.contains("Tomato"));
        Spinner districts = (Spinner) dialog.findViewById(R.id.spinner);
        // Position 0 of the district spinner is a placeholder, not a district.
        assertEquals("Select District", districts.getItemAtPosition(0));
        districts.setSelection(home.districts.indexOf("Ernakulam"));
        AutoCompleteTextView product = (AutoCompleteTextView) dialog.findViewById(R.id.txt_vegs);
        assertEquals(View.GONE, dialog.findViewById(R.id.linserprice).getVisibility());
        product.setText("Carrot");
        shadowOf(Looper.getMainLooper()).idle();
        // Typing a product reveals the price row of the search dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linserprice).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtprice).getVisibility());
        dialog.findViewById(R.id.btn_search).performClick();
        assertFalse(dialog.isShowing());
        // The search closes the dialog and lists only the sellers that have the product in the
        // district, one here.
        Wait.until(() -> home.sellerNames.size() == 1 && home.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Fresh Farm Store", home.sellerNames.get(0));
        assertEquals("Ernakulam", home.locationText.getText().toString());
        // Preferences remember that a search was made so that the next start replays it.
        assertEquals("searched", PrefsHelper.getUserSearchStatus(app));

        // The next start replays the saved search; Back then returns to the list by position.
        final HomePageBuyer next = start();
        Wait.until(() -> next.sellerNames.size() == 1);
        assertTrue(next.searchMode);
        next.onBackPressed();
        assertFalse(next.isFinishing());
        // In search mode Back does not finish: it reloads the list for the position, leaves search
        // mode and resets the status to a single space.
        Wait.until(() -> next.sellerNames.size() == 4 && !next.searchMode);
        assertEquals(" ", PrefsHelper.getUserSearchStatus(app));
        next.onBackPressed();
        // Once out of search mode Back finishes.
        assertTrue(next.isFinishing());
    }

    @Test
    public void emptySearchSaysSoAndCancelCloses() {
        HomePageBuyer home = start();
        home.findViewById(R.id.floating_button).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.btn_search).performClick();
        // Searching with neither district nor product chosen shows a toast and keeps the dialog
        // open.
        assertEquals("No data available to search", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void distanceDialogListsSellersWithinTheChosenRadius() {
        final HomePageBuyer home = start();
        assertEquals(4, shownSellers(home).size());
        home.locationText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The distance dialog is added with an empty tag, so it is found by "".
        DialogFragment distance = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(distance instanceof DistanceDialog);
        ((DiscreteSeekBar) distance.getDialog().findViewById(R.id.thread_count_no)).setProgress(1);
        assertEquals("1", ((TextView) distance.getDialog().findViewById(R.id.txt_count)).getText().toString());
        distance.getDialog().findViewById(R.id.txt_done).performClick();
        Wait.until(() -> home.sellerNames.size() == 1 && home.progressBar.getVisibility() == View.GONE);
        assertEquals("Green Basket", home.sellerNames.get(0));
    }

    @Test
    public void cartBadgeCountsNewOrdersAndOpensOrders() {
        HomePageBuyer home = start();
        final android.view.MenuItem cart = home.toolbar.getMenu().findItem(R.id.cart_notification_menu);
        Wait.until(() -> MenuItemBadge.getBadgeTextView(cart).getVisibility() == View.VISIBLE);
        // The badge shows the backend's count of new orders, 2, which is also saved in
        // preferences.
        assertEquals("2", MenuItemBadge.getBadgeTextView(cart).getText().toString());
        assertEquals(2, PrefsHelper.getOrderCount(app));
        // Each menu creation asks for the count through the app's one queue, so it starts no dispatcher threads.
        final long dispatchers = settledVolleyThreads();
        // Recreating the menu asks for the order count again; the dispatcher count must not grow
        // beyond the settled one.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(() -> volleyThreads() <= dispatchers);

        home.findViewById(R.id.settings).performClick();
        assertEquals(ProfileEdit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        cart.getActionView().performClick();
        assertEquals(ProductCartList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the order list from the badge finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsTheList() {
        final HomePageBuyer home = start();
        assertEquals(4, shownSellers(home).size());
        // Closing the fourth seller in the backend removes it from the next load.
        BackendServer.startOnce().data().sellers.get(3).open = false;
        home.onRefresh();
        Wait.until(() -> home.sellerNames.size() == 3 && home.recyclerView.getAdapter().getItemCount() == 3);
        assertFalse(home.sellerNames.contains("Vyttila Veg Mart"));
    }

    @Test
    public void sellerCardOpensTheShopAndThePictureFullSize() {
        HomePageBuyer home = start();
        shownSellers(home);
        // Idling once more lets the RecyclerView bind its rows so that row 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        SellerListAdapter.SellerViewHolder row = (SellerListAdapter.SellerViewHolder) home.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyPageBuyyer.class.getName(), shop.getComponent().getClassName());
        // The card passes the seller's details and the user id as extras to the shop screen.
        assertEquals("1", shop.getStringExtra("sellerid"));
        assertEquals("1", shop.getStringExtra("buyyerid"));
        assertEquals("Green Basket", shop.getStringExtra("sellername"));
        assertEquals("9447001001", shop.getStringExtra("sellerphone"));
        // Tapping the profile picture opens it full size in a dialog.
        row.itemView.findViewById(R.id.iv_profileim).performClick();
        Dialog full = latestDialog();
        assertTrue(full.isShowing());
        assertNotNull(full.findViewById(R.id.imgfull));
    }

    @Test
    public void bannerShowsOnHome() {
        HomePageBuyer home = start();
        // The banner fills its container asynchronously, so the test waits for its first child.
        Wait.until(() -> home.bannerAd.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.bannerAd.getVisibility());
    }

    @Test
    public void aNotificationTapListsTheSellersItBringsAndBackLeavesASearchForThem() {
        // A type "Two" message carries a JSON array of sellers; the service posts a notification
        // whose intent opens the home screen with them.
        Intent data = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "Two").putExtra("message", "New sellers")
                .putExtra("Sellers", "[{\"name\":\"Green Farm\",\"rate\":\"4\",\"id\":\"7\",\"uimg\":\"\",\"address\":\"Market Road\","
                        + "\"phone\":\"9800000000\",\"location\":\"Kakkanad\",\"city\":\"Ernakulam\",\"latitude\":\"10.0\","
                        + "\"longitude\":\"76.3\",\"storetime\":\"9-6\"}]");
        Robolectric.buildService(FirebaseMessageService.class, data).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        final HomePageBuyer home = Robolectric.buildActivity(HomePageBuyer.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The notification's one seller is listed instead of the sellers near the position.
        Wait.until(() -> home.recyclerView.getAdapter() != null && home.recyclerView.getChildCount() == 1);
        assertEquals("Green Farm", ((TextView) home.recyclerView.getChildAt(0).findViewById(R.id.seller_name)).getText().toString());

        home.searchSellers("Ernakulam", "Carrot", "0");
        Wait.until(() -> home.sellerNames.size() == 1 && "Fresh Farm Store".equals(home.sellerNames.get(0)));
        home.onBackPressed();
        // Back from a search returns to the notification's seller list, not to the list for the
        // position.
        Wait.until(() -> home.recyclerView.getChildCount() == 1 && "Green Farm".equals(
                ((TextView) home.recyclerView.getChildAt(0).findViewById(R.id.seller_name)).getText().toString()));
        assertFalse(home.searchMode);
        home.onBackPressed();
        // With no search left to leave, the second Back finishes.
        assertTrue(home.isFinishing());
    }
}
