/*
 * Runs the customer service screen. It builds CustomerServiceUi, underlines the guide link and
 * opens it in WebActivity. The copy action puts a fixed string on the clipboard and then shows
 * WechatCopyDialog. The dialog's callback either just closes it, or closes it and launches another
 * app's launcher activity by explicit component. The presenter is created from the inherited
 * request and exposed through mPresenter, but no presenter method is called in this file.
 */
package com.obviren.university.app.app.tab.my.person_service

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonCustomerActivity : BaseJMActivity<PersonServiceContract.PersonServiceView, PersonServiceContract.PersonServicePresenter>(),
        PersonServiceContract.PersonServiceView{

    /**
     * The getter and setter both go through the private presenter field, so any value assigned to
     * mPresenter replaces the one created below.
     */
    override var mPresenter: PersonServiceContract.PersonServicePresenter
        get() = presenter
        set(value) {
            presenter = value
        }

    /**
     * Property initializers run during construction, so the inherited request is read when the
     * activity object is created, not in onCreate.
     */
    private var presenter: PersonServiceContract.PersonServicePresenter = PersonServicePresenterImpl(request)
    lateinit var ui: CustomerServiceUi<PersonCustomerActivity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CustomerServiceUi()
        // The ui's lateinit views are assigned while its content view is created, so this call
        // must come before any of them is touched.
        ui.setContentView(this)
        // This assignment replaces every paint flag, including anti-aliasing, which is why the
        // next line turns anti-aliasing back on.
        ui.addUrlTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ui.addUrlTv.paint.isAntiAlias = true
        ui.addUrlTv.setOnClickListener {
            // key1 carries the guide URL and key2 the page title passed to WebActivity.
            startActivity<WebActivity>(ZDActivity.key1 to AppConfig.getServiceGuideUrl(), ZDActivity.key2 to "课服指南")
        }
        ui.backImg.setOnClickListener {
            onBack()
        }
        ui.addServiceTv.setOnClickListener {
            //1.得到剪贴板管理器
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // This overwrites whatever is on the clipboard. The copied string must stay equal to
            // the one shown in WechatCopyDialogUi.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "12300000000"))

            val d = WechatCopyDialog(this@PersonCustomerActivity)
            d.show()
            // The dialog's listeners read callback only when a button is clicked. Assigning it
            // after show therefore still works, as long as it happens before the first click.
            d.callback = object: ExitDialogCallback {
                // Reached from the dialog's first button; it only closes the dialog.
                override fun onConfirm() {
                    d.dismiss()
                }

                // Reached from the dialog's second button; it closes the dialog and then starts
                // the other app's launcher activity.
                override fun onCancel() {
                    d.dismiss()
                    val intent = Intent()
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")

                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    // NEW_TASK makes the launched app open in its own task rather than on top of
                    // this activity's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    intent.component = cmp

                    this@PersonCustomerActivity.startActivity(intent)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersoonCustomerActivity")
    }
}
