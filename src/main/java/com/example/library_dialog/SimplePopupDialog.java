/*
 * A title-less dialog from the simple_popup_dialog layout, whose window is transparent and full
 * width so that only the layout is seen. setView fills its one container and returns the dialog
 * for chaining.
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

import com.app.ggates.vegetablesapp.R;

/**
 * A plain popup that shows a view of the caller's own on a white card.
 */
public class SimplePopupDialog extends Dialog {

    private final FrameLayout customView;

    public SimplePopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_popup_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        customView = (FrameLayout) findViewById(R.id.simple_popup_dialog_view);
    }

    public SimplePopupDialog setView(View view) {
        // Removing old children first means repeated calls show only the newest view. A view
        // already attached elsewhere must be detached before it is passed in.
        customView.removeAllViews();
        customView.addView(view);
        return this;
    }
}
