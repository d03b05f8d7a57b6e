/*
 * Receives push callbacks from the Alibaba push SDK through its MessageReceiver base class and
 * turns each one into a log line via LogUtil, with no other handling. Every message starts with
 * logPrefix followed by the callback's arguments. The SDK decides when each override runs, and the
 * only state kept here is the prefix.
 */
package com.obviren.university.app.push

import android.content.Context

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.zd.university.library.LogUtil

class MyMessageReceiver:MessageReceiver(){


    /**
     * Tags every line this receiver writes so its output can be filtered in the log; since it is a
     * var, changing it affects all later lines.
     */
    var logPrefix = "MyMessageReceiver##########"

    public override fun onMessage(context: Context?, cPushMessage: CPushMessage) {
        LogUtil.instance.log(logPrefix+ "收到一条推送消息 ： " + cPushMessage.title + ", content:" + cPushMessage.content)
    }

    /**
     * Logs each extra key/value pair on its own line; with null extras it logs one fallback line
     * instead. The title and summary line is written in both cases.
     */
    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        if (extraMap != null) {
            var entries = extraMap.entries
            for(entry in  entries){
                var key = entry.key
                var value = entry.value
                LogUtil.instance.log(logPrefix+ "@Get diy param : Key=" + key + " , Value=" + value)
            }
        } else {
            LogUtil.instance.log(logPrefix+ "@收到通知" + " && 自定义消息为空")
        }
        LogUtil.instance.log(logPrefix+ "收到一条推送通知 ： " + title + ", summary:" + summary)
    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        LogUtil.instance.log(logPrefix+ "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap)
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        LogUtil.instance.log(logPrefix+ "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap)
    }

    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
        LogUtil.instance.log(logPrefix+ "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl)
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        LogUtil.instance.log(logPrefix+ "onNotificationRemoved ： " + messageId!!)
    }


}
