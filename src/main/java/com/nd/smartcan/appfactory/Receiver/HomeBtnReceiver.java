/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into an app-switch event. The broadcast's reason
 * extra is passed, unchanged, to the system event component looked up from AppFactory.
 */
package com.nd.smartcan.appfactory.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;

/**
 * Home 键监听：系统对话框关闭（按下 Home 键等）时由系统事件组件发出事件
 */
public class HomeBtnReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // A broadcast without a reason extra is dropped, so no event is sent for it.
        if (reason == null) {
            return;
        }
        ComponentBase component = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        // instanceof is also false when no component is registered under that id, so a missing
        // component means nothing is sent.
        if (component instanceof SystemEventCom) {
            ((SystemEventCom) component).onSwitchAppAsync(context, reason);
        }
    }
}
