// Stand-in for the Aliyun mobile push SDK (not served). A plain push service with no server behind
// it: register() gives this install a device id, and the account bound to it is kept in memory.
// No message ever arrives through it on its own.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {
        private String deviceId;
        private String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            final String id = deviceId;
            post(() -> callback.onSuccess(id));
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.isEmpty()) {
                post(() -> callback.onFailed("INVALID_ACCOUNT", "account is empty"));
                return;
            }
            this.account = account;
            post(() -> callback.onSuccess(account));
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            final String old = account;
            account = null;
            post(() -> callback.onSuccess(old == null ? "" : old));
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
