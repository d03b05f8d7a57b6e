/*
 * Checks that ForegroundService.startForegroundCompat wraps a service intent in a start of
 * ForegroundService. It also checks that the service shows a foreground notification once created.
 * On its start command, the service starts the original intent, with action, component, data and
 * extras intact, and then stops itself.
 */
package com.nd.sdp.android.im_adapter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    @Test
    public void startsInTheForegroundAndHandsTheIntentOnToItsService() {
        Application app = RuntimeEnvironment.getApplication();
        // The target carries an action, a component, a data URI and a long extra, so each part can
        // be checked after forwarding.
        Intent target = new Intent("im.CONNECT")
                .setComponent(new ComponentName(app, "com.nd.sdp.im.transportlayer.core.CoreService"))
                .setData(Uri.parse("im://localhost"))
                .putExtra("uid", 42L);

        ForegroundService.startForegroundCompat(app, target);
        // The first start recorded is ForegroundService itself, not the target component.
        Intent wrapped = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), wrapped.getComponent().getClassName());

        // The service is built with the wrapped intent, so its start command sees what
        // startForegroundCompat produced.
        ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class, wrapped);
        ForegroundService service = controller.create().get();
        // The notification exists right after create, before any start command runs.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Arguments are the flags, 0, and the start id, 1.
        controller.startCommand(0, 1);

        // The second start recorded is the forwarded target, rebuilt from the wrapped intent.
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals("im.CONNECT", forwarded.getAction());
        assertEquals(target.getComponent(), forwarded.getComponent());
        assertEquals(Uri.parse("im://localhost"), forwarded.getData());
        // 0 is only the fallback; 42 must arrive as a long.
        assertEquals(42L, forwarded.getLongExtra("uid", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
