/*
 * Runs a top-up screen that shows the balance passed in the intent, offers six preset amounts in a
 * three-column grid, and lets the user pick one of two payment options. Pressing gotoBt asks the
 * presenter to check an order for boutiquePrice. onResponseAccountCheck stores the returned
 * orderNo and hands it to PayClass. A pay result with status 1 or 7, arriving through
 * onResponsePayResult or an onResponsePayResultRx event, shows a loading dialog and asks the
 * presenter to confirm the order. onResponseCashBuyOrder then either adds the amount to the
 * balance and sets the activity result, or shows a failure dialog.
 */
package com.obviren.university.app.app.tab.my.person_account

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.formatDecimal
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.pay.PayClass
import com.obviren.university.app.app.pay.PayResultListener
import com.obviren.university.app.app.pay.onResponsePayResultRx
import com.obviren.university.app.app.tab.my.person_account.bean.AccountSelectItem
import com.obviren.university.app.app.tab.my.person_account.bean.PersonAccountResult
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.app.tab.my.person_feedback.PersonFeedBackActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonAccountActivity : BaseJMActivity<PersonAccountContract.PersonAccountView, PersonAccountContract.PersonAccountPresenter>(),
        PersonAccountContract.PersonAccountView, PayResultListener {
    /**
     * Assigned at the start of onCreate, before onInitData reads any view from it.
     */
    lateinit var ui: PersonAccountLayout<PersonAccountActivity>
    override var mPresenter: PersonAccountContract.PersonAccountPresenter = PersonAccountPresenterImpl(request)

    /**
     * Balance read from the intent extra key1, defaulting to 0.0 when the extra is absent; it
     * grows by boutiquePrice after each confirmed payment.
     */
    var remainSum = 0.0


    /**
     * Stays null until onInitData builds it.
     */
    var adapter: DiffRecyclerAdapter<AccountSelectItem>? = null
    /**
     * The adapter is given this same list, and the click handler edits its items in place.
     */
    var listData: MutableList<AccountSelectItem> = ArrayList()
    /**
     * Starts at 118.00 to match the one item marked selected in onInitData, so pressing gotoBt
     * without tapping an amount still checks an order for 118.0.
     */
    var boutiquePrice = 118.00

    //1微信 2支付宝
    var isWxPay = 1
    /**
     * Empty until onResponseAccountCheck receives a non-empty orderNo; the Rx pay-result path
     * confirms the order with this field.
     */
    var orderId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonAccountLayout<PersonAccountActivity>()
        ui.setContentView(this)
        // onInitData needs ui to be set, so it must run after setContentView.
        onInitData()
        ui.gotoBt.setOnClickListener {
            mPresenter.requestAccountCheck(boutiquePrice.toString())
        }
        // The initial icons match the default isWxPay of 1.
        ui.wxImg.setImageResource(R.mipmap.icon_select_green)
        ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
        isWxPay = 1
        ui.wxLayout.setOnClickListener {
            ui.wxImg.setImageResource(R.mipmap.icon_select_green)
            ui.zfbImg.setImageResource(R.mipmap.icon_noselect_green)
            isWxPay = 1
        }
        // Only the values 1 and 2 are ever set, and onResponseAccountCheck acts on just those two.
        ui.zfbLayout.setOnClickListener {
            ui.wxImg.setImageResource(R.mipmap.icon_noselect_green)
            ui.zfbImg.setImageResource(R.mipmap.icon_select_green)
            isWxPay = 2
        }
    }

    fun onInitData() {
        remainSum = intent.getDoubleExtra(ZDActivity.key1, 0.0)
        ui.remainSum.text = formatDecimal(remainSum)

        // Six amounts give two full rows in the three-column grid; only 118 starts selected.
        listData.add(AccountSelectItem(false, 12))
        listData.add(AccountSelectItem(false, 25))
        listData.add(AccountSelectItem(false, 60))
        listData.add(AccountSelectItem(true, 118))
        listData.add(AccountSelectItem(false, 158))
        listData.add(AccountSelectItem(false, 228))

        val layoutManager = GridLayoutManager(this, 3)
        ui.recyclerView.layoutManager = layoutManager
        ui.recyclerView.addItemDecoration(GridSpaceDecoration(3, dip(11), false, dip(20)))
        adapter = DiffRecyclerAdapter<AccountSelectItem>(this, AccountSelectDelegate())
                .attachRecyclerView(ui.recyclerView)
                .setItems(listData)
                .setDiffCallback(object : DiffCallback<AccountSelectItem> {
                    override fun areContentsSame(oldItem: AccountSelectItem, newItem: AccountSelectItem): Boolean {
                        return oldItem == newItem
                    }

                    override fun getChangePayload(oldItem: AccountSelectItem, newItem: AccountSelectItem): Any? {
                        // Every changed item gets the same non-null payload, 1.
                        return 1
                    }
                })
        // Clears every flag, marks the tapped item and takes its price; for example, tapping
        // position 2 sets boutiquePrice to 60.0. notifyDataSetChanged then rebinds every cell so
        // the new flags show.
        adapter?.setOnItemClickListener { view, entity, position ->
            val listSize = listData.size
            for (i in 0 until listSize) {
                listData[i].isSelect = false
            }
            boutiquePrice = listData[position].price.toDouble()
            listData[position].isSelect = true
            adapter?.updateItems(listData)
            adapter?.notifyDataSetChanged()
        }

        // Runs for each pay-result event while disposables holds the subscription. Only status 1
        // or 7 leads to confirming the order stored in orderId, but the toast shows for every
        // event.
        RxUtil.subscribe(onResponsePayResultRx::class.java, disposables, {
            if (it.status == 1 || it.status == 7) {
                LoadingDialogUtil.showLoading(this)
                activityShowState = true
                mPresenter.requestCashBuyOrder(orderId)
            }
            ToastHelper.showText(it.result)
        })
        // The bottom text is a plain prefix followed by two clickable spans with plain text
        // between them.
        val str = "充值问题"
        val str2 = " 或提交 "
        val str3 = "意见反馈"
        val ss = SpannableString(str)
        val ss2 = SpannableString(str2)
        val ss3 = SpannableString(str3)
        // Draws the link in the theme color with an underline and opens rechargeHelpUrl in
        // WebActivity, passing the link text as key2.
        val cs = object : ClickableSpan() {
            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = resources.getColor(R.color.color_theme)
                tp.isUnderlineText = true
            }

            override fun onClick(view: View) {
                if (view is TextView) {
                    // Setting highlightColor to 0 removes the tap highlight that
                    // LinkMovementMethod would otherwise leave on the text.
                    view.highlightColor = 0
                }
                startActivity<WebActivity>(ZDActivity.key1 to AppConfig.rechargeHelpUrl,
                        ZDActivity.key2 to "充值问题")
            }
        }
        val cs2 = object : ClickableSpan() {
            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = resources.getColor(R.color.color_theme)
                tp.isUnderlineText = true
            }

            override fun onClick(view: View) {
                if (view is TextView) {
                    view.highlightColor = 0
                }
                startActivity<PersonFeedBackActivity>()
            }
        }
        // Each span covers its whole string, so the full word is clickable.
        ss.setSpan(cs, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss3.setSpan(cs2, 0, ss3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ui.bottomTv.append("遇到问题，请查看 ")
        ui.bottomTv.append(ss)
        ui.bottomTv.append(ss2)
        ui.bottomTv.append(ss3)
        // ClickableSpan.onClick fires only when the TextView uses LinkMovementMethod.
        ui.bottomTv.movementMethod = LinkMovementMethod.getInstance()
        ui.backImg.setOnClickListener {
            onBack()
        }
    }

    /**
     * Payment starts only when code is 1, data is non-null and orderNo is non-empty. An empty
     * orderNo shows a fixed toast, and any other failure toasts result.message. An isWxPay of 1
     * passes "2" to payByAccount and 2 passes "1".
     */
    override fun onResponseAccountCheck(result: PersonAccountResult) {
        if (result.code == 1 && result.data != null) {
            if (result.data!!.orderNo.isNotEmpty()) {
                // Saved so the Rx pay-result handler can confirm this same order later.
                orderId = result.data!!.orderNo
                if (isWxPay == 1) {
                    //微信支付
                    val pc = PayClass(request, this, this)
                    pc.payByAccount(result.data!!.orderNo, "2")
                } else if (isWxPay == 2) {
                    //支付宝支付
                    val pc = PayClass(request, this, this)
                    pc.payByAccount(result.data!!.orderNo, "1")
                }
            } else {
                ToastHelper.showText("订单号无效，请返回后重新提交订单")
            }
        } else {
            ToastHelper.showText(result.message)
        }
    }

    //判断是否支付成功
    override fun onResponseCashBuyOrder(result: SMResult) {
        if (result.code == 1) {
            //支付成功
            val newPrice = boutiquePrice + remainSum
            val successDialog = TopUpSuccessDialog(this,
                    R.mipmap.icon_course_aluo_success, "充值成功",
                    "恭喜你成功充值${formatDecimal(boutiquePrice)}艾洛贝")
            successDialog.show()
            successDialog.callback = (object : TopUpSuccessCallback {
                override fun onClose() {
                    successDialog.dismiss()
                }

                override fun onConfirm() {
                    successDialog.dismiss()
                }
            })
            // Writing the sum back into remainSum lets repeated top-ups on this screen accumulate.
            ui.remainSum.text = formatDecimal(newPrice)
            remainSum = newPrice
            // A caller that opened this screen for a result (the cashier) gets the new balance.
            setResult(RESULT_OK, Intent().putExtra(ZDActivity.key1, remainSum))
        } else {
            // Uses the same dialog class with an error icon and an empty message; both callbacks
            // only dismiss it.
            val failDialog = TopUpSuccessDialog(this,
                    R.mipmap.icon_course_buy_error, "支付失败", "")
            failDialog.show()
            failDialog.callback = (object : TopUpSuccessCallback {
                override fun onClose() {
                    failDialog.dismiss()
                }

                override fun onConfirm() {
                    failDialog.dismiss()
                }
            })
        }
    }

    /**
     * The loading dialog and the request are wrapped in runOnUiThread so they run on the main
     * thread. The request uses the orderId parameter, which shadows the field. The toast shows
     * whatever the status is.
     */
    override fun onResponsePayResult(status: Int, result: String, orderId: String) {
        LogUtil.logChunked("阿木支付参数---00000----："+ status)
        if (status == 1 || status == 7) {
            runOnUiThread {
                activityShowState = true
                LoadingDialogUtil.showLoading(this)
                mPresenter.requestCashBuyOrder(orderId)
            }
        }
        ToastHelper.showText(result)
    }


    override fun onStart() {
        super.onStart()
        // Sets the activity name again on every start.
        this.setActivityName("PersonAccountActivity")
    }


}
