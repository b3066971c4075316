/*
 * A link span that keeps URLSpan's colour and click behaviour but draws no underline.
 */
package com.app.ggates.vegetablesapp.activity;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
