/*
 * Drives the ProfileEdit screen through Robolectric against a shared BackendServer, with buyer 1
 * logged in through PrefsHelper before every test. Each test either seeds PrefsHelper with
 * storeProfile, so the screen opens from local values, or leaves it empty, so the screen must
 * fetch from the server and store what it gets. Server answers arrive asynchronously, so tests
 * wait on a visible result before asserting. The network-failure test points the server.url system
 * property at a dead port and restores it in a finally block, so later tests still reach the real
 * server.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        // The same server object is used by every test, and later assertions read buyers.get(1)
        // straight from its data. Resetting it stops a name or notification change made by one
        // test from turning up as the starting state of the next.
        BackendServer.startOnce().reset();
        // Id 1 is the buyer whose server record the save and notification tests inspect as
        // buyers.get(1).
        PrefsHelper.setUserId(app, 1);
    }

    @After
    public void settle() throws InterruptedException {
        // A screen's requests still in flight answer here, not into the next test's server data.
        Thread.sleep(500);
        // Idling runs the callbacks those late responses posted to the main thread, so their
        // toasts and preference writes happen before the next test's setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProfileEdit open() {
        // setup() runs create, start and resume. The idle afterwards runs whatever the screen
        // posted to the main looper while starting, so fields set from preferences are in place
        // when open returns.
        ProfileEdit profile = Robolectric.buildActivity(ProfileEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every stored value differs from the server's seed, for example Thrissur here against
     * Ernakulam there. That lets a test tell whether a field was filled from preferences or from
     * the fetch.
     */
    private void storeProfile() {
        PrefsHelper.setUsername(app, "Stored Name");
        PrefsHelper.setPhone(app, "9123456780");
        PrefsHelper.setLocAddress(app, "Stored Street");
        PrefsHelper.setUserImage(app, "NULL");
        PrefsHelper.setLocPlace(app, "Thrissur");
        PrefsHelper.setUserLocation(app, "Ollur");
    }

    @Test
    public void opensFilledFromTheStoredProfile() {
        storeProfile();
        ProfileEdit profile = open();
        assertEquals("Stored Name", text(profile, R.id.txtna));
        assertEquals("9123456780", text(profile, R.id.txtphn));
        assertEquals("Thrissur", ((Spinner) profile.findViewById(R.id.spinnerdst)).getSelectedItem());
        assertEquals("Ollur", text(profile, R.id.txt_dloc));
    }

    @Test
    public void opensFetchedFromTheServerAndStoresIt() {
        final ProfileEdit profile = open();
        // With no stored profile the fields stay empty until the fetch answers, so the test waits
        // on the name field before checking the other fields and the preferences the screen wrote.
        Wait.until(() -> text(profile, R.id.txtna).equals("Anu Thomas"));
        assertEquals("9876543210", text(profile, R.id.txtphn));
        assertEquals("House 21, Church Road", text(profile, R.id.txtad));
        assertEquals("Anu Thomas", PrefsHelper.getUsername(app));
        assertEquals("Ernakulam", PrefsHelper.getLocPlace(app));
    }

    @Test
    public void saveSendsTheProfileAndStoresIt() {
        storeProfile();
        ProfileEdit profile = open();
        ((EditText) profile.findViewById(R.id.txtna)).setText("Anu T");
        profile.findViewById(R.id.txtsave).performClick();
        // The expected toast text starts with a space, and the comparison is exact.
        Wait.until(() -> " Profile Updated...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anu T", PrefsHelper.getUsername(app));
        assertEquals("Anu T", BackendServer.startOnce().data().buyers.get(1).name);
        // Only the name was edited, so the city arriving as Thrissur shows the save sends the
        // district chosen in the spinner along with the typed fields.
        assertEquals("Thrissur", BackendServer.startOnce().data().buyers.get(1).city);
    }

    @Test
    public void saveChecksEmptyFieldsAndThePhoneLength() {
        storeProfile();
        ProfileEdit profile = open();
        ((EditText) profile.findViewById(R.id.txtad)).setText(" ");
        profile.findViewById(R.id.txtsave).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) profile.findViewById(R.id.txtad)).setText("Stored Street");
        ((EditText) profile.findViewById(R.id.txtphn)).setText("91234567");
        // 91234567 has 8 digits, so the length check refuses it with a toast. The server name
        // still being the seed value shows that neither refused click sent anything.
        profile.findViewById(R.id.txtsave).performClick();
        assertEquals("Phone Number is too short", ShadowToast.getTextOfLatestToast());
        assertEquals("Anu Thomas", BackendServer.startOnce().data().buyers.get(1).name);
    }

    @Test
    public void notificationSwitchReadsAndSetsTheServersSetting() {
        storeProfile();
        ProfileEdit profile = open();
        final SwitchCompat toggle = profile.findViewById(R.id.switchbtn);
        // The server's seeded setting for buyer 1 is on, and the switch only shows it once the
        // fetch has answered.
        Wait.until(toggle::isChecked);

        // The toggle is marked pressed so the click resembles a real touch. The final assertion
        // then checks that turning the switch on programmatically from the fetch never produced an
        // "activated" toast.
        toggle.setPressed(true);
        toggle.performClick();
        Wait.until(() -> "Notification deactivated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("off", BackendServer.startOnce().data().buyers.get(1).notification);
        assertFalse(toggle.isChecked());
        // The server's setting shown on opening is not sent back as the user's own choice.
        assertFalse(ShadowToast.showedToast("Notification activated"));
    }

    @Test
    public void pictureChangesThroughImageCropActivityFromTheGallery() throws Exception {
        storeProfile();
        ProfileEdit profile = open();
        profile.findViewById(R.id.iv_profileEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser is the gallery choice; the registration test uses item 0 for the
        // camera.
        shadowOf(chooser).clickOnItem(1);

        Intent cropIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals("action-gallery", cropIntent.getStringExtra("ACTION"));
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The crop screen asks for a pick, so the test writes a real 50 by 70 PNG into the cache
        // directory and returns its file URI as the picked image.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Activities built separately are not linked, so the crop screen's result code and intent
        // are handed back to the profile screen by hand.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The 50 by 70 picture is shown as 50 by 50, which is a square with the shorter side's
        // length.
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_profileEdit)).getDrawable()).getBitmap();
        assertEquals(50, shown.getWidth());
        assertEquals(50, shown.getHeight());
    }

    @Test
    public void aboutIconOpensAboutAndTheLinkOpensTheSellerApp() {
        storeProfile();
        ProfileEdit profile = open();
        profile.findViewById(R.id.about).performClick();
        Intent about = shadowOf(profile).getNextStartedActivity();
        assertEquals(AboutPage.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutPage.class, about).setup();

        // The link is looked up in the profile screen's own layout. Building AboutPage above only
        // confirms that the started intent can launch it.
        TextView link = profile.findViewById(R.id.txtlink);
        assertEquals("Want to sell?", link.getText().toString());
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        // The span's click is recorded on the application, so the VIEW intent is read from its
        // shadow rather than the activity's.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sellerapp", store.getDataString());
    }

    @Test
    public void restoredNetworkRestartsTheProfileAfterALocalityTimeout() throws Exception {
        storeProfile();
        String server = System.getProperty("server.url");
        int closedPort;
        // Port 0 binds any free port. Closing the socket before use leaves nothing listening
        // there, so the screen's requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final ProfileEdit profile;
        try {
            System.setProperty("server.url", "http://127.0.0.1:" + closedPort);
            profile = open();
            // The screen records this error key in preferences when its locality request fails,
            // and the test waits on it to know the failure has been handled.
            Wait.until(() -> "getLocalityError1".equals(PrefsHelper.getConnectionError(app)));
        } finally {
            System.setProperty("server.url", server);
        }
        // The server URL was restored just above, so the connectivity broadcast makes the screen
        // finish and start a fresh ProfileEdit that can reach the real server.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
        assertEquals(ProfileEdit.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
