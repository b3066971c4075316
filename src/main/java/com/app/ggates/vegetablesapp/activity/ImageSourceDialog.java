/*
 * Shows a two-item chooser between camera and gallery and passes the picked label to a listener
 * registered through setListener.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class ImageSourceDialog extends DialogFragment {

    public interface OptionListener {
        void onOptionSelected(String selectedOption);
    }

    private String[] options = {"Camera", "Gallery"};
    private OptionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap only dismisses the list; the callback receives the
                // label text itself, so callers compare against these exact strings.
                if (listener != null) {
                    listener.onOptionSelected(options[which]);
                }
            }
        });
        return builder.create();
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }
}
