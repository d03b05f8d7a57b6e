/*
 * Handles callbacks from the Aliyun push SDK, which calls each override as notifications and
 * messages arrive, are opened, clicked or removed. Most callbacks only build a description string
 * from their arguments. Opening a notification does real work: its extra-parameter JSON is parsed
 * into NotificationResult, a non-empty url is saved through AppConfig.setDraftText, and
 * MainActivity is launched. A private helper registers a custom layout-based notification style
 * under id 2 with the SDK's CustomNotificationBuilder.
 */
package com.obviren.university.app.push

import android.content.Context
import android.content.Intent
import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder
import com.obviren.university.app.R
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.util.AppConfig
import app.json.parseObject

class MyMessageIntentService : AliyunMessageIntentService() {


    //接收推送通知的回调
    override fun onNotification(context: Context, title: String, summary: String, map: Map<String, String>?) {
        var x = "收到一条推送通知 ： " + title + ", summary:" + summary
        //获取扩展属性
        val extraMap = map
        // The map may be null when the notification has no extra parameters, in which case the
        // loop is skipped.
        if (extraMap != null) {
            for ((key, value) in extraMap) {
                x = "收到一条推送通知" + "@Get diy param : " + "Key=" + key + " , Value=" + value
            }
        }
    }

    /**
     * 消息接收的回调
     * @param context
     * @param message
     */
    override fun onMessage(context: Context, message: CPushMessage) {
        var x = "收到一条推送消息 ： " + message.title + ", content:" + message.content
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        var x = "从通知栏打开通知的扩展处理onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap
        // Here the extra parameters arrive as one JSON string rather than a Map, so they are
        // parsed into NotificationResult to read url.
        val notificationResult: NotificationResult = parseObject(extraMap, NotificationResult::class.java)
        // url defaults to an empty string, so a payload without a url saves nothing and the
        // activity is still started.
        if (notificationResult.url.isNotEmpty()) {
            AppConfig.setDraftText(notificationResult.url)
        }
        val intent = Intent(this, MainActivity::class.java)
        // startActivity is called from a Service context rather than an Activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK set.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("Baidu_mtj_push_call", true)
        startActivity(intent)

    }

    /**
     * Called when a notification arrives while the app is in the foreground; the open action
     * arguments are only joined into the string.
     */
    override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: Map<String, String>, openType: Int, openActivity: String, openUrl: String) {

        var x = "应用处于前台时通知到达回调onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl
    }

    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
        var x = "无动作通知点击回调onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap
    }

    /**
     * 通知删除回调
     * @param context
     * @param messageId
     */
    override fun onNotificationRemoved(context: Context, messageId: String) {

        var x = "通知删除回调onNotificationRemoved ： " + messageId
    }

    /**
     * 构造通知自定义样式
     */
    private fun buildAdvancedNotification() {

        // The three view ids must exist inside notication_layout, since the SDK fills the image,
        // title and content into them.
        val builder: BasicCustomPushNotification = AdvancedCustomPushNotification(R.layout.notication_layout,  //通知自定义layout布局
                R.id.notification_img,                                //现在在layout布局中图片id
                R.id.notification_title,                              //现在在layout布局中标题id
                R.id.notification_content)                            //现在在layout布局中内容id
        builder.serverOptionFirst = true
        builder.isBuildWhenAppInForeground = false            //设置在应用处于前台时是否展示通知
        var noticeId = 2                                      //设置第二个通知样式。

        // Registers the style under noticeId; the returned Boolean is only folded into the message
        // string.
        val isBuild = CustomNotificationBuilder.getInstance().setCustomNotification(noticeId, builder)
        val x = "收到一条推送####通知后端自定义 ： Set Advanced Notification:" + isBuild + ", id::" + noticeId

    }

    companion object {

        private val TAG = "MyMessageIntentService"
    }


    var tagPrefix = "MyMessageIntentService+++++:"
}
