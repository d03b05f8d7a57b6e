/*
 * Shows the about screen. onCreate builds a PersonAboutUi on this activity's disposables, fills in
 * the version and the service email, and sends taps on the back icon, the email line and the two
 * agreement links to private handlers. The play bar state is set directly in onPlayView, and also
 * from a string event received through RxUtil.
 */
package com.obviren.university.app.app.tab.my.person_about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zd.university.library.ToastHelper
import com.zd.university.library.getVersionName
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.colorSpan
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonAboutActivity : ZDActivity() {
    lateinit var ui: PersonAboutUi<PersonAboutActivity>

    /**
     * Uses ACTION_SENDTO with a mailto URI. If no app can handle it, startActivity throws, and the
     * catch shows a toast instead.
     */
    private fun sendFeedbackEmail(act: PersonAboutActivity, view: View) {
        try {
            val uri = Uri.parse("mailto:${AppConfig.serviceEmail}")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            act.startActivity(intent)
        } catch (e: Exception) {
            ToastHelper.showText("没有可供发送邮件的应用")
        }
    }

    private fun onBackClick(act: PersonAboutActivity, view: View) {
        act.onBack()
    }

    private fun openServicePage(act: PersonAboutActivity, view: View) {
        // WebActivity gets the URL under key1 and the page title under key2. The privacy page
        // below uses the same pair of keys.
        act.startActivity<WebActivity>(ZDActivity.key1 to AppConfig.userAgreementUrl, ZDActivity.key2 to "服务协议")
    }

    private fun openPrivacyPage(act: PersonAboutActivity, view: View) {
        act.startActivity<WebActivity>(ZDActivity.key1 to AppConfig.privacyPolicyUrl, ZDActivity.key2 to "隐私协议")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonAboutUi(disposables)
        ui.setContentView(this)
        ui.showContent()

        onPlayView()

        ui.versonName.text = "V" + getVersionName(this)

        // colorSpan colors the email with color_blue, and the result is appended to mailText,
        // which the layout leaves without text.
        val googleText = colorSpan(this, AppConfig.serviceEmail, R.color.color_blue, 0, 0)
        ui.mailText.append(googleText)

        ui.mailText.setOnClickListener { sendFeedbackEmail(this, it) }

        ui.backImg.setOnClickListener { onBackClick(this, it) }
        ui.serviceTv.setOnClickListener { openServicePage(this, it) }

        ui.privacyTv.setOnClickListener { openPrivacyPage(this, it) }
    }

    /**
     * Registered during construction. When the view_play id string arrives and isPlay equals 2,
     * the bar gets the same arguments as the non-empty-title case in onPlayView.
     */
    init {
        RxUtil.register(String::class.java, disposables) { t ->
            if (t == R.id.view_play.toString()) {
                if (PlayNotification.playParams.isPlay == 2) {
                    ui.setBottomPlayViewState(8, 0, this)
                }
            }
        }
    }

    fun onPlayView() {
        // Posts the event the init listener watches, then picks the bar state by whether a title
        // is present.
        RxUtil.post(R.id.view_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(8, 0, this)
        } else {
            ui.setBottomPlayViewState(8, 8, this)
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "PersonAboutActivity"
    }
}
