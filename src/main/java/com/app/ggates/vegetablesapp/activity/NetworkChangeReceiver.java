/*
 * Reacts to a broadcast by checking connectivity. When a network is available, it reads the
 * connection-error marker saved through PrefsHelper.setConnectionError and restarts the matching
 * screen through that screen's static restartActivity.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import application.ApplicationClass;

public class NetworkChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, final Intent intent) {

        NetworkChecker conManager = new NetworkChecker(context);

        ApplicationClass.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (conManager.isNetworkAvailable()) {
            Log.v("SRL", "Receiver netwk Status:");

            try {

                lastStatus = PrefsHelper.getConnectionError(ApplicationClass.appContext);

                // Only HomeError is matched as a substring; the other markers must match exactly,
                // and the empty default restarts nothing. This receiver does not clear the marker,
                // so it is acted on again at each later broadcast while the network is up.
                if (lastStatus.equals("OrderDateError")) {
                    ProductCartList.restartActivity();
                } else if (lastStatus.contains("HomeError")) {
                    HomePageBuyer.restartActivity();
                } else if (lastStatus.equals("getLocalityError")) {
                    Registration_Page.restartActivity();
                } else if (lastStatus.equals("getLocalityError1")) {
                    ProfileEdit.restartActivity();
                } else if (lastStatus.equals("OrderDateSubError")) {
                    PurchasedSellersList.restartActivity();
                } else if (lastStatus.equals("OrderDateSubDetError")) {
                    PurchasedList.restartActivity();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Failures from reading the marker or restarting a screen are logged under the SRL
                // tag and the broadcast is otherwise ignored.
                Log.v("SRL", "Receiver netwk Status err:" + e.getMessage());
            }
        }
    }

    String lastStatus;

}
