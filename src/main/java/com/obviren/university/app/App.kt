/*
 * The application class. onCreate stores the instance behind the companion's accessors and then
 * sets up screen metrics, the HTTP base URL, crash handling and toasts. Push and streaming start
 * only when initCloudChannel and initPLStreaming are called. LogoutCallback clears the stored
 * token when a reply carries code 43001.
 */
package com.obviren.university.app

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.util.CrashHandler
import com.qiniu.pili.droid.streaming.StreamingEnv
import com.zd.university.library.LogUtil
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.base.BaseApplication
import com.zd.university.library.cachedValue
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.jm_http.RetrofitClient

class App : BaseApplication() {

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException.
         */
        private lateinit var app: App

        val instance: App
            @JvmName("instanceProperty") get() = app

        fun instance(): App = app

        /**
         * Lets Java callers write App.getInstance().
         */
        @JvmStatic fun getInstance(): App = app
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is stored before the other setup, so code run during that setup can already
        // reach App.instance.
        app = this
        cachedValue = packageName
        ScreenUtil.init(this)
        // This must be set before any request goes through RetrofitClient.
        RetrofitClient.setBaseUrl(ApiEndpoints.baseUrl)
        CrashHandler.getInstance().init(this)
        ToastHelper.initToasts(this)
    }

    /**
     * Push channel: started only after the privacy policy is agreed.
     */
    fun initCloudChannel(ctx: Context) {
        // The service is initialised before it registers. The result of register is only logged,
        // and a failure is not retried.
        PushServiceFactory.init(ctx)
        PushServiceFactory.getCloudPushService().register(ctx, object : CommonCallback {
            override fun onSuccess(response: String) {
                LogUtil.logInfo("init cloudchannel success")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                LogUtil.logInfo("init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
    }

    fun initPLStreaming() {
        StreamingEnv.init(applicationContext)
    }

    /**
     * A reply with code 43001 means the token is no longer valid: the stored token is cleared, so
     * the app reads as logged out.
     */
    class LogoutCallback : com.zd.university.library.http.DefaultRequestListener() {
        override fun onSuccess(data: Any?) {
            val body = data as? String ?: return
            // Only bodies that start with "{" are parsed. getIntValue reads a missing code as 0,
            // which is left alone.
            if (body.startsWith("{") && JSON.parseObject(body).getIntValue("code") == 43001) {
                createDialogBuilder(instance).putString(StorageKeys.token, "")
            }
        }
    }

    open class DefaultRequestListener : com.zd.university.library.http.DefaultRequestListener()
}
