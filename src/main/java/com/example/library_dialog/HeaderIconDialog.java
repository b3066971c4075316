/*
 * A title-less dialog from the header_icon_dialog layout, with a see-through, full-width window.
 * setIcon fills the header icon and setView fills the body container; both return the dialog so
 * calls can be chained before show().
 */
package com.example.library_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.ggates.vegetablesapp.R;

/**
 * A dialog with an icon in its header above a view of the caller's own.
 */
public class HeaderIconDialog extends Dialog {

    private final ImageView icon;
    private final FrameLayout customView;

    public HeaderIconDialog(Context context) {
        super(context);
        // As in the other dialogs, the feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.header_icon_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        icon = (ImageView) findViewById(R.id.header_icon_dialog_icon);
        customView = (FrameLayout) findViewById(R.id.header_icon_dialog_view);
    }

    public HeaderIconDialog setIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public HeaderIconDialog setView(View view) {
        // Each call drops the previous view. Unlike CustomDialog.setView, this leaves the
        // container's visibility as the layout sets it.
        customView.removeAllViews();
        customView.addView(view);
        return this;
    }
}
