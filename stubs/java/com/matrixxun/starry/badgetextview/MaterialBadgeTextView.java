// Stand-in for the MaterialBadgeTextView library view: a small round badge that shows a count.
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialBadgeTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(100f);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setBadgeCount(String count) {
        setText(count);
    }
}
