/*
 * Lets the user choose a baby gender before adding a baby. onCreate builds BabySexUi with this
 * activity as its click callback, reads a flag from the intent, sets the bottom play bar and shows
 * the content. Choosing boy or girl starts BabyAddActivity with a gender code and the same flag,
 * then calls onBack. Choosing no baby or tapping back only calls onBack. The init block subscribes
 * to the same String event that onPlayView posts, so play-bar updates can also arrive from
 * elsewhere.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_sex

import android.os.Bundle
import android.view.View
import com.baidu.mobstat.StatService
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_baby.baby_add.BabyAddActivity
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.ActivityLauncher.internalStartActivity
import org.jetbrains.anko.setContentView

/**
 * @description: 选择宝宝性别
 */

class BabySexActivity : ZDActivity(), BabySexCallback {
    lateinit var ui: BabySexUi<BabySexActivity>
    var isMain: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The UI must exist before onPlayView and showContent run, since both use it; passing
        // disposables ties the UI's subscriptions to this activity's.
        ui = BabySexUi(this, disposables)
        ui.setContentView(this)
        // Defaults to false when the extra is absent; the value is forwarded unchanged to
        // BabyAddActivity under key2.
        isMain = intent.getBooleanExtra(ZDActivity.key5, false)
        onPlayView()
        ui.showContent()
        // 统计打开了注册宝宝页
        StatService.onEvent(this, "register_baby", "注册", 1)
    }

    override fun onStart() {
        super.onStart()
        activityName = "BabySexActivity"
    }

    init {
        // 通知
        RxUtil.register(String::class.java, disposables) { data: String ->
            if (data == R.id.title_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
            }
        }
    }

    /**
     * 刷新播放器
     */
    fun onPlayView() {
        // 发送播放器刷新通知
        RxUtil.post(R.id.title_play.toString())
        // An empty play title means nothing is loaded, so the play bar is hidden; any non-empty
        // title shows it.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
        }
    }

    override fun onNoBaby() {
        if (isMain) {
            onBack()
        } else {
            onBack()
        }
    }

    override fun onBoyBaby() {
        // Gender code 1 is sent for a boy and 2 for a girl (see onGirlBaby), together with the
        // flag from the intent.
        internalStartActivity(this, BabyAddActivity::class.java, arrayOf(ZDActivity.key1 to 1, ZDActivity.key2 to isMain))
        onBack()
    }

    override fun onGirlBaby() {
        internalStartActivity(this, BabyAddActivity::class.java, arrayOf(ZDActivity.key1 to 2, ZDActivity.key2 to isMain))
        onBack()
    }

    override fun onBackFinish() {
        if (isMain) {
            onBack()
        } else {
            onBack()
        }
    }
}
