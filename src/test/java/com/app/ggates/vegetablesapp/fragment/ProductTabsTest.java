/*
 * Robolectric tests for the buyer's shop screen. setUp resets the BackendServer and stores user id
 * 1. Each test opens BuyPageBuyyer through openShop, picks a tab fragment by class with tab, and
 * reads its grid. products waits until the grid's adapter has items before copying the tab's
 * names, so no assertion reads a list that is still empty. The tests cover the names on each tab,
 * the span count on phone and tablet widths, tapping a card, pull-to-refresh, a failing server URL
 * and no network.
 */
package com.app.ggates.vegetablesapp.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.activity.AddProductActivity;
import com.app.ggates.vegetablesapp.activity.BuyPageBuyyer;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

    private Application app;

    @Before
    public void setUp() {
        // reset runs before every test so each starts from the same server data;
        // pullToRefreshReloads edits that data mid-test.
        BackendServer.startOnce().reset();
        app = RuntimeEnvironment.getApplication();
        // The id is stored before any activity is built, so screens that read the user id see 1.
        PrefsHelper.setUserId(app, 1);
    }

    // Opens seller 1's shop as a seller card does.
    private BuyPageBuyyer openShop() {
        // Every value is put as a String, numbers and coordinates included, and the rate is the
        // text null rather than a missing extra.
        Intent intent = new Intent(app, BuyPageBuyyer.class)
                .putExtra("buyyerid", "1").putExtra("sellerid", "1").putExtra("sellername", "Green Basket")
                .putExtra("sellerrate", "null").putExtra("sellerlocation", "Kaloor").putExtra("sellerphone", "9447001001")
                .putExtra("selleraddress", "12/300 Banerji Road, Kaloor").putExtra("sellerpropic", "")
                .putExtra("sellercity", "Ernakulam").putExtra("sellerlati", "9.9975").putExtra("sellerlongi", "76.3010")
                .putExtra("sellertime", "NO");
        // setup drives the activity through create, start and resume, which attaches its tab
        // fragments.
        BuyPageBuyyer shop = Robolectric.buildActivity(BuyPageBuyyer.class, intent).setup().get();
        // Idling the main looper runs posted work, so the fragments have views before tab and grid
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    /**
     * Returns the first attached fragment of the given class. Throwing AssertionError makes a
     * missing tab fail with its class name instead of a null pointer later.
     */
    private static <T extends Fragment> T tab(BuyPageBuyyer shop, Class<T> type) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView grid(Fragment tab) {
        // All three tabs use the id recycler1 for their grid. getView returns null until the
        // fragment's view exists, so this depends on openShop having idled.
        return (RecyclerView) tab.getView().findViewById(R.id.recycler1);
    }

    private static List<String> products(Fragment tab) {
        final RecyclerView list = grid(tab);
        // The adapter only has items after the product fetch answers, so reading names earlier
        // could give an empty list.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        // The three tab classes expose names separately, so each is checked and cast in turn; a
        // fragment of any other class yields an empty list.
        if (tab instanceof FruitFragment) names.addAll(((FruitFragment) tab).names);
        if (tab instanceof VegetablesFragment) names.addAll(((VegetablesFragment) tab).names);
        if (tab instanceof OtherFragment) names.addAll(((OtherFragment) tab).names);
        return names;
    }

    @Test
    public void tabsListTheSellersProductsInAGridOfTwo() {
        BuyPageBuyyer shop = openShop();
        assertEquals("[Apple, Banana, Mango]", products(tab(shop, FruitFragment.class)).toString());
        assertEquals("[Tomato, Onion, Drumstick]", products(tab(shop, VegetablesFragment.class)).toString());
        assertEquals("[Coconut, Curry Leaves, Coconut Oil]", products(tab(shop, OtherFragment.class)).toString());
        // On the default phone configuration the grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid(tab(shop, FruitFragment.class)).getLayoutManager()).getSpanCount());
    }

    /**
     * The sw720dp qualifier runs the test with a smallest width of 720dp, and there the grid has
     * four columns.
     */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletGridHasFourColumns() {
        BuyPageBuyyer shop = openShop();
        assertEquals(4, ((GridLayoutManager) grid(tab(shop, OtherFragment.class)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void productCardOpensAddProduct() {
        BuyPageBuyyer shop = openShop();
        VegetablesFragment vegetables = tab(shop, VegetablesFragment.class);
        products(vegetables);
        RecyclerView grid = grid(vegetables);
        // Measuring and laying out the grid at 1080 by 1920 pixels creates its item views; without
        // this, findViewHolderForAdapterPosition would find no holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the second vegetable, Onion, given the order Tomato, Onion, Drumstick
        // asserted earlier.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity returns the intent the click passed to startActivity.
        Intent add = shadowOf(shop).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Onion", add.getStringExtra("product_name"));
        assertEquals("GB-V02", add.getStringExtra("product_code"));
        assertEquals("35/kg", add.getStringExtra("product_price"));
        assertEquals("vegetable", add.getStringExtra("Category"));
        // buyer_id arrives as the string 1, matching both the stored user id and the buyyerid
        // extra.
        assertEquals("1", add.getStringExtra("buyer_id"));
    }

    @Test
    public void pullToRefreshReloads() {
        BuyPageBuyyer shop = openShop();
        final OtherFragment other = tab(shop, OtherFragment.class);
        assertEquals(3, products(other).size());
        // Removing code GB-O02 from the server's data takes Curry Leaves out, leaving two of the
        // three products on this tab.
        BackendServer.startOnce().data().products.removeIf(p -> p.code.equals("GB-O02"));
        other.onRefresh();
        // The wait covers both the new size and the end of the refreshing state, so the assertion
        // cannot run while the reload is still in progress.
        Wait.until(() -> other.names.size() == 2 && !other.swipeContainer.isRefreshing());
        assertEquals("[Coconut, Coconut Oil]", other.names.toString());
    }

    @Test
    public void aServerErrorShowsThePullableEmptyView() {
        // Appending /gone to server.url makes the tabs' requests fail. It is set before openShop
        // so every fetch uses it.
        System.setProperty("server.url", System.getProperty("server.url") + "/gone");
        BuyPageBuyyer shop = openShop();
        OtherFragment other = tab(shop, OtherFragment.class);
        // On a failed fetch the tab shows swipeContainer1, which holds the empty view, and hides
        // swipeContainer, so the empty view itself can be pulled.
        Wait.until(() -> other.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.swipeContainer1.getVisibility());
        assertEquals(View.GONE, other.swipeContainer.getVisibility());
        FruitFragment fruit = tab(shop, FruitFragment.class);
        VegetablesFragment vegetables = tab(shop, VegetablesFragment.class);
        Wait.until(() -> fruit.emptyView.getVisibility() == View.VISIBLE && vegetables.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fruit.swipeContainer1.getVisibility());
        assertEquals(View.VISIBLE, vegetables.swipeContainer1.getVisibility());
    }

    @Test
    public void noNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tabs handle the missing connection while openShop runs, so
        // these assertions need no waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        FruitFragment fruit = tab(openShop(), FruitFragment.class);
        assertEquals(View.VISIBLE, fruit.emptyView.getVisibility());
        assertEquals(View.GONE, fruit.recycler.getVisibility());
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
