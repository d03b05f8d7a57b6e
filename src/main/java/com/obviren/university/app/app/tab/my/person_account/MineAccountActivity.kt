/*
 * Shows the account balance and a grid of recharge amounts, lets the user pick one, and pays for
 * it by WeChat or Alipay. On each resume it refreshes the bottom play bar and asks
 * PersonAccountPresenter for account data. The presenter answers through onResponseAccount, which
 * fills the grid and sets the selected amount in price. Both pay callbacks copy price into a
 * PayBean and hand it to PayClass, and the outcome returns through onResponsePayResult.
 */
package com.obviren.university.app.app.tab.my.person_account

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatDecimal
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.pay.PayBean
import com.obviren.university.app.app.pay.PayClass
import com.obviren.university.app.app.pay.PayResultListener
import com.obviren.university.app.app.pay.WxConfig
import com.obviren.university.app.app.tab.my.person_account.account_detaill.AccountOrderActivity
import com.obviren.university.app.app.tab.my.person_account.bean.MineAccountResult
import com.obviren.university.app.app.tab.my.person_account.dialog.PayCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.PayDialog
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class MineAccountActivity : ZDActivity(),PersonAccountView,PayResultListener {
    lateinit var model:PersonAccountPresenter
    var adapter:ItemListAdapter<String> ?= null
    lateinit var ui: PersonAccountComponent<MineAccountActivity>
    /**
     * Stays empty until an account response selects an amount; while empty, the pay callbacks
     * leave bean.price unset.
     */
    var price:String=""
    /**
     * Runs during construction, before onCreate, but the handler only touches ui when an event
     * arrives.
     */
    init {
        //接收播放状态
        RxUtil.subscribe(String::class.java, disposables) { data:String->
            if(data==R.id.activity_play.toString() && PlayNotification.playParams.isPlay==2){
                ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this@MineAccountActivity)
            }
        }
    }
    override fun onBackFinish() {
        onBack()
    }

    override fun onAccountDetaill() {
       startActivity<AccountOrderActivity>(ZDActivity.key1 to false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = PersonAccountComponent(this,disposables)
        ui.setContentView(this)
        ui.showContent()
       // The presenter is created after the UI exists, so its responses always have views to
       // update.
       model = PersonAccountPresenter(request,this)

    }
    fun onPlayView(){
        //是否有声音
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty title shows the second view; an empty title hides both views.
        if(PlayNotification.playParams.title.length>0){
            ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this@MineAccountActivity)
        }else{
            ui.setBottomPlayViewState(View.GONE,View.GONE,this@MineAccountActivity)
        }
    }
    override fun onRechargePay() {


        //弹出充值窗口
        val dialog = PayDialog(this)

     dialog.callback = (object : PayCallback{
         override fun onWxPay() {
             val bean = PayBean()
             // Each callback builds a fresh PayBean with an empty order id and type "2"; only the
             // channel differs, "2" here and "1" in onZfbPay.
             bean.order_id = ""
             bean.type = "2"
             bean.channel = "2"
             if(price.isNotEmpty()){
                 bean.price=price
             }
             //微信支付
             val iwxapi = WXAPIFactory.createWXAPI(this@MineAccountActivity, WxConfig.appId, false)
             val appId = WxConfig.appId
             iwxapi.registerApp(appId)
             val payClass = PayClass(request, this@MineAccountActivity,this@MineAccountActivity)
             payClass.pay(bean)
             dialog.dismiss()
         }

         override fun onZfbPay() {
             val bean = PayBean()
             bean.order_id = ""
             bean.type = "2"
             bean.channel = "1"
             if(price.isNotEmpty()){
                 bean.price=price
             }
             //支付宝支付
             val payClass = PayClass(request, this@MineAccountActivity,this@MineAccountActivity)
             payClass.pay(bean)
           dialog.dismiss()
         }

         override fun onCancel() {
             dialog.dismiss()
         }
     })
        dialog.show()
    }



    override fun onRequestAccount() {
        model.onRequestAccount()
    }



    override fun onResponseAccount(result: MineAccountResult) {
        // Only code 1 with non-null data counts as success; anything else shows the server message
        // as a toast.
        if(result.code==1&&result.data!=null){
            ui.showContent()
            val data = result.data!!
            val list = data.list
            val listPriceText = ArrayList<String>()
            for(item in list){
                listPriceText.add("${formatDecimal(item.toDouble())}元")
            }

            var isSelectItem = ArrayList<Boolean>()
            for(index in 0 until data.list.size){
                if(index==4){
                    isSelectItem.add(index,true)
                    price = data.list[index].toDouble().toString()
                }else{
                    isSelectItem.add(index,false)
                }
            }
            // The adapter, layout manager and spacing decoration are set up only on the first
            // successful response; later responses only replace the items.
            if(adapter==null){
                adapter = ItemListAdapter(this,{AccountItemComponent<ItemListAdapter<String>>()},{ ui, item: String, position: Int ->
                    (ui as AccountItemComponent<ItemListAdapter<String>>).bindData(item,isSelectItem[position])
                    ui.moneyText.setOnClickListener {
                         // Clearing every flag first keeps at most one amount selected; the toggle
                         // then marks the tapped one.
                         for(index in 0 until isSelectItem.size){
                            isSelectItem[index]=false
                         }
                         isSelectItem[position] = !isSelectItem[position]
                        adapter?.notifyDataSetChanged()
                        price = result.data!!.list[position].toDouble().toString()
                    }
                })
                // Three columns, matching the column count passed to GridSpaceDecoration.
                val layoutManager = GridLayoutManager(this@MineAccountActivity, 3)
                ui.recyclerview.layoutManager = layoutManager
                ui.recyclerview.addItemDecoration(GridSpaceDecoration(3,this@MineAccountActivity.dip(11),false,this@MineAccountActivity.dip(20)))
                ui.recyclerview.adapter = adapter
            }
            adapter?.items = listPriceText
            ui.balanceTv.text = "${formatDecimal(data.balance)}"
        }else{
            ToastHelper.showText(result.message)
        }
    }

    //支付结果
    override fun onResponsePayResult(code: Int, result: String, orderId: String) {
        LogUtil.log("张三支付结果测试：$code==$result")
        // The result text is shown whatever the code is.
        ToastHelper.showText(result)
    }

    /**
     * One grid cell: a single centered text 58dp tall, filled by bindData.
     */
    class  AccountItemComponent<T>:AnkoComponent<T>{
        lateinit var moneyText:TextView
        override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui){
            verticalLayout {
             moneyText = textView {
                 textSize = 20f
                 gravity = Gravity.CENTER
            }.lparams(width = matchParent, height = dip(58))

            }
        }

        /**
         * Selected cells get the blue background with white text, the rest the plain background
         * with black text.
         */
        fun bindData(str:String,isSelect:Boolean){
            moneyText.text = str
            if(isSelect){
                moneyText.setBackgroundResource(R.drawable.bg_account_item_blue)
                moneyText.textColorResource = R.color.white
            }else {
                moneyText.setBackgroundResource(R.drawable.bg_account_item)
                moneyText.textColorResource = R.color.color_black
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The play bar is refreshed before the account request, so every return to this screen
        // updates both.
        onPlayView()
        onRequestAccount()
    }


    override fun onStart() {
        super.onStart()
        activityName = "MineAccountActivity"
    }
}
