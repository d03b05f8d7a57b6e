// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): the SDK's start-up
// and its licence check. This build has no push service and holds no licence for one, so the
// check answers UnAuthorized.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class StreamingEnv {
    private static Context context;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        StreamingEnv.context = context.getApplicationContext();
    }

    public static void checkAuthentication(final PLAuthenticationResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAuthorizationResult(PLAuthenticationResultCallback.UnAuthorized));
    }
}
