/*
 * Checks a connectivity receiver registered for the connectivity broadcast. It passes a status
 * event to its sink once per change of network, even when the same broadcast comes twice. It calls
 * its reconnect action only after a reconnect was marked pending and the network turns to Wi-Fi.
 * The test sets the active network through the connectivity manager's shadow, sends the broadcasts
 * and drains the main looper before reading what the two lambdas recorded.
 */
package com.nd.sdp.liveplay.common.network.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.liveplay.common.eventbus.events.NetworkStatusEvent;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionChangeReceiverTest {

    @Test
    public void connectivityBroadcastDispatchesStatusOnceAndReconnectsOnWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<Object> events = new ArrayList<>();
        // A one-element array lets the lambda count its calls while the variable stays effectively
        // final.
        final int[] reconnects = {0};
        NetworkConnectionChangeReceiver receiver = new NetworkConnectionChangeReceiver(
                events::add, context, () -> reconnects[0]++);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second identical broadcast checks that an unchanged status is not dispatched again:
        // after both, exactly one event is expected.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals(ConnectivityStatus.MOBILE_CONNECTED, ((NetworkStatusEvent) events.get(0)).getStatus());

        // Marks a reconnect as wanted before the switch to Wi-Fi. The two Wi-Fi broadcasts then
        // must give exactly one reconnect and one more event, 2 events in all.
        receiver.markReconnectPending();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(1, reconnects[0]);
        assertEquals(2, events.size());
        assertEquals(ConnectivityStatus.WIFI_CONNECTED, ((NetworkStatusEvent) events.get(1)).getStatus());
    }
}
