/*
 * Shows the VIP renewal screen: it builds the PersonMyVIPUI layout, asks PersonMyVIPModel for the
 * member's VIP data on every resume, and renders the answer through the UI and a MyVipAdapter
 * list. Redemption codes reach the model from the scanner's result or from onRequestActivation.
 * The model holds this activity as its view and answers through onResponseMyView and
 * onResponseActivation. A successful redemption shows a dialog whose confirm button closes the
 * screen, and a refused one shows the reason in a dialog or a toast. A checkout type chosen
 * elsewhere arrives as an RxUtil event and is kept in checkOutType.
 */
package com.obviren.university.app.app.tab.my.person_vip

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Patterns
import android.view.View

import com.baidu.mobstat.StatService
import com.gyf.barlibrary.ImmersionBar
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.StatusBarUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_vip.a.PersonMyVIPModel
import com.obviren.university.app.app.tab.my.person_vip.a.PersonMyVIPView
import com.obviren.university.app.app.tab.my.person_vip.adapter.MyVipAdapter
import com.obviren.university.app.app.tab.my.person_vip.adapter.e.ConfirmDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.e.SuccessDialog
import com.obviren.university.app.app.tab.my.person_vip.bean.CheckOutType
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.person_vip.general.PersonMyVIPUI
import com.obviren.university.app.app.tab.my.setting.d.ConfirmDialogListener
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.formatMobile
import com.obviren.university.app.app.base.old_base.ZDActivity

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonMyVIPRenewalFeeActivity:ZDActivity(),PersonMyVIPView {

    lateinit var model: PersonMyVIPModel
    lateinit var ui: PersonMyVIPUI<PersonMyVIPRenewalFeeActivity>

    /**
     * Holds the last non-empty type received from a CheckOutType event; it starts empty, and blank
     * events never overwrite it.
     */
    var checkOutType:String = ""

    init {
        // Registered at construction, before onCreate, with the subscription added to disposables.
        RxUtil.subscribe(CheckOutType::class.java,disposables){
            if(it.type.isNotEmpty()){
                AppLogger.log("张三选中事件"+it.type)
                checkOutType = it.type
            }
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonMyVIPUI(this)
        ui.setContentView(this)
        ImmersionBar.i(this).l(R.color.transparent).i(false).g()
        ui.setContentView(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.fitStatusBar(this, ui.getStatusBarView())
        }
        // Must be set here, because onResume runs after onCreate and calls onRequestMyVip, which
        // reads this lateinit model.
        model = PersonMyVIPModel(request, this)

        // The loading view stays visible until onResponseMyView hides it, whatever the response
        // code.
        ui.getLoadingView().visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonMyVIPActivity")
    }


    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.i(this).a()
    }
    override fun onOnClkickCheckout() {
        StatService.onEvent(this, "my_vip", "我的", 1)
        startActivity<CheckoutVipActivity>(KEY_URL to "0")
    }

    override fun onRequestActivation(code: String) {
        DialogHelper.showLoading(this)
        model.onRequestActivation(code)
    }

    override fun onRequestMyVip() {
        // Shows a loading dialog before delegating to the model; since onResume calls this, the
        // data is fetched again each time the screen returns to the foreground.
        DialogHelper.showLoading(this)
        model.onRequestMyVip()

    }

    /**
     * There are three outcomes. Code 1 with data is a success. Data without code 1 is a refusal,
     * shown with usage details when they exist. No data at all falls back to a toast of the server
     * message.
     */
    override fun onResponseActivation(b: CheckOutVipCodeResult) {
        if (b.code == 1 && b.data != null) {
            StatService.onEvent(this, "my_vip_scan", "我的", 1)
            // Posted to the UI thread so the dialog is created there, whichever thread delivered
            // the response.
            this@PersonMyVIPRenewalFeeActivity.runOnUiThread {
                var dialog = SuccessDialog(
                        this@PersonMyVIPRenewalFeeActivity!!, R.mipmap.icon_my_vip_successful,
                        "恭喜你成为VIP会员",
                        "${b.data!!.expireAt } 到期")
                dialog.show()
                dialog.setListener(object: ConfirmDialogListener {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                        // Dismisses first and then leaves the screen through onBackFinish, which
                        // calls onBack.
                        this@PersonMyVIPRenewalFeeActivity.onBackFinish()
                    }
                })
            }
        } else if (b.data != null) {
            var messageStr = ""
            // The usage line is added only when both the redemption time and the mobile number are
            // non-empty; otherwise the dialog shows the server message alone.
            if (b.data!!.usedAt.isNotEmpty() && b.data!!.vipMobile.isNotEmpty())
                messageStr = "已在${b.data!!.usedAt}\n 被${formatMobile(b.data!!.vipMobile)}的用户兑换"
            var dialog = ConfirmDialog(this@PersonMyVIPRenewalFeeActivity, b.message, messageStr)
            dialog.show()
            dialog.setListener(DismissDialogListener(dialog))
        } else {
            ToastUtil.show(b.message)
        }
    }

    /**
     * Only cancel dismisses the dialog; confirm does nothing, so that button leaves the dialog
     * open.
     */
    class DismissDialogListener(val dialog: ConfirmDialog) : ConfirmDialogListener {
        override fun onCancel() {
            dialog.dismiss()
        }

        override fun onConfirm() {

        }
    }

    override fun onResponseMyView(result: MyVipResult) {
        ui.getLoadingView().visibility = View.GONE
        // Each success installs a new adapter and layout manager, so repeated resumes replace the
        // list rather than add to it.
        if (result.code == 1) {
            ui.showContent()
            ui.bindVipInfo(this, this, result, "续费VIP会员", true, 1)
            val adapter = MyVipAdapter(this, this!!)
            ui.getRecyclerView().layoutManager = LinearLayoutManager(this)
            // Nested scrolling is turned off so the list moves with its enclosing scroll container
            // instead of scrolling on its own.
            ui.getRecyclerView().isNestedScrollingEnabled = false
            ui.getRecyclerView().adapter = adapter
            adapter.setData(1, result)
        } else {
            // Any other code replaces the content with the empty-state image and message.
            ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "获取vip数据失败")
        }
    }

    override fun onResume() {
        super.onResume()

        onRequestMyVip()
    }
    override fun onScan() {
        // Request code 1 here is the one onActivityResult checks for.
        startActivityForResult(intentFor<ScanCSActivity>(), 1)
    }

    // Result of the scan screen: a URL opens in the web page, anything else is redeemed as a code
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must equal 1. A cancelled scan returns RESULT_CANCELED (0), so it falls
        // through and nothing happens.
        if (resultCode == 1 && requestCode == 1) {
            if (data != null) {
                val result = data!!.getStringExtra("result")
                if (Patterns.WEB_URL.matcher(result).matches()) {
                    startActivity<WebActivity>(KEY_TITLE to "扫码结果", KEY_URL to result)
                } else {
                    onRequestActivation(result)
                }
            }
        }
    }

}
