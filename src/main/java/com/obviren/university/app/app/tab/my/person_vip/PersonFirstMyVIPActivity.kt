/*
 * Shows the VIP membership page and handles VIP activation by scanned code. The activity builds
 * its UI in onCreate, creates a VipPresenter bound to itself, and reloads VIP data on every
 * onResume. The presenter answers through onResponseMyView and onResponseActivation. A scan
 * started from onScan returns in onActivityResult, where the scanned text is either opened as a
 * web page or sent for activation. A CheckOutType subscription set up at construction records the
 * last non-empty type chosen elsewhere.
 */
package com.obviren.university.app.app.tab.my.person_vip

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_vip.adapter.MyVipAdapter
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.bean.CheckOutType
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.person_vip.general.PersonFirstMyVIPUI
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipPresenter
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.formatMobile
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonFirstMyVIPActivity: ZDActivity(), VipView {

    lateinit var ui: PersonFirstMyVIPUI<PersonFirstMyVIPActivity>
    lateinit var model: VipPresenter
    var checkOutType : String = ""

    /**
     * Runs at construction, before onCreate, and registers the subscription in disposables; events
     * with an empty type leave checkOutType unchanged.
     */
    init {
        // 订阅开通类型选中事件
        RxUtil.subscribeEvent(CheckOutType::class.java, disposables) {
            if (it.type.isNotEmpty()) {
                LogUtil.logd("冷冰冰选中事件${it.type}")
                checkOutType = it.type
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the scan started in onScan are handled, and only with result code 1;
        // any other request or result code is ignored.
        if(resultCode==1 && requestCode ==1){
            if(data!=null){
                var d = data.getStringExtra("result")
                if(Patterns.WEB_URL.matcher(d).matches()){ // 调用webView方法
                    startActivity<WebActivity>(
                        ZDActivity.key2 to "扫码结果",
                        ZDActivity.key1 to d
                    )
                }else{
                    // 请求激活接口
                    onRequestActivation(d!!)
                }

            }
        }
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonFirstMyVIPUI(this)
        ui.setContentView(this)
        ImmersionBar.with(this)
        .statusBarColor(com.obviren.university.app.R.color.transparent)
            .navigationBarColor(com.obviren.university.app.R.color.color_gray_f3)
            .statusBarDarkFont(false)
            .init()
        ImmersionBar.setTitleBar(this, ui.toolbar)
        // model is lateinit and must be set here, because onResume runs right after onCreate and
        // calls it at once.
        model = VipPresenter(request, this)

        // goneLayout stays visible until the first VIP response arrives; onResponseMyView hides it
        // whatever the result code.
        ui.goneLayout.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Records a stats event, then opens CheckoutVipActivity with key1 set to "0".
     */
    override fun onOnClkickCheckout() {
        StatService.onEvent(this,"my_vip","我的",1)
        startActivity<CheckoutVipActivity>(
            ZDActivity.key1 to "0"
        )
    }

    /**
     * Shows the loading dialog before asking the presenter; both the scan path and the view
     * interface reach activation here.
     */
    override fun onRequestActivation(code: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestActivation(code)
    }

    override fun onRequestMyVip() {
        LoadingDialogUtil.showLoading(this)
        model.onRequestMyVip()
    }

    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        // Success needs both code 1 and non-null data, since the dialog reads expireAt and
        // integral from data. For example, code 1 with null data falls to the else branch and only
        // toasts the message.
        if(result.code==1 && result.data!=null){//升级到vip
            StatService.onEvent(this, "my_vip_scan", "我的", 1)

            // The success dialog is built on the UI thread; confirming dismisses it and leaves the
            // page through onBackFinish, while cancel does nothing.
            runOnUiThread {
                //升级VIP成功
                var dialog = PointsGainDialog(
                    this, com.obviren.university.app.R.mipmap.icon_my_vip_successful,"恭喜你成为VIP会员",
                    result.data!!.expireAt+" 到期", result.data!!.integral)
                dialog.show()
                LogUtil.logd("78***************")
                dialog.callback = object : ExitDialogCallback {
                    override fun onConfirm() {
                        dialog.dismiss()
                        onBackFinish()
                    }

                    override fun onCancel() {
                    }
                }
            }
        }else{
            if(result.data!=null){
                // A non-empty usedAt adds to the dialog when the code was used and, if vipMobile
                // is set, the number of the redeeming user, formatted with formatMobile. With an
                // empty vipMobile the description stays empty.
                if(result.data!!.usedAt.isNotEmpty()){
                    var desc = ""
                    if(result.data!!.vipMobile.isNotEmpty()){
                        desc = "已在"+result.data!!.usedAt+"\n 被"+formatMobile(result.data!!.vipMobile)+"的用户兑换"
                    }
                    var dialog = SingleMessageDialog(this,result.message,desc)
                    dialog.show()
                    // In these message dialogs only cancel dismisses; confirm does nothing.
                    dialog.callback = object :ExitDialogCallback{
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                            dialog.dismiss()
                        }

                    }
                }else{

                    var dialog = SingleMessageDialog(this,result.message,"")
                    dialog.show()
                    dialog.callback = object : ExitDialogCallback{
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                            dialog.dismiss()
                        }

                    }
                }
            }else{
                // Without any data, only a toast with the message is shown.
                ToastHelper.showText(result.message)
            }

        }
    }

    override fun onResponseMyView(result: MyVipResult) {
        ui.goneLayout.visibility = View.GONE
        // Code 1 shows and binds the content and attaches a new MyVipAdapter on every response;
        // onResume requests one on each return to the page. Any other code shows the empty-state
        // view with an error text.
        when(result.code){
            1->{
                ui.showContentView()
                ui.bindData(this,this,result,"会员中心")
                var adapter = MyVipAdapter(this,this)
                ui.recyclerView.layoutManager = LinearLayoutManager(this)
                ui.recyclerView.isNestedScrollingEnabled = false
                ui.recyclerView.adapter = adapter
                adapter.updateResult(0,result)
            }
            else->{
                ui.showDefaultView(com.obviren.university.app.R.mipmap.icon_partner_team_list_noplace,"获取vip数据失败")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads without showing the loading dialog, unlike onRequestMyVip, so the data refreshes
        // each time the page comes back, such as after the scanner or checkout screen closes.
        model.onRequestMyVip()
    }

    override fun onScan() {
        var intent = Intent(this,ScanCSActivity::class.java)
        // Request code 1 is what onActivityResult checks to recognise this scan's result.
        startActivityForResult(intent,1)
    }

    override fun onStart() {
        super.onStart()
        // Passes this activity's name to the base activity's setActivityName on every start.
        setActivityName("PersonFirstMyVIPActivity")
    }


}
