/*
 * Shows a VIP code-redemption page for a MyVipResult passed in the launching Intent, choosing one
 * of two layouts by the integer extra key1. A key1 of 0, which is also the value used when the
 * extra is absent, selects PersonFirstMyVIPUI; any other value selects PersonMyVIPUI. Activation
 * requests go to VipPresenter.onRequestActivation, and the presenter replies through
 * onResponseActivation. On success, confirming the points dialog posts an RxUtil event, leaves
 * this screen and starts PersonMyVIPActivity, which loads fresh data when it resumes.
 */
package com.obviren.university.app.app.tab.my.person_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.MyVipAdapter
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.person_vip.general.PersonFirstMyVIPUI
import com.obviren.university.app.app.tab.my.person_vip.general.PersonMyVIPUI
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipPresenter
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.maskMobile
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonMyVipActivationCodeActivity : ZDActivity(), VipView {

    lateinit var model: VipPresenter

    override fun onBackFinish() {
        onBack()
    }

    /**
     * Only one of this field and uiVipPerson is assigned in onCreate; reading the other throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiFirstVipPerson: PersonFirstMyVIPUI<PersonMyVipActivationCodeActivity>

    lateinit var uiVipPerson: PersonMyVIPUI<PersonMyVipActivationCodeActivity>

    /**
     * This empty default is replaced in onCreate before any UI reads it.
     */
    var result: MyVipResult = MyVipResult()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init()
        model = VipPresenter(request, this)
        // getIntExtra falls back to 0, so a launch without key1 gets the first-time layout.
        val key1 = intent.getIntExtra(ZDActivity.key1, 0)
        // The key2 parcelable is required: if it is missing, the !! throws a NullPointerException
        // and the screen fails to open.
        this.result = intent.getParcelableExtra<MyVipResult>(ZDActivity.key2)!!
        if (key1 == 0) {
            uiFirstVipPerson = PersonFirstMyVIPUI(this)
            uiFirstVipPerson.setContentView(this)
            uiFirstVipPerson.detailTv.visibility=View.VISIBLE
            ImmersionBar.setTitleBar(this, uiFirstVipPerson.toolbar)
            // The first-time layout binds through bindData rather than showVipInfo and takes no
            // trailing mode number.
            uiFirstVipPerson.bindData(this, this, result,"兑换码兑换", true)
            val adapterMyVip = MyVipAdapter(this, this)
            uiFirstVipPerson.recyclerView.layoutManager = LinearLayoutManager(this)
            uiFirstVipPerson.recyclerView.isNestedScrollingEnabled = false
            uiFirstVipPerson.recyclerView.adapter = adapterMyVip
            // Both branches pass mode 2 to the adapter, while the membership page passes 3.
            adapterMyVip.updateResult(2, result)
        } else {
            uiVipPerson = PersonMyVIPUI(this)
            uiVipPerson.setContentView(this)
            uiVipPerson.detailTv.visibility=View.VISIBLE
            ImmersionBar.setTitleBar(this, uiVipPerson.toolbar)
            // Passes false and 1 here, where the membership page passes true and 3.
            uiVipPerson.showVipInfo(this, this, result, "兑换码兑换", false, 1)
            val adapterMyVip = MyVipAdapter(this, this)
            uiVipPerson.recyclerView.layoutManager = LinearLayoutManager(this)
            uiVipPerson.recyclerView.isNestedScrollingEnabled = false
            uiVipPerson.recyclerView.adapter = adapterMyVip
            adapterMyVip.updateResult(2, result)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onScan() {
        // Request code 0x01 is the one onActivityResult checks for.
        startActivityForResult(Intent(this@PersonMyVipActivationCodeActivity, ScanCSActivity::class.java), 0x01)
    }

    /**
     * Shows the loading dialog before the presenter request; onResponseActivation handles the
     * reply.
     */
    override fun onRequestActivation(code: String) {
        LoadingDialogUtil.showLoading(this@PersonMyVipActivationCodeActivity)
        model.onRequestActivation(code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // As on the membership page, only resultCode 1 with a non-null Intent is handled.
        if (requestCode == 0x01 && resultCode == 1 && data != null) {
            // Every scanned text opens in WebActivity here, whether or not it looks like a URL, so
            // a scan never starts an activation from this screen.
            this@PersonMyVipActivationCodeActivity.startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to data.getStringExtra("result"))
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonMyVipActivationCodeActivity")
    }

    /**
     * Same three-way split as the membership page: success with data, failure with data, or a
     * toast when there is no data.
     */
    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        val codeTop = result.code
        if (codeTop == 1 && result.data != null) {
            StatService.onEvent(this@PersonMyVipActivationCodeActivity, "my_vip_scan", "我的", 1)
            // Builds the dialog on the main thread whichever thread the presenter calls back on.
            this@PersonMyVipActivationCodeActivity.runOnUiThread {
                showVipSuccess(this@PersonMyVipActivationCodeActivity, result)
            }
        } else if (result.data != null) {
            var code = ""
            // The usage line appears only when both usedAt and vipMobile are non-empty; otherwise
            // the dialog shows just the message.
            if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()) {
                code = "已在" + result.data!!.usedAt + "\n 被" + result.data!!.vipMobile.maskMobile() + "的用户兑换"
            }
            val singleMessageDialog = SingleMessageDialog(this@PersonMyVipActivationCodeActivity, result.message, code)
            singleMessageDialog.show()
            // Assigned after show(); only cancel dismisses this dialog.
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

    private fun showVipSuccess(context: Context, result: CheckOutVipCodeResult) {
        // Unlike the membership page, the space goes after expireAt, giving "expireAt 到期".
        val date = result.data!!.expireAt + " " + "到期"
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
                // Posts this fixed string through RxUtil for any subscriber before this screen
                // closes.
                RxUtil.post("2131362047")
                // Leaves this screen through onBack, then opens the membership page, which
                // requests current data in its onResume.
                onBackFinish()
                startActivity<PersonMyVIPActivity>()
            }

            // Cancel does nothing here, so the dialog stays open.
            override fun onCancel() {

            }
        })
    }


}
