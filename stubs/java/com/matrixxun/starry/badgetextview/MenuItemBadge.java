// Stand-in for the MenuItemBadge library helper: dresses a menu item's action layout (icon + badge) and passes its taps on.
package com.matrixxun.starry.badgetextview;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.ggates.vegetablesapp.R;

public class MenuItemBadge {

    public static class Builder {
        private Drawable iconDrawable;
        private Integer iconTintColor;
        private Integer textBackgroundColor;
        private Integer textColor;

        public Builder iconDrawable(Drawable drawable) {
            iconDrawable = drawable;
            return this;
        }

        public Builder iconTintColor(int color) {
            iconTintColor = color;
            return this;
        }

        public Builder textBackgroundColor(int color) {
            textBackgroundColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }
    }

    public static void update(final Activity activity, final MenuItem menuItem, Builder builder) {
        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        ImageView icon = (ImageView) actionView.findViewById(R.id.menu_badge_icon);
        MaterialBadgeTextView badge = (MaterialBadgeTextView) actionView.findViewById(R.id.menu_badge);
        if (builder.iconDrawable != null) {
            Drawable d = builder.iconDrawable.mutate();
            if (builder.iconTintColor != null) d.setColorFilter(builder.iconTintColor, PorterDuff.Mode.SRC_IN);
            icon.setImageDrawable(d);
        }
        if (builder.textBackgroundColor != null) badge.setBackgroundColor(builder.textBackgroundColor);
        if (builder.textColor != null) badge.setTextColor(builder.textColor);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onOptionsItemSelected(menuItem);
            }
        });
    }

    public static MaterialBadgeTextView getBadgeTextView(MenuItem menuItem) {
        if (menuItem == null || menuItem.getActionView() == null) return null;
        return (MaterialBadgeTextView) menuItem.getActionView().findViewById(R.id.menu_badge);
    }
}
