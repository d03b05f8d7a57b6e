/*
 * Shows a distributor's scholarship earnings and offers invite-friend and scan actions from a
 * toolbar popup. onCreate shows a loading state and asks the presenter for distributor info.
 * onResponseDistributorInfo then fills the totals, stores distributor_id and links the withdraw
 * row to SettlementActivity. The popup's scan item starts ScanCSActivity with request code 1, and
 * onActivityResult handles what comes back. A scanned URL with a "code" query parameter becomes an
 * activation request, whose answer reaches onResponseActivation. Any other scanned text opens in
 * WebActivity.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.CertificateVerifier
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.OnUrlResultListener
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatDecimal
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.SettlementActivity
import com.obviren.university.app.app.tab.my.person_partner.DialogItemListener
import com.obviren.university.app.app.tab.my.person_partner.PartnerDialogLayout
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.maskPhone
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import kotlinx.android.synthetic.main.activity_my_scholarship.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * 奖学金
 */
class ScholarshipActivity : BaseJMActivity<ScholarshipContract.ScholarshipView, ScholarshipContract.ScholarshipPresenter>(), ScholarshipContract.ScholarshipView, DialogItemListener {
    /**
     * Built during field initialisation, so request must already be usable when the activity
     * instance is constructed.
     */
    override var mPresenter: ScholarshipContract.ScholarshipPresenter = ScholarshipPresenterImpl(request)
    /**
     * Stays "" until onResponseDistributorInfo receives data, and onDialogItemFriend forwards
     * whatever value it holds when tapped.
     */
    var distributor_id = ""

    /**
     * Assigned only in onShowDialog, so the item callbacks that dismiss it depend on the popup
     * having been shown first; otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var testPopu: PartnerPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 沉浸式布局代码
        setContentView(R.layout.activity_my_scholarship)
        ImmersionBar.with(this)
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        // Needs the inflated layout, which is why setContentView comes before the ImmersionBar
        // setup.
        ImmersionBar.setTitleBar(this, scholarshipToolbar)
        // 1、默认状态
        scholarshipStatusView.showLoading()

        // 2、请求分销者信息
        mPresenter.onRequestDistributorInfo()
        scholarshipBack.setOnClickListener {
            onBack()
        }
        // The status view subscribes to Rx events through the activity's disposables, and calls
        // updatePlayBar(0), only when a play notification title is set.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            scholarshipStatusView.bindRxEvents(disposables)
            scholarshipStatusView.updatePlayBar(0)
        }
        // 弹出popu框
        scholarshipRight.setOnClickListener {
            onShowDialog()
        }
    }

    // ------ 弹出框show ++++++++++++++++
    // 右侧弹出
    private fun onShowDialog() {
        // Each tap builds a new popup and overwrites testPopu.
        testPopu = PartnerPopup.create().setContext(this)
                .setContentView(PartnerDialogLayout.createView(this, this))
                .setAnimationStyle(com.obviren.university.app.R.style.RightTop2PopAnim)
                .setFocusAndOutsideEnable(true)
                .apply()
        // Shifts the popup horizontally relative to the button's centre; if 24 dp converts to 72
        // px and the button is 96 px wide, offsetX is 72 - 48 = 24.
        val offsetX: Int = ScreenUtil.dpToPx(24f) - (scholarshipRight.width / 2)
        // Centres the popup vertically on the button within the toolbar. A 168 px toolbar and 96
        // px button give 36, which is then reduced by dip(20).
        val offsetY: Int = (scholarshipToolbar.height - scholarshipRight.height) / 2

        testPopu.showAtAnchorView(scholarshipRight, 2, 4, offsetX, offsetY - dip(20))
        // These views are reached through PartnerDialogLayout rather than the popup instance; this
        // activity leaves only the friend and scan entries visible.
        PartnerDialogLayout.replenishmentLayout.visibility = View.GONE
        PartnerDialogLayout.deanLayout.visibility = View.GONE
        PartnerDialogLayout.firendLayout.visibility = View.VISIBLE
        PartnerDialogLayout.scanLayout.visibility = View.VISIBLE
        PartnerDialogLayout.scanLine.visibility = View.GONE
        PartnerDialogLayout.deanLine.visibility = View.GONE
        PartnerDialogLayout.vipLayout.visibility = View.GONE
        PartnerDialogLayout.vipLine.visibility = View.GONE
    }

    // ------ 弹出框show ---------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 1 with requestCode 1, the code used in onDialogItemScan, is handled; any
        // other result is ignored.
        if (resultCode == 1) {
            if (requestCode == 1) {
                if (data != null) {
                    val result = data.getStringExtra("result")
                    // 如果是网址的话就需要判断
                    if (Patterns.WEB_URL.matcher(result).matches()) {
                        // An empty resolved URL falls back to opening the originally scanned text.
                        CertificateVerifier.fetchRedirect(result!!, object : OnUrlResultListener {
                            override fun onUrlResult(urlResult: String) {
                                if (urlResult.isNotEmpty()) {
                                        val resultUri: Uri = Uri.parse(urlResult)
                                    // A resolved URL whose query contains code=ABC yields ABC,
                                    // which is sent to onRequestActivation on the UI thread.
                                    val resultPath: String? = resultUri.getQueryParameter("code")
                                    // 二维码的{code}是兑换码
                                    if (resultPath != null) {
                                        runOnUiThread {
                                            mPresenter.onRequestActivation(resultPath)
                                        }
                                    } else {
                                        // The original scanned text, not the resolved URL, is what
                                        // opens here.
                                        this@ScholarshipActivity.startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
                                    }
                                } else {
                                    this@ScholarshipActivity.startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
                                }
                            }
                        })
                    } else {
                        // 不是网址执行下面的方法
                        startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
                    }
                }
            }
        }
    }

    /**
     * Card, dean and VIP items only fall through to the interface defaults, and onShowDialog hides
     * the dean and VIP entries.
     */
    override fun onDialogItemCard() {
        super.onDialogItemCard()
    }

