/*
 * Shows a partner team screen: it loads distributor info through PartnerPresenter, binds it into
 * PartnerTeamUi, and keeps the level, id, replenish card info and unused places for later use.
 * Loading happens on every onResume and on pull-to-refresh, and the response arrives in
 * onResponseDistributorInfo. A popup anchored to the UI's dialog image offers actions whose
 * visible buttons depend on the stored level. Each action opens another screen with those stored
 * values. The scan action ends in onActivityResult, which either requests VIP activation through
 * the presenter or opens the scanned text in WebActivity.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View

import com.baidu.mobstat.StatService
import com.scwang.smart.refresh.header.ClassicsHeader
import com.zd.university.library.CertificateVerifier
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.OnUrlResultListener
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PopupDialog
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite.JMInvitePartnerActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.JMInviteVIPActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car.ReplenishmentCarActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.toDisplayMobile
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PartnerTeamActivity : ZDActivity(), PartnerView,DialogItemListener {

    /**
     * Passed under key1 to both invite screens; it stays empty until a response with code 1 and
     * data arrives.
     */
    var distributor_id: String = ""
    /**
     * Distributor level from the last successful response, used to choose the popup buttons; the
     * default 0 falls into the same else branch as level 2.
     */
    var level_id :Int= 0
    /**
     * Passed to ReplenishmentCarActivity; it is null until the first successful response.
     */
    var replenishCardInfoBean: replenishCardInfoBean?=null
    /**
     * Copied from the team's notUsedNum and passed under key5 to the VIP invite screen; it is 0
     * before any response.
     */
    var unusedPlaces:Int=0
    override fun onBackFinish() {
        onBack()
    }

    /**
     * Both are created in onCreate; every request and UI update below relies on them being set.
     */
    lateinit var  ui: PartnerTeamUi<PartnerTeamActivity>
    lateinit var  model: PartnerPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PartnerTeamUi(this)
        ui.setContentView(this)
        // The presenter gets this activity as its PartnerView, so its answers come back through
        // the onResponse methods here.
        model = PartnerPresenter(request, this)
        ui.showLoading()

        // Automatic and manual load-more are both turned off, so only pull-down refresh does
        // anything.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        ui.smartRefreshLayout.setEnableLoadMore(false)
        // 下拉刷新
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If load-more ever fires, it is closed at once and marked as having no more data.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //请求分销信息，走到onResponseDistributorInfo，设置内容值到UI
                model.onRequestDistributorInfo()

                // finishRefresh() is called right after the request is issued, without waiting for
                // onResponseDistributorInfo.
                refreshLayout.finishRefresh()
            }

        })


    }

    /**
     * Assigned only in onShowDialog, and every item handler dismisses it, so those handlers need
     * the popup to have been shown first or the lateinit access throws.
     */
    lateinit var testPopu: PartnerPopup
    override fun onShowDialog() {
        val popup: PopupDialog<PartnerPopup> = PartnerPopup.create()
            .setContext(this)
            .setContentView(PartnerDialogLayout.createView(this,this))
            .setAnimationStyle(R.style.RightTop2PopAnim)
            .setFocusAndOutsideEnable(true)
            .apply()
        testPopu = popup as PartnerPopup

        // The horizontal offset is 16dp minus half the anchor's width; if 16dp converts to 48px
        // and the anchor is 40px wide, x = 48 − 20 = 28.
        val x = ScreenUtil.dpToPx(16f)- ui.showDialogImg.width/2
        // This centres the anchor vertically inside ui.layout; a further 6dp is subtracted when
        // the popup is shown.
        val y = (ui.layout.height- ui.showDialogImg.height) /2
        testPopu.showAtAnchorView(ui.showDialogImg, 2, 4 ,x,y-
                dip(6))
        // Button visibility is applied after the popup content has been built from
        // PartnerDialogLayout, using the level from the latest response.
        onVisiableStatus(level_id)


    }
    override fun onDialogItemVIP() {
        startActivity<JMInviteVIPActivity>(
                ZDActivity.key5 to unusedPlaces
        )
        testPopu.dismiss()

    }

    override fun onDialogItemDean() {
        // The dean invite and the friend invite open with the same distributor id and differ only
        // in the key2 value, 3 here and 1 for the friend invite.
        startActivity<JMInvitePartnerActivity>(
                ZDActivity.key1 to distributor_id,
                ZDActivity.key2 to 3
        )
        testPopu.dismiss()
    }
    override fun onDialogItemCard() {
        startActivity<ReplenishmentCarActivity>(
                ZDActivity.key3 to replenishCardInfoBean,
                ZDActivity.key4 to level_id
        )
        testPopu.dismiss()
    }
    override fun onDialogItemFriend() {
        startActivity<JMInviteFirendActivity>(
                ZDActivity.key1 to distributor_id,
                ZDActivity.key2 to 1
        )
        testPopu.dismiss()
    }
    override fun onDialogItemScan() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(Intent(this, ScanCSActivity::class.java), 1)
        testPopu.dismiss()
    }

    override fun onResume() {
        super.onResume()
        //请求分销信息，走到onResponseDistributorInfo，设置内容值到UI
        onRequestDistributorInfo()
    }
    /**
     * It reads data with !!, which holds because the only caller checks data for null first;
     * confirm dismisses the dialog and cancel leaves it open.
     */
    private fun showVipSuccessDialog(activity: PartnerTeamActivity, result: CheckOutVipCodeResult) {
        val expireAtString = result.data!!.expireAt + " 到期"
        val points: Int = result.data!!.integral
        val successfulDialog = PointsGainDialog(activity, R.mipmap.icon_my_vip_successful, "恭喜你成为VIP会员",
                expireAtString, points)
        successfulDialog.show()
        successfulDialog.callback = (object : ExitDialogCallback {
            override fun onConfirm() {
                successfulDialog.dismiss()
            }

            override fun onCancel() {

            }

        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must equal 1; any other result is ignored.
        if (resultCode == 1 && requestCode == 1) {
            if (data != null) {
                val result = data.getStringExtra("result")
                // Scanned text that is not a web URL is opened unchanged in WebActivity.
                if (Patterns.WEB_URL.matcher(result).matches()) {
                    val verifier = CertificateVerifier
                    // The URL is resolved through fetchRedirect; a "code" query parameter on the
                    // resulting URL is taken as a VIP activation code, so a redirect ending in
                    // ?code=ABC leads to onRequestActivation("ABC").
                    verifier.fetchRedirect(result!!, object : OnUrlResultListener {
                        override fun onUrlResult(urlResult: String) {
                            if (urlResult.isNotEmpty()) {
                                val uri = Uri.parse(urlResult)
                                val code = uri.getQueryParameter("code")
                                if (code != null) {
                                    // onRequestActivation is posted with runOnUiThread, so it runs
                                    // on the UI thread whichever thread delivers onUrlResult.
                                    this@PartnerTeamActivity.runOnUiThread {
                                        onRequestActivation(code) //是vip激活码
                                    }
                                } else {
                                    // If there is no code, or the redirect result is empty,
                                    // WebActivity gets the original scanned URL rather than the
                                    // redirect.
                                    startActivity<WebActivity>(
                                            ZDActivity.key2 to "扫码结果",
                                            ZDActivity.key1 to result
                                    )
                                }
                            } else {
                                startActivity<WebActivity>(
                                        ZDActivity.key2 to "扫码结果",
                                        ZDActivity.key1 to result
                                )
                            }
                        }

                    })
                } else {
                    startActivity<WebActivity>(
                            ZDActivity.key2 to "扫码结果",
                            ZDActivity.key1 to result
                    )
                }
            }
        }
    }
    override fun onRequestActivation(code: String) {
        // The presenter's answer arrives in onResponseActivation.
        model.onRequestActivation(code)
    }

    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        // There are three outcomes: code 1 with data shows the success dialog, other responses
        // with data show the card's status, and responses without data only show a toast.
        if (result.code == 1 && result.data!=null) {
            //兑换成功
            StatService.onEvent(this, "my_vip_scan", "我的", 1)
            LoadingDialogUtil.dismissLoading()
            runOnUiThread {
                showVipSuccessDialog(this, result)
            }
        } else if (result.data!=null) {
            // This stays empty unless both usedAt and vipMobile are non-empty, and then the dialog
            // shows only the server message.
            var mergeMessageString = ""
            //兑换失败，明确卡状态
            if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()) {
                //已在xx时间被xx手机用户兑换
                mergeMessageString = "已在" + result.data!!.usedAt + "\n 被" + result.data!!.vipMobile.toDisplayMobile() + "的用户兑换"
            }
            val singleMessageDialog = SingleMessageDialog(this, result.message, mergeMessageString)
            singleMessageDialog.show()
            // The dialog works the opposite way to the success dialog: cancel dismisses it and
            // confirm does nothing.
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
    override fun onRequestDistributorInfo() {
        model.onRequestDistributorInfo()
    }

    override fun onResponseDistributorInfo(result: PartnerTeamResult) {
        // With code 1 and data, the stored fields are refreshed before any later popup or action
        // reads them; unusedPlaces is updated after binding.
        if (result.code == 1 ) {
            if (result.data!=null){
                this.ui.showContent()
                level_id=result.data!!.distributorLevelId
                distributor_id=result.data!!.distributorId.toString()
                replenishCardInfoBean=result.data!!.replenishCardInfo
                ui.bind(supportFragmentManager,this,result)
                unusedPlaces=result.data!!.team.notUsedNum
            }else{
                //弹noPlace 界面
                this.ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            }
        } else {
            //弹noPlace 界面
            this.ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            // For any code other than 1, the screen shows the default view and a toast with the
            // same message.
            ToastHelper.showText(result.message)
        }
    }

    //按等级显示弹窗中对应的按钮
    fun onVISGONEView(one: Int, two: Int, three: Int, four: Int ,length: Int){
        //第一个
        PartnerDialogLayout.deanLayout.visibility =one
        PartnerDialogLayout.deanLine.visibility =one
        //第2个
        PartnerDialogLayout.firendLayout.visibility =two
        PartnerDialogLayout.firendLine.visibility =two
        //第3个
        PartnerDialogLayout.vipLayout.visibility =three
        PartnerDialogLayout.vipLine.visibility =three
        //第4个
        PartnerDialogLayout.replenishmentLayout.visibility =four
        PartnerDialogLayout.scanLine.visibility =four

        // With length 3 the friend line is hidden; with any other length the scan line is hidden,
        // even if the fourth argument set it to VISIBLE.
        if (length==3){
            PartnerDialogLayout.firendLine.visibility =View.GONE
        }else{
            PartnerDialogLayout.scanLine.visibility =View.GONE
        }
    }
    /**
     * For example, level 3 shows the friend, VIP and replenishment buttons and hides dean, and
     * length 5 then hides the scan line.
     */
    fun onVisiableStatus(level_id: Int) {
        when (level_id) {
            1->
                onVISGONEView(View.GONE,View.VISIBLE,View.GONE,View.GONE,5)
            2->
                onVISGONEView(View.GONE,View.VISIBLE,View.GONE,View.GONE,3)
            3->
                onVISGONEView(View.GONE,View.VISIBLE,View.VISIBLE,View.VISIBLE,5)
            4->
                onVISGONEView(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,5)
            else->
                onVISGONEView(View.GONE,View.VISIBLE,View.GONE,View.GONE,3)
        }
    }

    override fun onStart() {
        super.onStart()
        // The base class's activityName is set again on every start.
        activityName = "PartnerTeamActivity"
    }
}
