/*
 * Shows a dialog with a discrete seek bar for picking a distance, and passes the choice to the
 * rest of the app through stored preferences and a local broadcast. Each value the seek bar
 * formats is written to PrefsHelper. The done button later reads that stored value back instead of
 * asking the bar, so the bar must have reported a value before the broadcast carries the current
 * pick. Done sends "TAG_DISTANCE_ADD" with the number as a string extra and then closes the
 * dialog.
 */
package com.app.ggates.vegetablesapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DistanceDialog extends DialogFragment {

    DiscreteSeekBar seekBar;
    TextView titleText,countText,doneButton;
    /**
     * Only used for the first label text, which with this value reads "0KM"; later labels come
     * from the transformer as a bare number.
     */
    int distance = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.thread_count_selection, container, false);
        getDialog().setTitle("Distance in KM");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        seekBar = (DiscreteSeekBar) rootView.findViewById(R.id.thread_count_no);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);
        countText = (TextView) rootView.findViewById(R.id.txt_count);
        doneButton = (TextView) rootView.findViewById(R.id.txt_done);
        seekBar.setProgress(3);
        seekBar.setIndicatorPopupEnabled(false);
        countText.setText(distance+"KM");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the value last persisted by the transformer, so a distance of 5 picked on
                // the bar is sent as the string "5".
                int distanceCount = PrefsHelper.getDistanceThreadCount(getActivity());
                LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
                Intent intent = new Intent("TAG_DISTANCE_ADD");
                intent.putExtra("dist", String.valueOf(distanceCount));
                mgr.sendBroadcast(intent);
                getDialog().cancel();
            }
        });
        // The bar calls this with each value it displays, so it also serves as the change hook: it
        // updates the label and persists the value on every call, then returns the value unchanged
        // so the bar shows the raw number.
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                countText.setText(""+value);
                PrefsHelper.setDistanceThreadCount(getActivity(), value);
                return value;
            }
        });

        return rootView;
    }
}
