/*
 * Screen for editing a nickname. It builds its layout from ModifyNameUi and passes itself as the
 * callback for the cancel and done buttons. onCreate attaches the view, sets up the bottom play
 * bar, shows the content, and then shows the current name from the intent as the field's hint. On
 * done it returns the typed text under "name" with result code 2; on cancel it only goes back.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.setContentView

/**
 * 描述：修改昵称
 */
class ModifyNameActivity : ZDActivity(), ModifyNameCallback {
    lateinit var ui: ModifyNameUi<ModifyNameActivity>

    var name:String?=null

    override fun onCancel() = onBack()

    override fun onCarryOut() {
        val intent = Intent()
        // The field text is sent as it stands, even if empty, because the old name is shown only
        // as a hint and is never placed in the field.
        intent.putExtra("name", ui.nameEt.text.toString())
        setResult(2, intent)
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui must be created and attached before onPlayView and onInitView run, because both of
        // them read its views.
        ui = ModifyNameUi(this,disposables)
        ui.setContentView(this)
        onPlayView()
        ui.showContent()
        onInitView()
    }

    /**
     * 初始化
     */
    fun onInitView(){
        // A null or empty extra leaves the layout's default hint in place, and the field itself
        // stays empty.
        name = intent.getStringExtra(ZDActivity.key1)
        name?.let {
            if (it.isNotEmpty()){
                ui.nameEt.hint = name
            }
        }
        // 清空输入框
        ui.closeFontImg.setOnClickListener {
            ui.nameEt.setText("")
        }
    }


    /**
     * 处理显隐藏音播bar
     */
    fun onPlayView(){
        // Posts the play-bar id as a string, which is the value the receiver in init matches.
        RxUtil.post(R.id.activity_play.toString())
        // The bar is shown only when a play title is set; otherwise it is hidden.
        if (PlayNotification.playParams.title.isNotEmpty()){
            ui.setBottomPlayViewState(8, View.VISIBLE, this)
        }else{
            ui.setBottomPlayViewState(8, View.GONE, this)
        }
    }

    /**
     * 监听播放栏的显示通知
     */
    init {
        RxUtil.receive(String::class.java, disposables, {
            // Reacts only to this activity's own play-bar post, and only while the play state
            // equals 2.
            if (it == R.id.activity_play.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(8, View.VISIBLE, this)
            }
        })
    }


    override fun onStart() {
        super.onStart()
        setActivityName("ModifyNameActivity")
    }

}
