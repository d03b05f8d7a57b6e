/*
 * Base activity for the app's screens. It gives BaseActivity the app's default request listener,
 * resets resources to a default configuration, paints a white status bar on create and releases it
 * on destroy, and sends the back key through an overridable onBack. Its init block listens for
 * String events tied to BaseActivity's disposables, so posting certain id strings can close live
 * screens; subclasses set activityName to decide which events close them.
 */
package com.obviren.university.app.view

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.zd.university.library.StatusBarUtil
import com.zd.university.library.base.BaseActivity
import com.zd.university.library.http.RequestListener
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.R

open class ZDActivity : BaseActivity() {
    companion object {
        var firstKey = "Object1"
        var secondKey = "Object2"
        var thirdKey = "Object3"
        var fourthKey = "Object4"
        var fifthKey = "Object5"
        var sixthKey = "Object6"
    }

    var   statusBarUtil:StatusBarUtil?  = null
    open var activityName = ""
    var hasFragment = false

    /**
     * Runs at construction, before onCreate. Posting R.id.activity_exit as a string finishes every
     * instance except one named MainActivity. Posting R.id.activity_settlement_activity finishes
     * only one named SettlementActivity.
     */
    init {
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == R.id.activity_exit.toString() && activityName != "MainActivity") {
                finish()
            }
            if (it == R.id.activity_settlement_activity.toString() && activityName == "SettlementActivity") {
                finish()
            }
        }
    }

    override fun getRequestListener(): RequestListener? {
        return App.DefaultRequestListener()
    }

    /**
     * Resets the configuration on every call, so values such as font scale drop back to defaults
     * (fontScale 1.0) whatever the system setting is.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    open fun onBack() {
        finish()
    }

    /**
     * Subclasses change back behaviour by overriding onBack; the default only finishes.
     */
    override fun onBackPressed() {
        onBack()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //白色statusBar
        statusBarUtil =  StatusBarUtil(this)
        statusBarUtil?.setColor(resources.getColor(R.color.white))
        statusBarUtil?.apply()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).a()
        statusBarUtil?.destroy()
        statusBarUtil = null
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
    }
}
