/*
 * Receives the request code, result code and result Intent of a started activity.
 */
package com.nd.smartcan.frame.js;

import android.content.Intent;

/**
 * 容器 Activity 收到页面结果时的回调。
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
