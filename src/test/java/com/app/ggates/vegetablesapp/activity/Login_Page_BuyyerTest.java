/*
 * Robolectric tests for the buyer login screen, run against the in-process BackendServer. Before
 * building the activity, each test stores the user status (NewReg or AlreadyReg) and a phone in
 * PrefsHelper. It then requests an OTP, waits for the button to turn into SUBMIT, types the code
 * the server recorded for that phone, and submits. Outcomes are read back from PrefsHelper,
 * toasts, the next started activity and the server's own data.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Login_Page_BuyyerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // reset puts the shared server back to its starting data, so OTPs and profiles from other
        // tests do not carry over.
        BackendServer.startOnce().reset();
    }

    private Login_Page_Buyyer openLogin(String userStatus) {
        // Both values are stored before the activity is built, so they are already in place when
        // it is created.
        PrefsHelper.setUserStatus(app, userStatus);
        PrefsHelper.setPhone(app, "9876543210");
        return Robolectric.buildActivity(Login_Page_Buyyer.class).setup().get();
    }

    /** Taps the button for an OTP, waits until it turns into SUBMIT and types the OTP the SMS brought. */
    private static Button requestOtp(Login_Page_Buyyer login, int buttonId) {
        final Button button = login.findViewById(buttonId);
        button.performClick();
        // The OTP request runs asynchronously, and the label change is the signal the test waits
        // for.
        Wait.until(() -> button.getText().toString().equals("SUBMIT"));
        EditText otp = login.findViewById(R.id.txtpwd);
        // The field starts empty and enabled, so the code has to be typed in from the server's
        // record.
        assertEquals("", otp.getText().toString());
        assertTrue(otp.isEnabled());
        // This is the OTP the server generated for this phone, standing in for what the SMS would
        // deliver.
        otp.setText(BackendServer.startOnce().data().otps.get("9876543210"));
        return button;
    }

    private static void typeWrongOtp(Login_Page_Buyyer login) {
        EditText otp = login.findViewById(R.id.txtpwd);
        // Always types a code different from the current text: if the real OTP happens to be
        // 000000, 111111 is used instead.
        otp.setText(otp.getText().toString().equals("000000") ? "111111" : "000000");
    }

    @Test
    public void newRegOtpIsTypedFromTheSmsAndSubmitLogsInWithTheFcmId() {
        // The FCM id is stored before login, so the submit can hand it to the server for buyer 1.
        PrefsHelper.setFcmId(app, "token-anu");
        final Login_Page_Buyyer login = openLogin("NewReg");
        Button button = requestOtp(login, R.id.btn_login);
        button.performClick();
        Wait.until(() -> login.isFinishing());
        // Buyer 1 is the account the server holds for this phone, so a successful login stores id
        // 1.
        assertEquals(1, PrefsHelper.getUserId(app));
        assertEquals("loginsuccess", PrefsHelper.getLoginStatusFlag(app));
        assertEquals(HomePageBuyer.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The FCM id reaches the server only after the screen finishes, so it gets its own wait.
        Wait.until(() -> "token-anu".equals(BackendServer.startOnce().data().buyers.get(1).fcmId));
    }

    @Test
    public void wrongOtpIsRefusedWithTheServersMessage() {
        final Login_Page_Buyyer login = openLogin("NewReg");
        Button button = requestOtp(login, R.id.btn_login);
        typeWrongOtp(login);
        button.performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused OTP leaves the login flag empty and the screen open.
        assertEquals("", PrefsHelper.getLoginStatusFlag(app));
    }

    @Test
    public void alreadyRegLoginFetchesAndStoresTheProfile() {
        final Login_Page_Buyyer login = openLogin("AlreadyReg");
        ((EditText) login.findViewById(R.id.txtname)).setText("9876543210");
        requestOtp(login, R.id.btn_otp_login).performClick();
        Wait.until(() -> login.isFinishing());
        assertEquals(1, PrefsHelper.getUserId(app));
        // The profile is fetched after the screen finishes, so its fields are awaited rather than
        // asserted at once.
        Wait.until(() -> "Anu Thomas".equals(PrefsHelper.getUsername(app)));
        assertEquals("House 21, Church Road", PrefsHelper.getLocAddress(app));
        assertEquals("Ernakulam", PrefsHelper.getLocPlace(app));
        assertEquals("Kaloor", PrefsHelper.getUserLocation(app));
    }

    @Test
    public void alreadyRegWrongOtpIsRefused() {
        final Login_Page_Buyyer login = openLogin("AlreadyReg");
        ((EditText) login.findViewById(R.id.txtname)).setText("9876543210");
        Button button = requestOtp(login, R.id.btn_otp_login);
        typeWrongOtp(login);
        button.performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please check your enterd Mobile No. & OTP", ShadowToast.getTextOfLatestToast());
        // A refused OTP stores no user id, so 0 is read back.
        assertEquals(0, PrefsHelper.getUserId(app));
    }

    @Test
    public void phoneOfOtherThanTenDigitsIsRefusedAndBackGoesToRegistration() {
        Login_Page_Buyyer login = openLogin("AlreadyReg");
        ((EditText) login.findViewById(R.id.txtname)).setText("98765");
        login.findViewById(R.id.btn_otp_login).performClick();
        assertEquals("Phone Number is too short", ShadowToast.getTextOfLatestToast());

        // Back from login opens Registration_Page and finishes this screen.
        login.onBackPressed();
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(Registration_Page.class.getName(), back.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
