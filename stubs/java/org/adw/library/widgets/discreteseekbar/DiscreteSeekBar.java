// Stand-in for the DiscreteSeekBar library widget: a plain SeekBar over the range dsb_min..dsb_max whose values pass through a NumericTransformer.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /**
     * Only transform is declared here; the library's transformer also has a string form for the
     * bubble.
     */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);
    }

    // Reads an integer layout attribute by its name, whatever namespace the layout gave it.
    private static int attr(AttributeSet attrs, String name, int def) {
        if (attrs == null) return def;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, def);
        }
        return def;
    }

    private NumericTransformer transformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int min = attr(attrs, "dsb_min", 0);
        int max = attr(attrs, "dsb_max", 100);
        int value = attr(attrs, "dsb_value", min);
        setMax(max);
        setMin(min);
        setProgress(value);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The result is dropped, here and in setNumericTransformer, while the library
                // shows it in the value bubble.
                transform(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Shows or hides the value bubble; the stand-in draws none. */
    public void setIndicatorPopupEnabled(boolean enabled) {
    }

    /** Sets the transformer and passes it the maximum (to size the bubble) and then the current value. */
    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
        transform(getMax());
        transform(getProgress());
    }

    private int transform(int value) {
        return transformer == null ? value : transformer.transform(value);
    }
}
