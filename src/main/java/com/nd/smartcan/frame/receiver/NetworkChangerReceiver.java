/*
 * Forwards every broadcast it receives, whatever the intent's action, to the NetWorkMonitor
 * singleton together with the receiving Context.
 */
package com.nd.smartcan.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * Passes the system's connectivity changes to NetWorkMonitor.
 */
public class NetworkChangerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkMonitor.instance().onNetWorkChange(context);
    }
}
