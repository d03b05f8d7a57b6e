package com.nd.sdp.im.imcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.nd.sdp.im.imcore.connect.NotifyService;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM core lives as long as the test JVM: the first test that needs it binds its notify and
 * core services and makes it; the services it started then are kept here.
 */
public final class ImCoreOnce {
    static final List<String> startedServices = new ArrayList<>();
    private static boolean started;

    private ImCoreOnce() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        bind(app, NotifyService.class, Robolectric.buildService(NotifyService.class).create().get());
        bind(app, CoreService.class, Robolectric.buildService(CoreService.class).create().get());
        IMCore.instance.getConnectService();
        shadowOf(Looper.getMainLooper()).idle(); // the core service's connection is made in this test
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startedServices.add(intent.getComponent().getClassName());
        }
    }

    private static void bind(Application app, Class<? extends Service> type, Service service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(null));
    }
}
