/*
 * Exercises a seller's shop screen: the category tabs, the cart badge and popup built from the
 * local cart database, placing an order through the test backend, the seller-info dialog with its
 * rating, follow switch, call and map actions, reporting a seller, and leaving the screen. The
 * shop is opened with the same extras a seller card on the home screen sends, and the main looper
 * is drained so that menu and view setup posted during creation has run. Backend calls run on
 * background threads, so tests poll with Wait.until for dialogs, toasts and backend state. Seeded
 * backend data decides which buyer has a purchase to report and what stock an order reduces.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.database.Product;
import com.app.ggates.vegetablesapp.database.ProductDatabase;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.matrixxun.starry.badgetextview.MenuItemBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import co.welvito.adbanner.BannerAdContainer;
import server.BackendServer;
import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyPageBuyyerTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test starts from seeded backend data and user id 1, which the shop reads as the
        // buyer.
        BackendServer.startOnce().reset();
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.setUserId(app, 1);
    }

    // Opens a seller's shop as a seller card of the home screen does.
    private BuyPageBuyyer openShop(String sellerId, String name) {
        Intent intent = new Intent(app, BuyPageBuyyer.class)
                .putExtra("buyyerid", "1").putExtra("sellerid", sellerId).putExtra("sellername", name)
                .putExtra("sellerrate", "4.0").putExtra("sellerlocation", "Kaloor").putExtra("sellerphone", "9447001001")
                .putExtra("selleraddress", "12/300 Banerji Road, Kaloor").putExtra("sellerpropic", "")
                .putExtra("sellercity", "Ernakulam").putExtra("sellerlati", "9.9975").putExtra("sellerlongi", "76.3010")
                .putExtra("sellertime", "7 AM - 1 PM,4 PM - 9 PM");
        BuyPageBuyyer shop = Robolectric.buildActivity(BuyPageBuyyer.class, intent).setup().get();
        // Idling runs work the activity posted while being created, such as building the toolbar
        // menu, before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    private BuyPageBuyyer openShop() {
        return openShop("1", "Green Basket");
    }

    // A line as AddProductActivity puts it into the local cart.
    private void inCart(String code, String name, String weight, String unit, String cost) {
        // The line's weight, unit and cost are stored as strings exactly as the product screen
        // writes them, for example "450" with "gm".
        new ProductDatabase(app).insertProduct(new Product("1", name, "", code, "", "", "vegetable", weight, cost, unit));
    }

    private static MenuItem cartItem(BuyPageBuyyer shop) {
        // The toolbar menu and its badge may be updated by posted work, so the looper is drained
        // before each lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return shop.toolbar.getMenu().findItem(R.id.products_menu);
    }

    private static MaterialBadgeTextView badge(BuyPageBuyyer shop) {
        return MenuItemBadge.getBadgeTextView(cartItem(shop));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View sellerDialog(BuyPageBuyyer shop) {
        // Views of a dialog live in its own window, so the root view is taken from one known child
        // and searched from there.
        return shop.successDialog.findViewById(R.id.seller_rating).getRootView();
    }

    @Test
    public void opensOnTheSearchedCategoryWithNameBannerAndBadge() {
        // The saved search category picks the opening tab: "vegetable" opens tab 1 and "other" tab
        // 2.
        PrefsHelper.setUserSearchCategory(app, "vegetable");
        inCart("GB-V01", "Tomato", "2.0", "kg", "80.0");
        inCart("GB-V02", "Onion", "1.0", "kg", "35.0");
        BuyPageBuyyer shop = openShop();
        assertEquals(1, ((android.support.v4.view.ViewPager) shop.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Green Basket", text(shop.getWindow().getDecorView(), R.id.seller_name));
        assertNotNull((BannerAdContainer) shop.findViewById(R.id.welvito_banner));
        assertEquals(View.VISIBLE, badge(shop).getVisibility());
        // The badge counts cart lines, not quantities: two lines give "2".
        assertEquals("2", badge(shop).getText().toString());

        PrefsHelper.setUserSearchCategory(app, "other");
        assertEquals(2, ((android.support.v4.view.ViewPager) openShop().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void emptyCartSaysSo() {
        BuyPageBuyyer shop = openShop();
        // With no cart lines the badge is hidden, and tapping the cart only shows a toast instead
        // of opening the popup.
        assertEquals(View.GONE, badge(shop).getVisibility());
        cartItem(shop).getActionView().performClick();
        assertEquals("Sorry! you don't have any products", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.dialogShowingCart);
    }

    @Test
    public void cartPopupListsTheLinesAndDeletesASwipedOne() {
        inCart("GB-V01", "Tomato", "2.0", "kg", "80.0");
        inCart("GB-V02", "Onion", "450", "gm", "15.75");
        BuyPageBuyyer shop = openShop();
        cartItem(shop).getActionView().performClick();
        assertTrue(shop.popupDialog.isShowing());
        View popup = shop.popupDialog.findViewById(R.id.listpurchase).getRootView();
        // The popup shows today's date in day-month-year form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(popup, R.id.textView_date));
        // The total is the sum of the line costs: 80.0 + 15.75 = 95.75.
        assertEquals("Rs.95.75", text(popup, R.id.textView5));
        RecyclerView list = (RecyclerView) popup.findViewById(R.id.listpurchase);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // by hand before rows are looked up.
        layOut(list);
        assertEquals(2, list.getChildCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // A gram line is shown as its stored number and unit, for example "450 gm".
        assertEquals("Onion|450 gm|Rs.15.75", text(row, R.id.item_name) + "|" + text(row, R.id.item_kg) + "|" + text(row, R.id.item_price));

        swipeLeft(row);
        // The swipe scrolls the row's content left, uncovering its delete button.
        assertTrue(row.getScrollX() > 0);
        // Deleting removes the line from the database, lowers the total to 80.0 and the badge to
        // 1.
        row.findViewById(R.id.btnDelete).performClick();
        assertEquals("Rs.80.0", text(popup, R.id.textView5));
        assertEquals("1", badge(shop).getText().toString());
        assertEquals("[Tomato]", new ProductDatabase(app).getAllProductNames().toString());

        layOut(list);
        // Deleting the last line closes the popup and hides the badge.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        assertFalse(shop.popupDialog.isShowing());
        assertEquals(View.GONE, badge(shop).getVisibility());
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
    }

    private static void swipeLeft(View row) {
        // The gesture starts at x 900 and moves left in 50 px steps down to 500, a 400 px drag
        // that the row reads as a left swipe.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 10, 0));
        for (int x = 850; x >= 500; x -= 50) row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 10, 0));
    }

    private static Data.Order lastOrder() {
        // Returns the last order the map's iteration yields, or null when the backend holds none.
        Data.Order last = null;
        for (Data.Order o : BackendServer.startOnce().data().orders.values()) last = o;
        return last;
    }

    @Test
    public void proceedPlacesTheOrderThroughTheServer() {
        inCart("GB-V01", "Tomato", "2.0", "kg", "80.0");
        inCart("GB-V02", "Onion", "450", "gm", "15.75");
        final BuyPageBuyyer shop = openShop();
        cartItem(shop).getActionView().performClick();
        shop.popupDialog.findViewById(R.id.btn_proceed).performClick();
        // Proceeding sends the order to the backend and shows the success dialog from its answer.
        Wait.until(() -> shop.successDialog != null && shop.successDialog.isShowing());
        final Data.Order order = lastOrder();
        // The order is stored as pending for buyer 1 and seller 1 with the cart total of 95.75.
        assertEquals("1 1 95.75 Pending", order.buyerId + " " + order.sellerId + " " + order.total + " " + order.status);
        View dialog = sellerDialog(shop);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.idrel).getVisibility());
        // The success dialog shows the backend's order id in its otherwise hidden order row.
        assertEquals(String.valueOf(order.id), text(dialog, R.id.txtorder));
        assertEquals(View.GONE, shop.findViewById(R.id.progressBar1).getVisibility());

        // Order lines are uploaded after the order itself, and the cart is cleared only after
        // that, so both are awaited together.
        Wait.until(() -> order.lines.size() == 2 && badge(shop).getVisibility() == View.GONE);
        assertEquals("Onion 450 gm", order.lines.get(1).product + " " + order.lines.get(1).quantity + " " + order.lines.get(1).unit);
        // The 2.0 kg Tomato line is subtracted from the backend's stock, leaving 23 kg.
        assertEquals("23 kg", BackendServer.startOnce().data().product(1, "GB-V01").stock);
        assertEquals(0, new ProductDatabase(app).getProductCount());
        // The popup closes on a short delay; advancing the clock 300 ms lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(shop.popupDialog.isShowing());
    }

    @Test
    public void aFailedStoreKeepsTheCart() {
        // Marking the store endpoint as down makes the line upload fail while the order itself
        // still succeeds.
        BackendServer.startOnce().data().down.add("buyer/store.php");
        inCart("GB-V01", "Tomato", "2.0", "kg", "80.0");
        final BuyPageBuyyer shop = openShop();
        cartItem(shop).getActionView().performClick();
        shop.popupDialog.findViewById(R.id.btn_proceed).performClick();
        Wait.until(() -> shop.successDialog != null && shop.successDialog.isShowing());
        final long end = System.currentTimeMillis() + 1000;
        // There is no event to wait for when nothing changes, so the test waits a fixed second
        // before checking that the failed upload left the cart and badge untouched.
        Wait.until(() -> System.currentTimeMillis() > end);
        assertEquals(1, new ProductDatabase(app).getProductCount());
        assertEquals(View.VISIBLE, badge(shop).getVisibility());
    }

    @Test
    public void sellerDialogShowsTheSellerAndFollowsTheServer() {
        // Follow state and rating are seeded under the key "1/1", built from the buyer and seller
        // ids, which are both 1 here.
        BackendServer.startOnce().data().follows.put("1/1", "on");
        BackendServer.startOnce().data().ratings.put("1/1", 4.5f);
        final BuyPageBuyyer shop = openShop();
        shop.toolbar.getMenu().performIdentifierAction(R.id.moreinfo, 0);
        final View dialog = sellerDialog(shop);
        assertEquals("Green Basket", text(dialog, R.id.name));
        assertEquals("12/300 Banerji Road, Kaloor", text(dialog, R.id.address));
        // The store time's comma-separated ranges are shown one per line.
        assertEquals("7 AM - 1 PM\n4 PM - 9 PM", text(dialog, R.id.strtym));
        // The order row stays hidden when the dialog is opened from the menu instead of after an
        // order.
        assertEquals(View.GONE, dialog.findViewById(R.id.idrel).getVisibility());
        final RatingBar rating = (RatingBar) dialog.findViewById(R.id.seller_rating);
        final SwitchCompat follow = (SwitchCompat) dialog.findViewById(R.id.switchbtn);
        // Rating and follow state arrive from the backend and are polled for.
        Wait.until(() -> rating.getRating() == 4.5f && follow.isChecked());
        // Showing the server's state posts nothing back.
        long settled = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > settled);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(Float.valueOf(4.5f), BackendServer.startOnce().data().ratings.get("1/1"));

        // The switch is marked pressed, as a finger would press it, before the click.
        follow.setPressed(true);
        follow.performClick();
        Wait.until(() -> "Notification deactivated".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the switch off posts "off" under the same key, and turning it on posts "on".
        assertEquals("off", BackendServer.startOnce().data().follows.get("1/1"));
        follow.performClick();
        Wait.until(() -> "Notification activated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("on", BackendServer.startOnce().data().follows.get("1/1"));

        rating.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rating.layout(0, 0, 500, 100);
        // A touch at x 490 of a 500 px bar lands in the last star, giving a rating of 5.
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 490, 50, 0));
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 490, 50, 0));
        assertEquals(5f, rating.getRating(), 0f);
        // The new rating is posted to the backend and replaces the seeded 4.5.
        Wait.until(() -> Float.valueOf(rating.getRating()).equals(BackendServer.startOnce().data().ratings.get("1/1")));
    }

    @Test
    public void sellerDialogCallsAndShowsTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        BuyPageBuyyer shop = openShop();
        shop.toolbar.getMenu().performIdentifierAction(R.id.moreinfo, 0);
        View dialog = sellerDialog(shop);
        dialog.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // The phone icon starts a dial intent with a tel: URI built from the seller's phone extra.
        assertEquals(Intent.ACTION_DIAL + " tel:9447001001", dial.getAction() + " " + dial.getData());

        dialog.findViewById(R.id.img_location).performClick();
        // Without the maps package installed the location icon only shows a toast.
        assertEquals("Google Map Not Installed in Your Device", ShadowToast.getTextOfLatestToast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        dialog.findViewById(R.id.img_location).performClick();
        Intent map = shadowOf(shop).getNextStartedActivity();
        // Once the maps package is present, a geo URI is built from the seller's latitude and
        // longitude extras.
        assertEquals("geo:0,0?q=9.9975,76.3010", map.getData().toString());
    }

    @Test
    public void buyerWithAPurchaseReportsTheSeller() {
        final BuyPageBuyyer shop = openShop();
        shop.toolbar.getMenu().performIdentifierAction(R.id.moreinfo, 0);
        sellerDialog(shop).findViewById(R.id.txtlink).performClick();
        // The report link closes the seller dialog first; the feedback dialog appears only after
        // the backend confirms a purchase from this seller.
        assertFalse(shop.successDialog.isShowing());
        Wait.until(() -> shop.feedback_dialog != null && shop.feedback_dialog.isShowing());
        Dialog report = shop.feedback_dialog;
        report.findViewById(R.id.radiobad).performClick();
        report.findViewById(R.id.btn_search).performClick();
        // A bad rating needs a reason: submitting with the reason empty shows a toast and keeps
        // the dialog open.
        assertEquals("Enter Reason to you selected bad feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.txt_report)).setText("Stale tomatoes");
        report.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> "Feedback Reported".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
        Data.Feedback f = BackendServer.startOnce().data().feedback.get(0);
        // The report is stored with the chosen rating as the word "Bad" and the typed reason.
        assertEquals("1 1 Bad Stale tomatoes", f.buyerId + " " + f.sellerId + " " + f.feedback + " " + f.reason);
    }

    @Test
    public void buyerWithoutAPurchaseCannotReport() {
        BuyPageBuyyer shop = openShop("3", "Vyttila Veg Mart");
        shop.toolbar.getMenu().performIdentifierAction(R.id.moreinfo, 0);
        sellerDialog(shop).findViewById(R.id.txtlink).performClick();
        Wait.until(() -> "You don't have any purchase from this store".equals(ShadowToast.getTextOfLatestToast()));
        // Seller 3 has no purchase by buyer 1 in the seeded data, so only a toast appears and no
        // feedback dialog is created.
        assertEquals(null, shop.feedback_dialog);
    }

    @Test
    public void leavingWithACartAsksFirst() {
        inCart("GB-V01", "Tomato", "2.0", "kg", "80.0");
        BuyPageBuyyer shop = openShop();
        shop.onBackPressed();
        // Back with lines in the cart does not finish; it asks for confirmation first.
        assertFalse(shop.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to cancel this order?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void leavingShowsTheInterstitialWhenDue() {
        final BuyPageBuyyer shop = openShop();
        shop.onBackPressed();
        // With an empty cart Back finishes at once and records the time of the interstitial check.
        assertTrue(shop.isFinishing());
        Wait.until(() -> !PrefsHelper.getAdsTime(app).isEmpty());
        // The stored time uses the "kk:mm a" pattern, whose hour runs from 1 to 24.
        assertEquals(new SimpleDateFormat("kk:mm a").format(new Date()), PrefsHelper.getAdsTime(app));

        // Stored times no clock shows, so that only a shown and closed ad changes them.
        PrefsHelper.setAdsTime(app, "25:01 PM");
        // Four minutes apart within the same hour is not due, so the stored time stays.
        shop.showInterstitialIfDue("25:05 PM", "25:01 PM");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25:01 PM", PrefsHelper.getAdsTime(app));
        // Five minutes apart is due, so the ad is shown and, once closed, the stored time changes.
        shop.showInterstitialIfDue("25:06 PM", "25:01 PM");
        Wait.until(() -> !PrefsHelper.getAdsTime(app).equals("25:01 PM"));
        PrefsHelper.setAdsTime(app, "25:59 PM");
        // A change of hour is due even when only one minute has passed.
        shop.showInterstitialIfDue("26:00 PM", "25:59 PM");
        Wait.until(() -> !PrefsHelper.getAdsTime(app).equals("25:59 PM"));
    }
}