    override fun onDialogItemDean() {
        super.onDialogItemDean()
    }

    // 邀请好友
    override fun onDialogItemFriend() {
        // Sends distributor_id under key1 and the integer 1 under key2.
        startActivity<JMInviteFirendActivity>(
                ZDActivity.key1 to distributor_id,
                ZDActivity.key2 to 1
        )
        testPopu.dismiss()
    }

    // 扫码
    override fun onDialogItemScan() {
        // Request code 1 ties this launch to the handling branch in onActivityResult.
        startActivityForResult(Intent(this, ScanCSActivity::class.java), 1)
        testPopu.dismiss()
    }

    override fun onDialogItemVIP() {
        super.onDialogItemVIP()
    }


    // ---------- onResponse +++++++++++++++++++++++++++++
    // 有效扫VIP兑换码
    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        // Success needs both code 1 and non-null data; only this branch logs the stat event and
        // dismisses the loading dialog.
        if (result.code == 1 && result.data != null) {
            StatService.onEvent(this, "my_vip_scan", "我的", 1)
            LoadingDialogUtil.dismissLoading()
            runOnUiThread {
                // Shows the expiry date followed by " 到期", plus the integral value from the
                // response.
                val dialog = PointsGainDialog(this,
                        com.obviren.university.app.R.mipmap.icon_my_vip_successful, "恭喜你成为VIP会员", result.data!!.expireAt + " 到期", result.data!!.integral)
                dialog.show()
                // The callback is attached after show(); confirm closes the dialog, while cancel
                // leaves it open.
                dialog.callback = (object : ExitDialogCallback {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                    }
                })
            }
        } else {
            // With data present, a failure shows the server message, adding the redemption time
            // and masked phone only when both are non-empty; otherwise the second line is empty.
            if (result.data != null) {
                val msg = if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()) {
                    "已在${result.data!!.usedAt}\n 被${result.data!!.vipMobile.maskPhone()}的用户兑换"
                } else {
                    ""
                }
                val dialog = SingleMessageDialog(this, result.message, msg)
                dialog.show()
                dialog.callback = VipDialogCloseListener(dialog)
            } else {
                // Without data, the failure is reported only as a toast.
                ToastHelper.showText(result.message)
            }
        }
    }

    /**
     * 请求分销者信息
     *
     * */
    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        if (result.code == 1 && result.data != null) {
            scholarshipStatusView.showContent()
            val data = result.data
            if (data != null) {
                // Kept as a string so it can be passed straight to the invite-friend screen.
                distributor_id = data.distributorId.toString()
                // 1、填充奖学金数据
                data.account?.let {
                    // When account is null, these three fields keep whatever text the layout had.
                    scholarshipAllMoneyTv.text = it.total.income.formatDecimal()
                    scholarshipYesterdayTv.text = it.lastDay.income.formatDecimal()
                    scholarshipLastMonthTv.text = it.lastMonth.income.formatDecimal()
                }

                // 2、填充可提现金额
                scholarshipLastMoneyTv.text = "可提现${data.drawCashWait.formatDecimal()}元"
                scholarshipGotoLayout.setOnClickListener {
                    // Captures this response's data, so SettlementActivity receives drawCashWait,
                    // 0, withdrawStatus and withdrawInfoUrl under key1 to key4.
                    startActivity<SettlementActivity>(ZDFragment.key1 to data.drawCashWait, ZDFragment.key2 to 0,
                            ZDFragment.key3 to data.withdrawStatus, ZDFragment.key4 to data.withdrawInfoUrl)
                }
            }
        } else {
            // A code other than 1 or a null data payload replaces the loading state with the
            // empty-data status.
            scholarshipStatusView.showStatus("暂无数据", R.mipmap.icon_default_box)
        }
    }
    // ---------- onResponse -----------------------------
}
