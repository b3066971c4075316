/*
 * Tests the QR scanner activity by feeding it camera frames through Robolectric's camera shadow.
 * Before each test the backend server is reset and the static scanLocked flag is cleared. The flag
 * is cleared again afterwards, so a lock left by one scan cannot stop the next test from scanning.
 * showToCamera renders text as a QR code into a preview frame. The tests check four cases: a
 * seller id opens HomePageBuyer with that id, a closed shop shows a toast and goes home without
 * the intentfrom extra, other text is refused, and pausing releases the camera.
 */
package com.app.ggates.vegetablesapp.Qrcodereader;

import android.content.Intent;
import android.hardware.Camera;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.activity.HomePageBuyer;
import com.app.ggates.vegetablesapp.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecoderActivity_fragmentTest {
    private ActivityController<DecoderActivity_fragment> controller;
    private DecoderActivity_fragment scanner;

    @Before
    public void openScanner() {
        BackendServer.startOnce().reset();
        DecoderActivity_fragment.scanLocked = false;
        controller = Robolectric.buildActivity(DecoderActivity_fragment.class).setup();
        scanner = controller.get();
    }

    @After
    public void closeScanner() {
        DecoderActivity_fragment.scanLocked = false;
    }

    /** Shows the QR code of the text to the camera, as one NV21 preview frame. */
    private void showToCamera(String text) throws Exception {
        QRCodeReaderView view = scanner.findViewById(R.id.qrdecoderview);
        // The camera is read from the camera manager's private field, so the test uses the same
        // instance the view previews from.
        Camera camera = ReflectionHelpers.getField(view.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square as tall as the preview, so it fills the frame vertically.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter
        // resolution, so it takes width times height times 3/2 bytes; a 640 by 480 preview needs
        // 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the picture has no color. The loop below overwrites only the
        // luminance plane.
        Arrays.fill(frame, (byte) 128);
        // Centres the code horizontally: a 640 wide preview and a 480 wide code give left = 80.
        int left = (size.width - code.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left;
                boolean dark = cx >= 0 && cx < code.getWidth() && y < code.getHeight() && code.get(cx, y);
                // Dark modules get luminance 0, and everything else gets 255, including the side
                // bands outside the code.
                frame[y * size.width + x] = dark ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void sellerCodeOpensHomeWithThatSeller() throws Exception {
        showToCamera("1~G-STORE-Seller~shop");
        // The seller lookup completes asynchronously, so the test polls until the scanner
        // finishes.
        Wait.until(() -> scanner.isFinishing());
        Intent home = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HomePageBuyer.class.getName(), home.getComponent().getClassName());
        assertEquals("QRCode", home.getStringExtra("intentfrom"));
        // The seller id is the part of the text before the first tilde.
        assertEquals(Collections.singletonList("1"), home.getStringArrayListExtra("SellerId"));
    }

    @Test
    public void closedShopSaysSoAndGoesHomeAndTheNextScannerLooksUpAgain() throws Exception {
        showToCamera("5~G-STORE-Seller~shop");
        Wait.until(() -> scanner.isFinishing());
        assertEquals("This Shop is Closed", ShadowToast.getTextOfLatestToast());
        // The closed shop still starts an activity, but without the intentfrom extra.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity().getStringExtra("intentfrom"));

        // A fresh scanner must look the seller up again instead of reusing the closed-shop answer.
        scanner = Robolectric.buildActivity(DecoderActivity_fragment.class).setup().get();
        showToCamera("1~G-STORE-Seller~shop");
        Wait.until(() -> scanner.isFinishing());
        assertEquals(Collections.singletonList("1"), shadowOf(scanner).getNextStartedActivity().getStringArrayListExtra("SellerId"));
    }

    @Test
    public void otherCodeIsNotASellerId() throws Exception {
        showToCamera("https://example.org/menu");
        // The refusal toast is asserted without waiting, so it must be shown while the frame is
        // handled.
        assertEquals("Not a seller id", ShadowToast.getTextOfLatestToast());
        assertTrue(!scanner.isFinishing());
    }

    @Test
    public void pausingStopsTheCamera() {
        QRCodeReaderView view = scanner.findViewById(R.id.qrdecoderview);
        Camera camera = ReflectionHelpers.getField(view.getCameraManager(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        controller.pause();
        // Pausing the activity must release the camera it was previewing with.
        assertTrue(shadowOf(camera).isReleased());
    }
}
