/*
 * Logs connectivity broadcasts. For a CONNECTIVITY_ACTION intent, it reports when the attached
 * network info is in the CONNECTED or DISCONNECTED detailed state. Other actions and in-between
 * states get only the opening debug line.
 */
package com.valmefen.templet.example.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.log.Logger;

public class ConnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("onReceive() called with %s", intent);

        String action = intent.getAction();
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // EXTRA_NETWORK_INFO carries the NetworkInfo of the network whose state changed.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.DetailedState state = info.getDetailedState();

            if(state == NetworkInfo.DetailedState.CONNECTED) {
                Logger.info("network conntected..");
            }
            else if(state == NetworkInfo.DetailedState.DISCONNECTED) {
                Logger.info("network disconnected..");
            }
        }
    }
}
