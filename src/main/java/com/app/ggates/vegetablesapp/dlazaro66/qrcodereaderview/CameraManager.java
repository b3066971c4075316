/*
 * Owns the camera's lifetime for one reader view. startPreview opens the camera lazily and
 * setPreviewDisplay records the surface; whichever of the two finds the other already present
 * starts the preview. stopPreview releases the camera, so a later start opens it again.
 */
package com.app.ggates.vegetablesapp.dlazaro66.qrcodereaderview;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for a QRCodeReaderView and hands its preview frames to the view.
 */
public class CameraManager {
    private final QRCodeReaderView readerView;
    private Camera camera;
    private SurfaceHolder display;

    CameraManager(QRCodeReaderView readerView) {
        this.readerView = readerView;
    }

    public void startPreview() {
        if (camera == null) {
            try {
                // open throws when the camera is in use or unavailable and returns null when there
                // is no back camera; both cases end in cameraNotFound.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                readerView.cameraNotFound();
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(readerView);
        }
        showOn(display);
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches the view from a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The surface the preview shows on, once it exists; null when it is gone. */
    void setPreviewDisplay(SurfaceHolder holder) {
        display = holder;
        if (camera != null && holder != null) {
            showOn(holder);
        }
    }

    private void showOn(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }
}
