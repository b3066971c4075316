/*
 * Drives Registration_Page through Robolectric against a freshly reset BackendServer. Choosing a
 * district sends a locality request that fills the locality suggestions. Register validates the
 * fields, posts the buyer, and on success writes status, phone and location to PrefsHelper, then
 * hands over to Login_Page_Buyyer in NewReg mode. The other tests cover the empty-field dialog,
 * the phone-length toasts, refusal by the server, a locality timeout followed by a connectivity
 * broadcast, the camera path through ImageCropActivity, and the already-registered link.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;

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
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Registration_PageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new page is built before every test, so typed text and the chosen district never carry
     * over between tests.
     */
    private Registration_Page page;

    @Before
    public void openRegistration() {
        BackendServer.startOnce().reset();
        page = Robolectric.buildActivity(Registration_Page.class).setup().get();
    }

    /**
     * The district is found by name among the adapter's items, so tests do not depend on the
     * list's order or its placeholder entry. Idling afterwards lets the selection listener run,
     * and that is what sends the locality request.
     */
    private void chooseDistrict(String district) {
        Spinner spinner = page.findViewById(R.id.spinner_city);
        List<String> districts = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) districts.add((String) spinner.getAdapter().getItem(i));
        spinner.setSelection(districts.indexOf(district));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(String name, String phone, String address, String locality) {
        ((EditText) page.findViewById(R.id.txtname)).setText(name);
        ((EditText) page.findViewById(R.id.txtphno)).setText(phone);
        ((EditText) page.findViewById(R.id.txtadd)).setText(address);
        ((AutoCompleteTextView) page.findViewById(R.id.txtlocality)).setText(locality);
    }

    /**
     * The page shows an appcompat dialog, so its title view is found through the appcompat
     * alertTitle id, after checking the dialog is actually showing.
     */
    private CharSequence latestDialogTitle() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText();
    }

    @Test
    public void registerStoresTheBuyerAndOpensLoginInNewRegMode() {
        Spinner spinner = page.findViewById(R.id.spinner_city);
        // Position 0 cannot be selected, so an untouched spinner counts as no district chosen.
        assertFalse(((ListAdapter) spinner.getAdapter()).isEnabled(0));
        chooseDistrict("Ernakulam");
        final AutoCompleteTextView locality = page.findViewById(R.id.txtlocality);
        // Ernakulam's locality list on the server has five entries, with Kaloor first, and they
        // only arrive once the request answers.
        Wait.until(() -> locality.getAdapter() != null && locality.getAdapter().getCount() == 5);
        assertEquals("Kaloor", locality.getAdapter().getItem(0));

        fill("Rahul Nair", "9000000001", "Near Town Hall", "Kakkanad");
        page.findViewById(R.id.btn_register).performClick();
        // A successful registration finishes the page, so finishing marks that the server's answer
        // has been handled.
        Wait.until(() -> page.isFinishing());

        assertEquals("registersuccess", PrefsHelper.getRegistrationStatusFlag(app));
        assertEquals("NewReg", PrefsHelper.getUserStatus(app));
        assertEquals("9000000001", PrefsHelper.getPhone(app));
        assertEquals("Ernakulam", PrefsHelper.getLocPlace(app));
        assertEquals("Kakkanad", PrefsHelper.getUserLocation(app));

        // The login screen is built from the intent the page started. It shows the registered
        // phone and keeps that field disabled.
        Intent next = shadowOf(page).getNextStartedActivity();
        Login_Page_Buyyer login = Robolectric.buildActivity(Login_Page_Buyyer.class, next).setup().get();
        EditText phone = login.findViewById(R.id.txtname);
        assertEquals("9000000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    @Test
    public void emptyFieldShowsTheDialogAndAWrongPhoneLengthIsRefused() {
        // Every text field is filled but no district is chosen, and that alone brings up the
        // empty-check dialog.
        fill("Rahul Nair", "9000000001", "Near Town Hall", "Kakkanad");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.emptycheckdialog), latestDialogTitle().toString());

        chooseDistrict("Ernakulam");
        // 900000001 has 9 digits and is refused as too short, and the phone field is cleared. The
        // success test uses exactly 10 digits.
        fill("Rahul Nair", "900000001", "Near Town Hall", "Kakkanad");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals("Phone Number is too short", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) page.findViewById(R.id.txtphno)).getText().toString());

        // 90000000011 has 11 digits and is refused as too long, and the page stays open.
        fill("Rahul Nair", "90000000011", "Near Town Hall", "Kakkanad");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals("Phone Number is too long", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void serverRefusalIsShown() {
        chooseDistrict("Ernakulam");
        // 9876543210 already belongs to the seeded buyer, so the server refuses it and the page
        // shows the server's message.
        fill("Anu Thomas", "9876543210", "House 21, Church Road", "Kaloor");
        page.findViewById(R.id.btn_register).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The registration flag reads as an empty string when nothing was stored, so refusal
        // writes no status.
        assertEquals("", PrefsHelper.getRegistrationStatusFlag(app));
    }

    @Test
    public void profilePictureComesFromTheCameraThroughImageCropActivity() {
        page.findViewById(R.id.iv_profileEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser is the camera choice, which the crop screen answers with an
        // image-capture request.
        shadowOf(chooser).clickOnItem(0);

        Intent cropIntent = shadowOf(page).getNextStartedActivity();
        assertEquals("action-camera", cropIntent.getStringExtra("ACTION"));
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        Intent capture = shadowOf(crop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera result carries the bitmap in the "data" extra. An 80 by 60 picture comes back
        // as 60 by 60, a square with the shorter side's length, and the crop screen finishes
        // itself after handling it.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        shadowOf(crop).receiveResult(capture, Activity.RESULT_OK, photo);
        assertTrue(crop.isFinishing());

        shadowOf(page).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_profileEdit)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void restoredNetworkRestartsRegistrationAfterALocalityTimeout() throws Exception {
        String server = System.getProperty("server.url");
        // The port is taken from a socket that is closed when this block ends, so the locality
        // request that follows finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            chooseDistrict("Kollam");
            Wait.until(() -> "getLocalityError".equals(PrefsHelper.getConnectionError(app)));
            // The failed locality request shows the network-timeout string and stores its error
            // key, which the test waits on.
            assertEquals(app.getString(R.string.volley_error_network_timeout), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("server.url", server);
        }
        // With the real URL back in place, the connectivity broadcast makes the page finish and
        // start a new Registration_Page.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Registration_Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alreadyRegisteredLinkOpensLoginInAlreadyRegMode() {
        // The link stores AlreadyReg before opening login. In that mode the phone field is
        // editable and only the OTP button is shown.
        page.findViewById(R.id.textreg).performClick();
        assertEquals("AlreadyReg", PrefsHelper.getUserStatus(app));
        Intent next = shadowOf(page).getNextStartedActivity();
        Login_Page_Buyyer login = Robolectric.buildActivity(Login_Page_Buyyer.class, next).setup().get();
        assertTrue(login.findViewById(R.id.txtname).isEnabled());
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.btn_otp_login).getVisibility());
        assertEquals(android.view.View.GONE, login.findViewById(R.id.btn_login).getVisibility());
    }
}
