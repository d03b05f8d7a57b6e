// Stand-in for the Aliyun mobile push SDK (alicloud-android-push, not served): the result of one
// push service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
