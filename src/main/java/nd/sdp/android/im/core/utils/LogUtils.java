/*
 * Writes the SDK's log lines at Android debug level under the caller's tag.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * The IM SDK's log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
