/*
 * Shows a chapter playlist as a full-width activity anchored to the bottom of the screen. It reads
 * the list of CourseDetailsCatalogBean items from the launching intent under ZDActivity.key1.
 * JMRecyDialogUI builds the views and receives this activity as its SpeedShareListener. When a
 * chapter is accepted, onShareType puts that chapter's id in the result intent under "PLAY_RECY"
 * and closes through onBack.
 */
package com.obviren.university.app.app.play.JMPlay.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import org.jetbrains.anko.setContentView

class JMRecyDialogActivity: ZDActivity(), SpeedShareListener {

    lateinit var resultBean: ArrayList<CourseDetailsCatalogBean>

    var ui = JMRecyDialogUI()

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = JMRecyDialogUI()
        ui.setContentView(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // The !! makes creation throw if the extra is absent, so every launcher has to supply the
        // list under key1.
        resultBean = intent.getParcelableArrayListExtra(ZDActivity.key1)!!
        LogUtil.logChunked("示例应用：播放列表数据：${resultBean}")
        ui.bindView(this, resultBean, this)
        ui.closeTv.setOnClickListener { onBack() }
    }

    /**
     * The chapter id comes in as an Int but is stored as a String extra, so whoever reads the
     * result has to read it with getStringExtra.
     */
    override fun onShareType(type: Int) {
        val intent = Intent()
        intent.putExtra("PLAY_RECY", type.toString())
        setResult(0x00000001, intent)
        onBack()
    }

    override fun onStart() {
        super.onStart()
        activityName = "JMRecyDialogActivity"
    }

    /**
     * Calls SpeedShareListener's own implementation, chosen explicitly over any that ZDActivity
     * provides.
     */
    override fun onBackFinish() {
        super<SpeedShareListener>.onBackFinish()
    }
}
