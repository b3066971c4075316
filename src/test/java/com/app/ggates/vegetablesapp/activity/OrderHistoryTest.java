/*
 * Robolectric tests for the three order-history screens: ProductCartList (dates with orders),
 * PurchasedSellersList (the orders of one date) and PurchasedList (one order and its cancelling).
 * They run against the shared BackendServer, which is reset before each test, with buyer 1 logged
 * in. Screens are built through open or ordersScreen, which record their controllers so tearDown
 * can destroy them. Loads are asynchronous, so tests idle the main looper and poll with Wait.until
 * instead of asserting at once. The server address lives in the server.url system property;
 * serverDown points it at a closed port, and restart puts it back and broadcasts a connectivity
 * change.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import co.welvito.adbanner.BannerAdContainer;
import server.BackendServer;
import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private Application app;
    private BackendServer server;
    /**
     * Holds every controller built by the helpers, so tearDown can destroy each one and no screen
     * keeps listening after its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.startOnce();
        server.reset();
        // Buyer 1 owns the stored orders; tests that need an empty history switch to another id.
        PrefsHelper.setUserId(app, 1);
    }

    // The order lists listen for refreshes until they are destroyed.
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    // ---- ProductCartList: the dates with orders

    @Test
    public void listsOrderDatesAsTodayYesterdayOrDateAndOpensOne() {
        // Adds yesterday and today to the two stored dates, giving four rows with the stored
        // 12-03-2024 third.
        addOrder(day(-1), "Pending");
        addOrder(day(0), "Pending");
        ProductCartList dates = open(ProductCartList.class, null);
        RecyclerView list = dates.findViewById(R.id.cart_recycler);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("Today", rowText(list, 0, R.id.txtdate));
        assertEquals("Yesterday", rowText(list, 1, R.id.txtdate));
        // Dates other than today and yesterday are shown as stored, and the list runs newest
        // first.
        assertEquals("12-03-2024", rowText(list, 2, R.id.txtdate));
        BannerAdContainer banner = dates.findViewById(R.id.welvito_banner);
        // The banner is filled asynchronously; the wait only confirms that it gets a child.
        Wait.until(() -> banner.getChildCount() > 0);

        // A tap while a change is pending has no row to open.
        View pending = row(list, 0);
        list.getAdapter().notifyDataSetChanged();
        pending.performClick();
        assertNull(shadowOf(dates).getNextStartedActivity());

        // row() measures and lays out the list again, so this freshly bound row opens today's
        // orders.
        row(list, 0).performClick();
        Intent next = shadowOf(dates).getNextStartedActivity();
        assertEquals(PurchasedSellersList.class.getName(), next.getComponent().getClassName());
        // The date travels as the OrderDate extra, in the same dd-MM-yyyy form that day()
        // produces.
        assertEquals(day(0), next.getStringExtra("OrderDate"));
    }

    @Test
    public void showsTheEmptyViewWithoutOrdersAndSaysSoWithoutNetwork() {
        // Buyer 2 has no orders, so the empty view replaces the list once the load returns.
        PrefsHelper.setUserId(app, 2);
        ProductCartList dates = open(ProductCartList.class, null);
        Wait.until(() -> dates.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dates.findViewById(R.id.cart_recycler).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With no active network, the offline screen is checked right after setup, without waiting
        // for any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        PrefsHelper.setUserId(app, 1);
        ProductCartList offline = open(ProductCartList.class, null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.empty).getVisibility());
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloadsTheDatesAndBackGoesHome() {
        ProductCartList dates = open(ProductCartList.class, null);
        RecyclerView list = dates.findViewById(R.id.cart_recycler);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        addOrder(day(0), "Pending");
        // onRefresh is called as a pull would call it. Idling the main looper for a second runs
        // the reload it schedules.
        dates.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        // The added order is dated today, so its date takes the top row.
        assertEquals("Today", rowText(list, 0, R.id.txtdate));

        // Back leaves for HomePageBuyer and finishes the dates screen.
        dates.onBackPressed();
        assertTrue(dates.isFinishing());
        assertEquals(HomePageBuyer.class.getName(), shadowOf(dates).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- PurchasedSellersList: the orders of one date

    @Test
    public void listsTheOrdersOfADateWithTheirStatusAndOpensOne() {
        // One more order on the stored date gives two rows: the added order for seller 3 comes
        // first and stored order 1 second.
        addOrder("10-03-2024", "Pending");
        PurchasedSellersList orders = openOrders("10-03-2024");
        RecyclerView list = orders.findViewById(R.id.recycler_sellers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Vyttila Veg Mart", rowText(list, 0, R.id.name));
        assertEquals("Pending", rowText(list, 0, R.id.sts));
        assertEquals("Green Basket", rowText(list, 1, R.id.name));
        assertEquals("10-03-2024", rowText(list, 1, R.id.dates));
        assertEquals("10:15", rowText(list, 1, R.id.time));
        // Amounts show the double's string form, so 400 appears as 400.0.
        assertEquals("400.0", rowText(list, 1, R.id.amt));
        assertEquals("Delivered", rowText(list, 1, R.id.sts));
        int green = ContextCompat.getColor(app, R.color.colorPrimary);
        // Only the Delivered status is drawn in colorPrimary; the Pending row uses another colour.
        assertEquals(green, ((TextView) row(list, 1).findViewById(R.id.sts)).getCurrentTextColor());
        assertTrue(green != ((TextView) row(list, 0).findViewById(R.id.sts)).getCurrentTextColor());
        BannerAdContainer banner = orders.findViewById(R.id.welvito_banner);
        Wait.until(() -> banner.getChildCount() > 0);

        // The tapped row hands its order id and status to PurchasedList as extras.
        row(list, 1).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(PurchasedList.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("OrderId", 0));
        assertEquals("Delivered", detail.getStringExtra("OrderStatus"));

        orders.onBackPressed();
        // Back from the orders of a date returns to the dates screen.
        assertEquals(ProductCartList.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapIconOpensTheSellersPositionOrSaysTheMapAppIsMissing() {
        PurchasedSellersList orders = openOrders("10-03-2024");
        RecyclerView list = orders.findViewById(R.id.recycler_sellers);
        // With no map app installed, the tap shows a dialog and starts nothing.
        row(list, 0).findViewById(R.id.mapview_seller).performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        assertEquals("Map Not Installed in Your Device", ((TextView) missing.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Once a package with the map app's name is installed, the same tap sends an ACTION_VIEW
        // geo: intent with the seller's coordinates as the query.
        shadowOf(app.getPackageManager()).installPackage(maps);
        row(list, 0).findViewById(R.id.mapview_seller).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("geo:0,0?q=9.9975,76.301", view.getDataString());
    }

    @Test
    public void pullToRefreshReloadsTheOrders() {
        PurchasedSellersList orders = openOrders("10-03-2024");
        RecyclerView list = orders.findViewById(R.id.recycler_sellers);
        addOrder("10-03-2024", "Pending");
        // The first refresh picks up the added order, giving two rows.
        orders.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // A refresh broadcast during a pull: the shown orders stay until the new ones arrive.
        addOrder("10-03-2024", "Pending");
        orders.fetchOrders();
        // A second fetch while the first may still be running must still end at three rows.
        orders.fetchOrders();
        assertEquals(2, list.getAdapter().getItemCount());
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aServerErrorStopsTheSpinnersAndSaysSo() {
        // Appending /gone sends requests to a path the server does not serve, so loads fail with a
        // server error instead of timing out.
        System.setProperty("server.url", System.getProperty("server.url") + "/gone");
        PurchasedSellersList orders = open(PurchasedSellersList.class,
                new Intent(app, PurchasedSellersList.class).putExtra("OrderDate", "10-03-2024"));
        // Lets the first load run and fail before the refresh starts a second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        orders.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a failure, both the pull spinner and the progress bar have to stop; the test reads
        // both fields directly.
        Wait.until(() -> !orders.swipeRefreshLayout.isRefreshing() && orders.progressBar.getVisibility() == View.GONE);
        assertEquals("Server Error, Please try again.", ShadowToast.getTextOfLatestToast());
    }

    // ---- PurchasedList: one order, and cancelling it

    @Test
    public void showsOneOrderWithItsLinesAndCallsTheSeller() {
        PurchasedList order = openOrder("10-03-2024", 0);
        TableLayout lines = order.findViewById(R.id.childtable);
        // The order's line table fills asynchronously; order 1 has two lines.
        Wait.until(() -> lines.getChildCount() == 2);
        assertEquals("Green Basket", text(order, R.id.name));
        assertEquals("10-03-2024", text(order, R.id.dates));
        assertEquals("10:15", text(order, R.id.times));
        assertEquals("9447001001", text(order, R.id.phno));
        assertEquals("400.0", text(order, R.id.amt));
        assertEquals("Delivered", text(order, R.id.sts));
        assertEquals("1", text(order, R.id.orderid));
        // View l is GONE for this Delivered order, but VISIBLE for the Pending order in the
        // cancelling test.
        assertEquals(View.GONE, order.findViewById(R.id.l).getVisibility());
        TableRow first = (TableRow) lines.getChildAt(0);
        assertEquals("1", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("Apple", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("2.0", ((TextView) first.getChildAt(2)).getText().toString());
        // Each line row holds the serial number, product, quantity and price, with the price
        // prefixed by the Rs string.
        assertEquals(order.getString(R.string.Rs) + "360.0", ((TextView) first.getChildAt(3)).getText().toString());

        // The floating button dials the seller's phone with ACTION_DIAL, which needs no call
        // permission.
        order.findViewById(R.id.floating_button).performClick();
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9447001001", dial.getDataString());
    }

    @Test
    public void cancellingAPendingOrderAsksFirstThenCancelsAndRefreshesTheDate() {
        // A gram line, as a shop's order stores 450 gm of carrots.
        Data.Line grams = new Data.Line();
        grams.code = "FF-V02"; grams.product = "Carrot"; grams.quantity = "450"; grams.unit = "gm"; grams.price = 27.0;
        // Order 2 is the Pending order of 12-03-2024. The gram line is added before the screen
        // loads, so the cancel has to return it to stock.
        server.data().orders.get(2).lines.add(grams);
        ActivityController<PurchasedSellersList> screen = ordersScreen("12-03-2024");
        PurchasedSellersList orders = screen.get();
        RecyclerView list = orders.findViewById(R.id.recycler_sellers);
        row(list, 0).performClick();
        // The list screen is paused and stopped but kept alive, so it can take the refresh that
        // follows the cancel.
        screen.pause().stop();
        PurchasedList order = open(PurchasedList.class, shadowOf(orders).getNextStartedActivity());
        Wait.until(() -> ((TableLayout) order.findViewById(R.id.childtable)).getChildCount() == 2);
        assertEquals(View.VISIBLE, order.findViewById(R.id.l).getVisibility());

        order.findViewById(R.id.text_cancel).performClick();
        // The negative button closes the dialog without cancelling, so the server still has
        // Pending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Pending", server.data().orders.get(2).status);

        order.findViewById(R.id.text_cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to cancel this order?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> text(order, R.id.sts).equals("Cancelled"));
        assertEquals(View.GONE, order.findViewById(R.id.l).getVisibility());
        assertEquals("Cancelled", server.data().orders.get(2).status);
        // Cancelling puts each line's quantity back into stock. The 450 gm line is counted as 0.45
        // kg, which gives 12.45 kg.
        Wait.until(() -> server.data().product(2, "FF-F02").stock.equals("16.5 kg"));
        Wait.until(() -> server.data().product(2, "FF-V02").stock.equals("12.45 kg"));

        // The cancel triggers a refresh; idling lets the stopped list reload and show Cancelled in
        // the one row of that date.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> "Cancelled".equals(rowText(list, 0, R.id.sts)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aCancelTheServerRefusesIsShownAndChangesNothing() {
        PurchasedList order = openOrder("12-03-2024", 0);
        // The server's copy changes while the screen still shows Pending, so the cancel request is
        // refused.
        server.data().orders.get(2).status = "Delivered";
        // cancelOrder is called directly, skipping the confirmation dialog.
        order.cancelOrder();
        Wait.until(() -> "This order is Delivered and can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the toast carries the server's message, and the screen keeps its Pending
        // status and view l.
        assertEquals("Pending", text(order, R.id.sts));
        assertEquals(View.VISIBLE, order.findViewById(R.id.l).getVisibility());
    }

    // ---- After a timeout, the restored network restarts the screen that stored its error

    @Test
    public void restoredNetworkRestartsTheDates() throws Exception {
        // The server goes down before the screen opens, so its first load hits a closed port and
        // times out.
        String up = serverDown();
        ProductCartList dates = open(ProductCartList.class, null);
        Wait.until(() -> "Network Timeout Error, Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // A refresh fails the same way, so a second toast is shown.
        dates.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        ProductCartList again = open(ProductCartList.class, restart(up, dates));
        // restart already consumed the one restart intent, and none is left: two failures still
        // gave a single restart.
        assertNull(shadowOf(dates).getNextStartedActivity());
        RecyclerView list = again.findViewById(R.id.cart_recycler);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void restoredNetworkRestartsTheOrdersOfTheDate() throws Exception {
        String up = serverDown();
        PurchasedSellersList orders = open(PurchasedSellersList.class,
                new Intent(app, PurchasedSellersList.class).putExtra("OrderDate", "10-03-2024"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> app.getString(R.string.volley_error_network_timeout).equals(ShadowToast.getTextOfLatestToast()));
        orders.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        PurchasedSellersList again = open(PurchasedSellersList.class, restart(up, orders));
        assertNull(shadowOf(orders).getNextStartedActivity());
        // Idles the new screen's delayed load; 10-03-2024 has one stored order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = again.findViewById(R.id.recycler_sellers);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void restoredNetworkRestartsTheOrder() throws Exception {
        // The detail intent comes from tapping a loaded row, so it is taken while the server is
        // still up.
        Intent detail = openOrderIntent("10-03-2024", 0);
        String up = serverDown();
        PurchasedList order = open(PurchasedList.class, detail);
        Wait.until(() -> app.getString(R.string.volley_error_network_timeout).equals(ShadowToast.getTextOfLatestToast()));
        PurchasedList again = open(PurchasedList.class, restart(up, order));
        // The name is asserted at once while the lines are awaited, so the header does not wait
        // for the reload.
        assertEquals("Green Basket", text(again, R.id.name));
        Wait.until(() -> ((TableLayout) again.findViewById(R.id.childtable)).getChildCount() == 2);
    }

    // ---- helpers

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation to resumed and visible. The controller is kept
        // for tearDown.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Formats dd-MM-yyyy, matching the screens; an offset of -1 on 13 March gives 12-03-2024.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    private void addOrder(String date, String status) {
        Data.Order o = new Data.Order();
        // The id is one more than the number of stored orders, so two stored orders give id 3.
        // Every added order belongs to buyer 1 and seller 3 and totals 30.0.
        o.id = server.data().orders.size() + 1;
        o.buyerId = 1;
        o.sellerId = 3;
        o.date = date;
        o.time = "09:00";
        o.status = status;
        o.total = 30.0;
        server.data().orders.put(o.id, o);
    }

    private ActivityController<PurchasedSellersList> ordersScreen(String date) {
        ActivityController<PurchasedSellersList> screen = Robolectric.buildActivity(PurchasedSellersList.class,
                new Intent(app, PurchasedSellersList.class).putExtra("OrderDate", date)).setup();
        screens.add(screen);
        // Idles the looper so the delayed first load runs, then waits for the adapter it installs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = screen.get().findViewById(R.id.recycler_sellers);
        Wait.until(() -> list.getAdapter() != null);
        return screen;
    }

    private PurchasedSellersList openOrders(String date) {
        return ordersScreen(date).get();
    }

    private Intent openOrderIntent(String date, int position) {
        PurchasedSellersList orders = openOrders(date);
        row(orders.findViewById(R.id.recycler_sellers), position).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    private PurchasedList openOrder(String date, int position) {
        return open(PurchasedList.class, openOrderIntent(date, position));
    }

    // Points the app at a closed port; returns the server's address for serverUp.
    private static String serverDown() throws Exception {
        String up = System.getProperty("server.url");
        // Binding port 0 picks a free port. Closing the socket leaves that port unbound, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        return up;
    }

    // The network comes back: the receiver the failed load registered restarts the screen.
    private Intent restart(String up, android.app.Activity screen) {
        System.setProperty("server.url", up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the receiver that the failed load registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getClass().getName(), next.getComponent().getClassName());
        return next;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind holders, so visible
        // positions have views; a position with no bound holder gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    // The row's text, or null while a reload has emptied the list.
    private static String rowText(RecyclerView list, int position, int id) {
        // Checks the count first, so a position past the end yields null instead of looking for a
        // holder.
        View row = position < list.getAdapter().getItemCount() ? row(list, position) : null;
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
