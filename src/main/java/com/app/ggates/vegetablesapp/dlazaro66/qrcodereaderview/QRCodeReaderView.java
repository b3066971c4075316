/*
 * Camera preview surface that scans for QR codes: surface callbacks pass the holder to its
 * CameraManager, which feeds preview frames back to onPreviewFrame for decoding with zxing's
 * QRCodeReader. The app sets the listener and calls getCameraManager().startPreview();
 * surfaceCreated by itself only records the surface. With a listener set, every frame ends in
 * exactly one listener call, found or not found.
 */
package com.app.ggates.vegetablesapp.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Camera preview that decodes every preview frame with zxing and reports QR codes to its listener.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    private OnQRCodeReadListener onQRCodeReadListener;
    private final CameraManager cameraManager;
    private final QRCodeReader qrCodeReader = new QRCodeReader();

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraManager = new CameraManager(this);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        onQRCodeReadListener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    void cameraNotFound() {
        if (onQRCodeReadListener != null) {
            onQRCodeReadListener.cameraNotFound();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and releases the camera before dropping the holder, since the preview surface is
        // going away.
        cameraManager.stopPreview();
        cameraManager.setPreviewDisplay(null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (onQRCodeReadListener == null) {
            return;
        }
        // The default preview format, NV21, begins with a full-size luminance plane, so the whole
        // frame at the preview size serves as zxing's greyscale source, with no crop or mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            ResultPoint[] resultPoints = result.getResultPoints();
            // Corner points stay in the camera's frame coordinates; the 90-degree display rotation
            // does not apply to callback data.
            PointF[] points = new PointF[resultPoints == null ? 0 : resultPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            onQRCodeReadListener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // Fires on every frame without a readable code, so while nothing is found this runs at
            // the preview frame rate.
            onQRCodeReadListener.QRCodeNotFoundOnCamImage();
        } finally {
            // Reset clears the reader's state between frames, whether decoding succeeded or threw.
            qrCodeReader.reset();
        }
    }
}
