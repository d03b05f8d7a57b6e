/*
 * Checks that DataLayerAdapter.init gives the Application to SdkManager and that a connectivity
 * broadcast reaches a listener registered on NetWorkMonitor. AppContextUtils is set up first. The
 * listener is removed and the adapter released before the count is checked, so the shared monitor
 * keeps nothing from this test.
 */
package com.nd.smartcan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.nd.smartcan.datalayer.manager.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerAdapterTest {

    @Test
    public void initHandsTheAppToTheDataLayerAndPassesNetworkChanges() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        DataLayerAdapter.init(app);
        assertSame(app, SdkManager.sharedManager().getApp());

        final List<Boolean> changes = new ArrayList<>();
        NetWorkMonitor.INetWorkStatusChangeListener listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean isConnected) {
                changes.add(isConnected);
            }
        };
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        // The broadcast is only queued here; idling the main looper on the next line delivers it,
        // so the listener records exactly one change before it is unregistered.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
        // Release comes after unregistering, so no listener from this test stays on the shared
        // NetWorkMonitor instance.
        DataLayerAdapter.release();

        assertEquals(1, changes.size());
    }
}
