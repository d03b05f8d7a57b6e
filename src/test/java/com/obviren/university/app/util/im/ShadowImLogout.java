package com.obviren.university.app.util.im;

import com.tencent.imsdk.v2.V2TIMCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The IM SDK's native library loads only on a device: its sign-out answers here as it does with nobody signed in to IM. */
@Implements(className = "com.tencent.imsdk.v2.V2TIMManagerImpl")
public class ShadowImLogout {
    @Implementation
    protected void logout(V2TIMCallback callback) {
        callback.onSuccess();
    }
}
