/*
 * Shows the playback speed choices in a window pinned to the bottom of the screen, with
 * JMSpeedDialogUI drawing the list. The SpeedResult comes in as a parcelable extra and is bound to
 * the list, and the activity acts as the row click listener. A tap marks one speed as selected and
 * hands the result to putObject under PLAY_AUDIO_SPEED. It then returns the tapped index as the
 * speed extra with result code 1 and leaves.
 */
package com.obviren.university.app.app.play.JMPlay.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener
import org.jetbrains.anko.setContentView

class JMSpeedDialogActivity : ZDActivity(), ShareTypeListener {

    var ui = JMSpeedDialogUI()
    var speedResult :SpeedResult?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = JMSpeedDialogUI()
        ui.setContentView(this@JMSpeedDialogActivity)

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        // Full width and content height, together with bottom gravity, place the window as a strip
        // along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        speedResult = intent.getParcelableExtra(ZDActivity.key1)
        // Passing this as the listener routes each row tap back to onShareType.
        ui.bindView(this@JMSpeedDialogActivity,speedResult,this)
        ui.closeTv.setOnClickListener {
            onBack()
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "JMSpeedDialogActivity"
    }

    override fun onShareType(index: Int) {
        // Requires a bound SpeedResult with a non-null speedBean list and an index inside it.
        // Clearing every flag first leaves exactly one entry selected: with four speeds and index
        // 2, entries 0, 1 and 3 end up false.
        for (i in 0 until speedResult!!.speedBean!!.size){
            speedResult!!.speedBean!![i].isSelect = false
        }
        speedResult!!.speedBean!![index].isSelect = true
        createDialogBuilder(this).putObject(StorageKeys.PLAY_AUDIO_SPEED, speedResult!!)
        ui.bindView(this@JMSpeedDialogActivity,speedResult,this)
        val intent = Intent()
        intent.putExtra("speed",index)
        setResult(1,intent)
        onBack()
    }
}
