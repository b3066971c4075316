/*
 * onCreate launches the camera or the gallery picker once, and onActivityResult turns the returned
 * picture into a bitmap. cropSquare then trims and shrinks it, and the JPEG is written to the
 * app's private files directory. Each exit sets a result before finishing, and finishWithError is
 * the shared failure path.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture from the camera or the gallery, as the ACTION extra says ("action-camera" or
 * "action-gallery"), crops it to a centred square, saves it as a JPEG and returns its path in
 * "image-path". A failure returns RESULT_FIRST_USER with "error_msg"; a cancel returns
 * RESULT_CANCELED.
 */
public class ImageCropActivity extends Activity {
    /**
     * Any ACTION extra other than this, including a missing one, opens the gallery picker.
     */
    private static final String ACTION_CAMERA = "action-camera";
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_PICK_GALLERY = 2;
    /**
     * Side in pixels of the saved square; smaller crops keep their size.
     */
    private static final int MAX_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance launched its picker before it was recreated, and that pending result
        // still arrives in onActivityResult, so launching again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        int requestCode;
        if (ACTION_CAMERA.equals(getIntent().getStringExtra("ACTION"))) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_CODE_TAKE_PICTURE;
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_CODE_PICK_GALLERY;
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            finishWithError("No app found to take a picture");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK reaches the caller as a cancel.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap picture = null;
        try {
            if (requestCode == REQUEST_CODE_TAKE_PICTURE && data != null && data.getExtras() != null) {
                // Without an output URI the capture app returns only a small thumbnail bitmap in
                // the data extra, so that thumbnail is what gets cropped.
                picture = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_CODE_PICK_GALLERY && data != null && data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // decodeStream gives null for content it cannot decode, and the null check
                    // below turns that into an error.
                    picture = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) in.close();
                }
            }
            if (picture == null) {
                finishWithError("Could not read the picture");
                return;
            }
            // The timestamp gives each saved picture its own name, so earlier files stay in place.
            File file = new File(getFilesDir(), "profile_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropSquare(picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra("image-path", file.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | SecurityException e) {
            finishWithError("Could not read the picture: " + e.getMessage());
        }
    }

    private static Bitmap cropSquare(Bitmap picture) {
        // Example: 800x600 gives side 600 and a crop at x 100, y 0, then a scale to 512x512;
        // 300x400 gives side 300 at y 50 and keeps that size.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
    }

    private void finishWithError(String message) {
        Intent result = new Intent();
        result.putExtra("error_msg", message);
        // RESULT_FIRST_USER sets errors apart from the RESULT_CANCELED of a user cancel.
        setResult(RESULT_FIRST_USER, result);
        finish();
    }
}
