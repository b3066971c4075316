// Shared part of the ad network SDK stand-ins: a banner or native view is a plain solid box showing the network's name.
package adnetworks;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderView extends TextView {
    public PlaceholderView(Context context, String network) {
        super(context);
        setText(network + " ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4f));
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
