/*
 * Exposes the device's active network state to scripts as the module named network. The answer is
 * a JSON object holding a connected flag and a type name.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 模块 network：当前网络是否可用及类型
 */
public class NetworkJsInterface implements IJsModule {
    @Override
    public String getEntryName() {
        return "network";
    }

    public JSONObject getNetworkType(INativeContext context, JSONObject param) throws JSONException {
        ConnectivityManager manager = (ConnectivityManager) context.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both leave info null, which reports
        // as not connected with type none.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        JSONObject result = new JSONObject();
        result.put("isConnected", info != null && info.isConnected());
        // The type name is lowercased, so a WIFI network reports wifi.
        result.put("type", info == null ? "none" : info.getTypeName().toLowerCase());
        return result;
    }
}
