/*
 * Base activity that is its own HttpContext: its RequestManager is built with this activity, which
 * reports activityShowState as contextState. The lifecycle overrides flip that flag and log it.
 * onDestroy dismisses the loading dialog, disposes the Rx subscriptions and cancels requests
 * before calling super.
 */
package com.zd.university.library.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ScreenAdapter
import com.zd.university.library.http.HttpContext
import com.zd.university.library.http.RequestManager
import io.reactivex.disposables.CompositeDisposable

//Activity基类

abstract class BaseActivity : AppCompatActivity(), HttpContext {

    var request = RequestManager(this)

    /**
     * After onDestroy disposes it, RxJava disposes anything added later at once.
     */
    var disposables = CompositeDisposable()

    /**
     * contextState reports this flag: true after onCreate, onResume and onActivityResult, false
     * after onPause and onDestroy.
     */
    var activityShowState = true


    override val contextState: Boolean get() = activityShowState

    override fun getContext(): BaseActivity = this

    /**
     * Swaps in a manager bound to another listener; onDestroy cancels whichever manager is current
     * at that time.
     */
    open fun initHttpRequestByRequestListener(requestListener: HttpContext) {
        request = RequestManager(requestListener)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityShowState = true
        LogUtil.logInfo("onActivityResult:$contextState")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super, so a subclass that calls super.onCreate first gets it before its
        // own setup.
        ScreenAdapter.adapt(resources)
        activityShowState = true
        LogUtil.logInfo("onCreate:$contextState")
    }

    override fun onDestroy() {
        LoadingDialogUtil.dismissLoading()
        disposables.dispose()
        request.cancel()
        super.onDestroy()
        activityShowState = false
        LogUtil.logInfo("onDestroy:$contextState")
    }

    override fun onPause() {
        super.onPause()
        activityShowState = false
        LogUtil.logInfo("onPause:$contextState")
    }

    override fun onResume() {
        super.onResume()
        activityShowState = true
        LogUtil.logInfo("onResume:$contextState")
    }


}
