package com.obviren.university.app.app.tab.my;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import app.prefs.PreferenceStore;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.StorageKeys;
import java.util.function.BooleanSupplier;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server with the app pointed at it and a signed-in account, for the My tab's screens. */
public final class MySession {
    public final StandInServer server = new StandInServer();
    public final JSONObject user;

    public MySession(long uid) throws Exception {
        server.start();
        server.pointAppAt();
        user = server.store().first("users", "uid", uid);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putString(StorageKeys.token, server.store().issueToken(user));
        prefs.putString(StorageKeys.uid, String.valueOf(uid));
        prefs.putString(StorageKeys.mobile, user.getString("mobile")); // as the sign-in stores it
    }

    /**
     * Runs the main looper until the condition holds (the app's requests answer on other threads);
     * fails when it does not hold within 20 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the condition did not hold within 20 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop();
    }

    /** The first view of the type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
