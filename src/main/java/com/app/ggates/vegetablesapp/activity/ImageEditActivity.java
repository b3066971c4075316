/*
 * Lets the user enter a name and pick a picture for an edit screen. Tapping the picture opens
 * ImageSourceDialog, whose choice comes back through onOptionSelected and starts ImageCropActivity
 * with request code 1. onActivityResult then loads the cropped file named in the returned
 * "image-path" extra into the ImageView. The continue button closes the screen only once a
 * non-blank name is typed, and back presses are ignored, so continue is the only way out.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.ggates.vegetablesapp.R;

import widget.ProgressWheel;

public class ImageEditActivity extends AppCompatActivity implements
        ImageSourceDialog.OptionListener {

    public static String TAG = "ImageEditActivity";
    public ImageView profileImage;
    public EditText nameEditText;
    public Button continueButton;
    public int aspectX = 1;
    public int aspectY = 1;
    public Bitmap selectedBitmap;
    public Bitmap currentBitmap;
    public String name = "";
    public String userName = "";
    public String imagePath = "";
    String description = "";
    String category = "";
    String address = "";
    String phone = "";
    String email = "";
    ProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        nameEditText = (EditText) findViewById(R.id.txtEditName);
        profileImage = (ImageView) findViewById(R.id.iv_profileEdit);
        continueButton = (Button) findViewById(R.id.bt_Edit_continue);
        // The cast requires the layout's initial drawable to be a BitmapDrawable; otherwise a
        // ClassCastException is thrown here.
        currentBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
        progressWheel = (ProgressWheel) findViewById(R.id.imageedit_pgbrdownload);

        // The screen opens with the progress wheel hidden and the continue button shown.
        progressWheel.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        userName = intent.getStringExtra("name");
        imagePath = intent.getStringExtra("imgPath");

        // The name is prefilled only when both extras were sent; if only "name" is present, the
        // field stays empty.
        if (userName != null && imagePath != null) {
            nameEditText.setText(userName);
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicModeSelector();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameEditText.getText().toString();
                // Trimming means input like "   " gives length 0 and shows the toast instead of
                // closing.
                if (name.trim().length() > 0) {
                    // No result is set before finishing.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Plese enter your name",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used in openImageCrop; results for any other code are ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // A null path is tolerated because loadSelectedImage skips null.
                    String path = data.getStringExtra("image-path");
                    loadSelectedImage(path);
                    break;

                case Activity.RESULT_CANCELED:
                    break;

                // Any custom result code is treated as a failure and is expected to carry an
                // "error_msg" extra for the toast.
                default:
                    String errMsg = data.getStringExtra("error_msg");
                    Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Load the image selected in ImageCropActivity
     *
     * @param path file path of the cropped image
     */
    private void loadSelectedImage(String path) {
        if (path != null) {
            selectedBitmap = BitmapFactory.decodeFile(path);
            profileImage.setImageBitmap(selectedBitmap);
            // Reading the bitmap back from the view keeps currentBitmap pointing at what is
            // actually displayed.
            currentBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
        }
    }

    /**
     * display a dialog fragment allowing user to choose image source
     */
    private void showPicModeSelector() {
        ImageSourceDialog picModeFragment = new ImageSourceDialog();
        // Registering this activity lets the dialog report the chosen source back through
        // onOptionSelected.
        picModeFragment.setListener(this);
        picModeFragment.show(getFragmentManager(), "picModeSelector");
    }

    /**
     * Start ImageCropActivity for result
     *
     * @param action Either action-camera or action-gallery
     */
    private void openImageCrop(String action) {
        // prepare to start crop activity
        Intent intent = new Intent(this, ImageCropActivity.class);

        // ImageCropActivity reads this extra to decide between the camera and the gallery.
        intent.putExtra("ACTION", action);
// start the activity - we handle returning in onActivityResult
        startActivityForResult(intent, 1);
    }

    @Override
    public void onOptionSelected(String opt) {
        // Matching is case-insensitive, so "camera" gives action-camera; any other string, such as
        // "Gallery", falls through to action-gallery.
        openImageCrop(opt.equalsIgnoreCase("Camera") ? "action-camera"
                : "action-gallery");
    }


    /**
     * Not calling super means the default back behaviour never runs.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
