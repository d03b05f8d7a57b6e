/*
 * Shows the user's VIP membership page and redeems activation codes read by the QR scanner. Each
 * onResume shows a loading dialog and asks VipPresenter for membership data, and the presenter
 * answers through the VipView callbacks onResponseMyView and onResponseActivation. A successful
 * redemption opens a points dialog whose confirm button asks for the membership data again, so the
 * page refreshes in place. model must be assigned in onCreate before onResume runs, because every
 * request goes through it.
 */
package com.obviren.university.app.app.tab.my.person_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.MyVipAdapter
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.person_vip.general.PersonMyVIPUI
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipPresenter
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.util.maskMobile
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView

class PersonMyVIPActivity : ZDActivity(), VipView {

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Built in onCreate; its toolbar, goneLayout and recyclerView are reused by every later
     * response.
     */
    lateinit var ui: PersonMyVIPUI<PersonMyVIPActivity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonMyVIPUI(this)
        ui.setContentView(this)
        // Makes the status bar transparent with light icons; setTitleBar below pads the toolbar so
        // it is not drawn under that bar.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init()
        ui.setContentView(this)
        ImmersionBar.setTitleBar(this, ui.toolbar)
        // The presenter gets the inherited request object and this activity as the VipView that
        // receives its answers.
        model = VipPresenter(request, this)
        // Stays visible from creation until the first membership response hides it.
        ui.goneLayout.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from checkout or a web page shows the current
        // status.
        onRequestMyVip()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonMyVIPActivity")
    }

    lateinit var model: VipPresenter

    /**
     * Logs an analytics event, then opens CheckoutVipActivity with key1 set to the string "0".
     */
    override fun onOnClkickCheckout() {
        StatService.onEvent(this, "my_vip", "我的", 1)
        ActivityLauncher.start(this@PersonMyVIPActivity, CheckoutVipActivity::class.java, arrayOf<Pair<String, Any?>>(ZDActivity.key1 to "0"))
    }

    override fun onScan() {
        // Request code 0x01 is the one onActivityResult checks for.
        startActivityForResult(Intent(this@PersonMyVIPActivity, ScanCSActivity::class.java), 0x01)
    }

    override fun onRequestActivation(code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestActivation(code)
    }

    override fun onRequestMyVip() {
        LoadingDialogUtil.showLoading(this)
        model.onRequestMyVip()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only resultCode 1 from the scanner, which is not Activity.RESULT_OK (-1); any
        // other result or a null Intent is ignored.
        if (requestCode == 0x01 && resultCode == 1 && data != null) {
            val urlInfo = data.getStringExtra("result")
            // Text that Patterns.WEB_URL matches in full opens in WebActivity, with key2 as its
            // title; any other scanned text is sent to the presenter as an activation code.
            if (Patterns.WEB_URL.matcher(urlInfo).matches()) {
                ActivityLauncher.start(this, WebActivity::class.java, arrayOf<Pair<String, Any?>>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to urlInfo))
            } else {
                onRequestActivation(urlInfo!!)
            }
        }
    }

    /**
     * Code 1 with data means the redemption succeeded; data with another code goes to the
     * explanation dialog; no data at all only shows the message as a toast.
     */
    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        val codeTop = result.code
        if (codeTop == 1 && result.data != null) {
            StatService.onEvent(this@PersonMyVIPActivity, "my_vip_scan", "我的", 1)
            // Builds the dialog on the main thread whichever thread the presenter calls back on.
            this@PersonMyVIPActivity.runOnUiThread {
                showVipSuccess(this@PersonMyVIPActivity, result)
            }
        } else if (result.data != null) {
            var code = ""
            // The second dialog line is built only when both usedAt and vipMobile are non-empty;
            // for usedAt "X" it reads "已在X", a line break, then the masked mobile number;
            // otherwise it stays empty.
            if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()) {
                code = "已在" + result.data!!.usedAt + "\n 被" + result.data!!.vipMobile.maskMobile() + "的用户兑换"
            }
            val singleMessageDialog = SingleMessageDialog(this@PersonMyVIPActivity, result.message, code)
            singleMessageDialog.show()
            // Assigned after show(); only cancel closes the dialog.
            singleMessageDialog.callback = (object : ExitDialogCallback {
                override fun onConfirm() {

                }

                override fun onCancel() {
                    singleMessageDialog.dismiss()
                }
            })
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Hides the placeholder first; code 1 fills the header and list, and any other code shows the
     * default error view.
     */
    override fun onResponseMyView(result: MyVipResult) {
        ui.goneLayout.visibility = View.GONE
        if (result.code == 1) {
            ui.showContentView()
            ui.showVipInfo(this@PersonMyVIPActivity, this@PersonMyVIPActivity, result, "会员中心", true, 3)
            // A new adapter is attached on each response, and onResume triggers one on every
            // return to this page.
            val adapterMyVip = MyVipAdapter(this@PersonMyVIPActivity, this@PersonMyVIPActivity)
            ui.recyclerView.layoutManager = LinearLayoutManager(this@PersonMyVIPActivity)
            ui.recyclerView.isNestedScrollingEnabled = false
            ui.recyclerView.adapter = adapterMyVip
            adapterMyVip.updateResult(3,result)
        }else{
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "获取vip数据失败")
        }
    }

    private fun showVipSuccess(context: Context, result: CheckOutVipCodeResult) {
        // The date text starts with a space before expireAt.
        val date = " " + result.data!!.expireAt + "到期"
        val integral = result.data!!.integral

        val singleMessageDialog = PointsGainDialog(
                context,
                R.mipmap.icon_my_vip_successful,
                "恭喜你成为VIP会员",
                date,
                integral
        )

        singleMessageDialog.show()
        singleMessageDialog.callback = (object : ExitDialogCallback {
            override fun onConfirm() {
                singleMessageDialog.dismiss()
                // 更新会员数据
                model.onRequestMyVip()
            }

            override fun onCancel() {

            }
        })
    }


}
