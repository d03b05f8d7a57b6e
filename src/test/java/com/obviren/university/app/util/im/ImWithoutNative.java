package com.obviren.university.app.util.im;

import android.content.Context;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Tencent IM SDK's native library loads only on a device. Its setup and sign-out here answer as the
 * SDK does when that library is missing ("sdk not initialized") instead of calling into it.
 */
@Implements(className = "com.tencent.imsdk.v2.V2TIMManagerImpl")
public class ImWithoutNative {
    @Implementation
    protected boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        return false;
    }

    @Implementation
    protected void logout(V2TIMCallback callback) {
        callback.onError(6017, "sdk not initialized");
    }
}
