/*
 * Service that binds nothing and does no work when started. Its only effect is in onTaskRemoved,
 * which resets the saved search fields in PrefsHelper and then stops.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started whenever a search is saved. When the user removes the app's task, the saved search is
 * cleared, so the next launch lists sellers by position again instead of replaying the search.
 */
public class TaskRemove extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service it is not recreated, so onTaskRemoved cannot
        // run until the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PrefsHelper.setUserSearchStatus(getApplicationContext(), " ");
        PrefsHelper.setUserSearchLocation(getApplicationContext(), "");
        PrefsHelper.setUserSearchVegetables(getApplicationContext(), "");
        PrefsHelper.setPriceSearch(getApplicationContext(), "0");
        stopSelf();
    }
}
