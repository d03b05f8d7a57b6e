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

    var disposables = CompositeDisposable()

    /**
     * getContextState reports this flag: true after onCreate, onResume and onActivityResult, false
     * after onPause and onDestroy.
     */
    var activityShowState = true


    override fun getContextState(): Boolean = activityShowState

    override fun getContext(): BaseActivity = this

    open fun initHttpRequestByRequestListener(requestListener: HttpContext) {
        request = RequestManager(requestListener)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onActivityResult runs before onResume, so the flag turns true before the activity
        // resumes.
        activityShowState = true
        LogUtil.instance.logInfo("onActivityResult:${getContextState()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before subclasses inflate layouts after super.onCreate.
        ScreenAdapter.adapt(resources)
        activityShowState = true
        LogUtil.instance.logInfo("onCreate:${getContextState()}")
    }

    override fun onDestroy() {
        // The loading dialog, subscriptions and pending requests are released before
        // super.onDestroy().
        LoadingDialogUtil.instance.dismissLoading()
        disposables.e()
        request.cancel()
        super.onDestroy()
        activityShowState = false
        LogUtil.instance.logInfo("onDestroy:${getContextState()}")
    }

    override fun onPause() {
        super.onPause()
        activityShowState = false
        LogUtil.instance.logInfo("onPause:${getContextState()}")
    }

    override fun onResume() {
        super.onResume()
        activityShowState = true
        LogUtil.instance.logInfo("onResume:${getContextState()}")
    }


}
