/*
 * Drives the product screen as a buyer opens it from a seller's shop, with the test backend reset
 * and the user id set to 1 before every test. The screen reads the product's code, price, stock
 * and unit from intent extras. The plus and minus buttons step a quantity that stays between zero
 * and the stock, and the total cost follows the quantity. Adding writes one line per product code
 * into the local cart database. The favourite star and the out-of-stock bell talk to the backend
 * on background threads, so those tests poll with Wait.until for the resulting toast or toggle
 * state.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.database.FavoritesDatabase;
import com.app.ggates.vegetablesapp.database.Product;
import com.app.ggates.vegetablesapp.database.ProductDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;
import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddProductActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Resetting the shared backend keeps favourites and notify requests from one test out of
        // the next.
        BackendServer.startOnce().reset();
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.setUserId(app, 1);
    }

    // Opens a product of seller 1 as its card in a shop tab does.
    private AddProductActivity open(String code, String name, String price, String stock, String category) {
        // A description of "NULL" is what a product without one carries, so the description row is
        // only shown in the six-argument form with real text.
        return open(code, name, price, stock, category, "NULL");
    }

    private AddProductActivity open(String code, String name, String price, String stock, String category, String desc) {
        Intent intent = new Intent(app, AddProductActivity.class)
                .putExtra("buyer_id", "1").putExtra("product_name", name).putExtra("product_image", "")
                .putExtra("product_code", code).putExtra("product_price", price).putExtra("product_qty", stock)
                .putExtra("Category", category).putExtra("product_desc", desc);
        // setup() runs the activity through create, start and resume, so the views are bound and
        // filled before the test reads them.
        return Robolectric.buildActivity(AddProductActivity.class, intent).setup().get();
    }

    private static String text(AddProductActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(AddProductActivity a, int id, int times) {
        // Each tap goes through the view's click listener, so disabled views and clamping behave
        // as they would for a user.
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    @Test
    public void choosesAQuantityAndAddsItToTheCart() {
        AddProductActivity a = open("GB-V01", "Tomato", "40/kg", "25 kg", "vegetable");
        assertEquals("Tomato", text(a, R.id.txt_title));
        // The price string's number before "/" is shown as a double, so "40/kg" renders as 40.0.
        assertEquals("Rs. 40.0", text(a, R.id.txt_cost));
        assertEquals("Quantity 25 kg", text(a, R.id.txt_quantity));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_kg).getVisibility());
        // With a quantity of zero the add button is disabled.
        assertFalse(a.findViewById(R.id.btn_add_pdt).isEnabled());

        tap(a, R.id.img_add, 3);
        tap(a, R.id.img_minus, 1);
        // In kilogram mode each step is 1 kg: three adds and one minus give 1 + 1 + 1 − 1 = 2.0,
        // and the total is 2.0 × 40 = 80.0.
        assertEquals("2.0", text(a, R.id.txt_quantity_value));
        assertEquals("80.0", text(a, R.id.txt_total_cost));
        assertTrue(a.findViewById(R.id.btn_add_pdt).isEnabled());

        tap(a, R.id.btn_add_pdt, 1);
        assertEquals("Successfully product added!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        List<Product> cart = new ProductDatabase(app).getAllProducts();
        assertEquals(1, cart.size());
        assertEquals("2.0 kg 80.0", cart.get(0).getWeight() + " " + cart.get(0).getWgtType() + " " + cart.get(0).getCost());

        // The same product again replaces its line; 1 kg 50 g is stored as 1.05 kg.
        AddProductActivity again = open("GB-V01", "Tomato", "40/kg", "25 kg", "vegetable");
        tap(again, R.id.img_add, 1);
        // Tapping the gram label switches the step to 50 g, so 1 kg plus one step gives 1.05 kg,
        // costing 1.05 × 40 = 42.0.
        tap(again, R.id.txt_gm, 1);
        tap(again, R.id.img_add, 1);
        tap(again, R.id.btn_add_pdt, 1);
        cart = new ProductDatabase(app).getAllProducts();
        assertEquals(1, cart.size());
        assertEquals("1.05 kg 42.0", cart.get(0).getWeight() + " " + cart.get(0).getWgtType() + " " + cart.get(0).getCost());
    }

    @Test
    public void stepsStopAtTheStockAndAtZero() {
        AddProductActivity kg = open("X1", "Beans", "40/kg", "2.5 kg", "vegetable");
        tap(kg, R.id.img_add, 4);
        // Steps clamp at the stock: 1, 2, then 3 exceeds 2.5, so the value stops at 2.5 and costs
        // 2.5 × 40 = 100.0.
        assertEquals("2.5", text(kg, R.id.txt_quantity_value));
        assertEquals("100.0", text(kg, R.id.txt_total_cost));

        AddProductActivity nos = open("GB-V03", "Drumstick", "10/nos", "3 nos", "vegetable");
        // A "nos" unit hides the kilogram choice and counts whole pieces without a decimal point.
        assertEquals(View.GONE, nos.findViewById(R.id.txt_kg).getVisibility());
        tap(nos, R.id.img_add, 5);
        assertEquals("3", text(nos, R.id.txt_quantity_value));
        assertEquals("30.0", text(nos, R.id.txt_total_cost));
        tap(nos, R.id.img_minus, 5);
        assertEquals("0", text(nos, R.id.txt_quantity_value));
        assertFalse(nos.findViewById(R.id.btn_add_pdt).isEnabled());

        AddProductActivity ltr = open("GB-O03", "Coconut Oil", "220/ltr", "15 ltr", "other");
        tap(ltr, R.id.img_add, 3);
        // Litre products step by 0.5, so three adds give 1.5 and 1.5 × 220 = 330.0.
        assertEquals("1.5", text(ltr, R.id.txt_quantity_value));
        assertEquals("330.0", text(ltr, R.id.txt_total_cost));
    }

    @Test
    public void gramsStepByFiftyAndAreStoredAsGrams() {
        AddProductActivity a = open("X2", "Chilli", "200/kg", "0.5 kg", "vegetable");
        // With only 0.5 kg in stock the kilogram choice is disabled, leaving 50 g steps.
        assertFalse(a.findViewById(R.id.txt_kg).isEnabled());
        tap(a, R.id.img_add, 9);
        // Nine 50 g steps make 450 g, shown as 0.45 kg and costing 0.45 × 200 = 90.0.
        assertEquals("0.45", text(a, R.id.txt_quantity_value));
        assertEquals("90.0", text(a, R.id.txt_total_cost));
        tap(a, R.id.btn_add_pdt, 1);
        Product line = new ProductDatabase(app).getAllProducts().get(0);
        // A quantity below one kilogram is written to the cart in grams.
        assertEquals("450 gm", line.getWeight() + " " + line.getWgtType());
    }

    @Test
    public void gramStockStopsAtItsKilogramsAndIsStoredInKilograms() {
        AddProductActivity a = open("X3", "Garlic", "200/kg", "1500 gm", "vegetable");
        // A "1500 gm" stock counts as 1.5 kg: two 1 kg steps clamp at 1.5, costing 300.0.
        tap(a, R.id.img_add, 2);
        assertEquals("1.5", text(a, R.id.txt_quantity_value));
        assertEquals("300.0", text(a, R.id.txt_total_cost));
        tap(a, R.id.txt_gm, 1);
        tap(a, R.id.img_minus, 9);
        // In gram mode nine minus taps subtract 9 × 0.05 = 0.45, leaving 1.05.
        assertEquals("1.05", text(a, R.id.txt_quantity_value));
        tap(a, R.id.btn_add_pdt, 1);
        Product line = new ProductDatabase(app).getAllProducts().get(0);
        assertEquals("1.05 kg 210.0", line.getWeight() + " " + line.getWgtType() + " " + line.getCost());
    }

    @Test
    public void anotherLitreSpellingStepsInLitres() {
        AddProductActivity a = open("X4", "Milk", "50/litre", "10 litre", "other");
        tap(a, R.id.img_add, 1);
        assertEquals("0.5", text(a, R.id.txt_quantity_value));
        assertEquals("25.0", text(a, R.id.txt_total_cost));
        tap(a, R.id.btn_add_pdt, 1);
        Product line = new ProductDatabase(app).getAllProducts().get(0);
        // The "litre" spelling steps in litres as well and is stored with the unit "ltr".
        assertEquals("0.5 ltr", line.getWeight() + " " + line.getWgtType());
    }

    @Test
    public void nothingChosenAddsNothing() {
        AddProductActivity a = open("GB-V01", "Tomato", "40/kg", "25 kg", "vegetable");
        // addProduct is called directly because the button is disabled at zero; the method itself
        // refuses an empty quantity and shows a toast instead.
        a.addProduct();
        assertEquals("No product added!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ProductDatabase(app).getProductCount());
    }

    @Test
    public void starAddsAndRemovesTheFavouriteHereAndOnTheServer() {
        final AddProductActivity a = open("GB-F01", "Apple", "180/kg", "20 kg", "fruit", "Shimla apples");
        // A real description makes the description row visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_description).getVisibility());
        assertEquals("Shimla apples", text(a, R.id.txt_description));
        final ToggleButton star = (ToggleButton) a.findViewById(R.id.togglefav);
        star.performClick();
        // The favourite is posted to the backend and the toast comes from its answer, so the test
        // polls instead of asserting at once.
        Wait.until(() -> "Apple added as favourite".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new FavoritesDatabase(app).isFavorite("GB-F01", "1"));
        // After the answer the favourite exists both in the local favourites database and in the
        // backend's list.
        assertEquals(1, BackendServer.startOnce().data().favourites.size());

        star.performClick();
        Wait.until(() -> "Apple removed from favourite".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new FavoritesDatabase(app).isFavorite("GB-F01", "1"));
        assertEquals(0, BackendServer.startOnce().data().favourites.size());
    }

    @Test
    public void starShowsTheServersFavourite() {
        final AddProductActivity first = open("GB-F02", "Banana", "50/kg", "30 kg", "fruit");
        first.findViewById(R.id.togglefav).performClick();
        Wait.until(() -> "Banana added as favourite".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the local favourites database leaves the backend as the only place that knows
        // about the favourite.
        app.deleteDatabase(new FavoritesDatabase(app).getDatabaseName());

        final AddProductActivity a = open("GB-F02", "Banana", "50/kg", "30 kg", "fruit");
        // On opening, the screen asks the backend and checks the star from its answer, which also
        // writes the favourite back into the local database.
        Wait.until(() -> ((ToggleButton) a.findViewById(R.id.togglefav)).isChecked());
        assertTrue(new FavoritesDatabase(app).isFavorite("GB-F02", "1"));
    }

    @Test
    public void outOfStockBellAsksToBeToldAndStops() {
        final AddProductActivity a = open("GB-F03", "Mango", "120/kg", "0 kg", "fruit");
        final ToggleButton bell = (ToggleButton) a.findViewById(R.id.togglenotify);
        // A "0 kg" stock shows the out-of-stock row and the notify bell.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_outstk).getVisibility());
        assertEquals(View.VISIBLE, bell.getVisibility());
        // notifyStatus is filled from the backend's answer; "off" means no request is stored yet.
        Wait.until(() -> "off".equals(a.notifyStatus));

        bell.performClick();
        Wait.until(() -> "We will let you know when Mango is available".equals(ShadowToast.getTextOfLatestToast()));
        List<Data.Wish> asked = BackendServer.startOnce().data().notifyRequests;
        assertEquals(1, asked.size());

        final AddProductActivity reopened = open("GB-F03", "Mango", "120/kg", "0 kg", "fruit");
        // The reopened screen reads the stored request from the backend and shows the bell
        // checked; a second click removes the request.
        Wait.until(() -> ((ToggleButton) reopened.findViewById(R.id.togglenotify)).isChecked());
        reopened.findViewById(R.id.togglenotify).performClick();
        Wait.until(() -> "Notification about Mango is deactivated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BackendServer.startOnce().data().notifyRequests.size());
    }
}
