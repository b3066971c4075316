// Stand-in for the Smaato SDK's ad view: a plain placeholder holding the settings.
package com.smaato.soma;

import android.content.Context;

import com.smaato.soma.internal.requests.settings.UserSettings;

import adnetworks.PlaceholderView;

public class BaseView extends PlaceholderView {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();

    public BaseView(Context context) {
        super(context, "Smaato");
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
