/*
 * A started service that does no work of its own: every start command stops it again straight
 * away.
 */
package com.app.ggates.vegetablesapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The badge service HomePageBuyer starts on each creation. The order count behind the cart badge
 * is fetched by HomePageBuyer's menu itself, so each start command only ends the service.
 */
public class BackgroundServiceCls extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if no newer start command has arrived since.
        // START_NOT_STICKY keeps the system from recreating it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
