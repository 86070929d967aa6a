/*
 * Checks that connectivity-change broadcasts reach the log: it sends three Wi-Fi states through
 * the application and reads back the info lines written under the logger's tag.
 */
package com.valmefen.templet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnReceiverTest {

    private static void broadcast(NetworkInfo.DetailedState state) {
        // The coarse state is CONNECTED only for the CONNECTED detail and DISCONNECTED for
        // everything else, so CONNECTING arrives as a disconnected network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Broadcasts are delivered on the main looper, so the looper is idled before the next
        // state is sent.
        Launch.idle();
    }

    @Test
    public void connectivityBroadcastsAreLogged() {
        broadcast(NetworkInfo.DetailedState.CONNECTED);
        broadcast(NetworkInfo.DetailedState.CONNECTING);
        broadcast(NetworkInfo.DetailedState.DISCONNECTED);

        List<String> infos = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAdmin")) {
            if (item.type == android.util.Log.INFO) infos.add(item.msg);
        }
        // Three broadcasts give two lines: CONNECTING adds no info line, and the lines come in the
        // order the broadcasts were sent.
        assertEquals(List.of("network conntected..", "network disconnected.."), infos);
    }
}
