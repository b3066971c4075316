/*
 * A title-less dialog built from the custom_dialog layout, with a see-through window stretched to
 * full width so that only the layout itself is drawn. The constructor looks every part up once.
 * Each setter fills one part, makes it visible and returns the dialog, so calls can be chained
 * before show().
 */
package com.example.library_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;

/**
 * A dialog with a heading, a text and a positive button, or a view of the caller's own in their place.
 */
public class CustomDialog extends Dialog {

    private final TextView heading;
    private final TextView contents;
    private final Button positiveButton;
    private final FrameLayout customView;
    private final View card;

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because the platform refuses
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // getWindow() is null-checked before the window is styled. The MATCH_PARENT width replaces
        // the platform's narrower default dialog width.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        card = findViewById(R.id.custom_dialog_card);
        heading = (TextView) findViewById(R.id.custom_dialog_heading);
        contents = (TextView) findViewById(R.id.custom_dialog_contents);
        positiveButton = (Button) findViewById(R.id.custom_dialog_positive);
        customView = (FrameLayout) findViewById(R.id.custom_dialog_view);
    }

    public CustomDialog setHeading(int resId) {
        heading.setText(resId);
        heading.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setContents(int resId) {
        contents.setText(resId);
        contents.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setPositiveButton(int resId, View.OnClickListener listener) {
        positiveButton.setText(resId);
        // A later call replaces the listener. Clicking does not dismiss the dialog unless the
        // listener calls dismiss().
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setView(View view) {
        // Clearing the container first keeps only the latest view. A view that already has a
        // parent makes addView throw.
        customView.removeAllViews();
        customView.addView(view);
        customView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setBackgroundResource(int resId) {
        card.setBackgroundResource(resId);
        return this;
    }
}
