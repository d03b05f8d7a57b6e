/*
 * Shows a bottom-anchored dialog listing the coupons passed in by intent and lets the user claim
 * them. Row buttons post a CouponDialogItem on the Rx bus. A non-empty id goes to the presenter,
 * whose reply reaches onResponseCoppon, which raises that coupon's claimed count and redraws the
 * list. An empty id, the close button and back all end in onFinshBack, which returns the list to
 * the caller.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CouponBean
import com.obviren.university.app.app.tab.course.course_details_jm.CouponDialogItem
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import kotlinx.android.synthetic.main.dialog_coupon_list_ui.*
import org.jetbrains.anko.setContentView

class CouponDialogActivity : BaseJMActivity<CouponContract.View2, CouponContract.Presenter>(), CouponContract.View2 {
    override var mPresenter: CouponContract.Presenter = CouponDialogPresenter(request)

    var adapter: DiffRecyclerAdapter<CouponBean>? = null
    var resultBean: ArrayList<CouponBean>? = null
    var ui = CouponDialogUi()
    /**
     * Id of the most recent claim request. The response carries no id, so onResponseCoppon matches
     * rows against this value, and a later click replaces it.
     */
    var dataId = ""
    override fun onBackPressed() {
        onFinshBack()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CouponDialogUi()
        ui.setContentView(this)

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM);
        // Touches outside do not close the dialog, so every exit runs through onFinshBack and sets
        // the result.
        setFinishOnTouchOutside(false)
        // The list arrives under ZDActivity.key1. If the extra is missing, resultBean stays
        // null and the adapter starts with null data.
        resultBean = intent.getParcelableArrayListExtra(ZDActivity.key1)
        LogUtil.log("张三：优惠券列表数据：$resultBean")
        onInitData()
    }

    /**
     * Returns the list under "couponBean" with result code 2, so the caller sees any counts raised
     * here, then closes.
     */
    fun onFinshBack(){
        var intent = Intent()
        intent.putParcelableArrayListExtra("couponBean",resultBean)
        setResult(2,intent)
        onBack()
    }
    fun onInitData(){
        dialog_coupon_close.setOnClickListener {
            onFinshBack()
        }
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dialog_coupon_recyclerview.layoutManager = linearLayoutManager
        adapter = DiffRecyclerAdapter<CouponBean>(this, CouponListDelegate()).attachTo(dialog_coupon_recyclerview)
                .setData(resultBean ?: arrayListOf())
                .setDiffCallback(object : DiffCallback<CouponBean> {
                    override fun areContentsTheSame(oldItem: CouponBean, newItem: CouponBean): Boolean {
                        return oldItem == newItem
                    }

                    override fun getChangePayload(oldItem: CouponBean, newItem: CouponBean): Any? = 1
                })
        // Row clicks arrive through the Rx bus rather than a direct callback, and the subscription
        // is added to disposables.
        RxUtil.subscribe(CouponDialogItem::class.java,disposables){
            when {
                // Claim buttons post the coupon id and use buttons post an empty id, so an empty
                // id closes the dialog instead of claiming.
                it.id.isNotEmpty() -> {
                    dataId = it.id
                    mPresenter.receiveCoupon(it.id)
                }
                else -> onFinshBack()
            }
        }
    }

    override fun onResponseCoppon(result: SMResult) {
        // Only code 1 raises a count. For example, with dataId "7", the coupon whose couponId is 7
        // goes from receiveNum 1 to 2. The message is shown as a toast whatever the code.
        if (result.code == 1){
            resultBean?.forEach {
                if (dataId == it.couponId.toString()){
                    LogUtil.log("张三：优惠券领取数量1-:${it.receiveNum}")
                    it.receiveNum += 1
                    LogUtil.log("张三：优惠券领取数量2-:${it.receiveNum}")
                }
            }
            LogUtil.log("张三：优惠券领取数量=3-:${resultBean}")
            // Calling notifyDataSetChanged after updateData rebinds every row, so the new count
            // shows even if the diff finds no change.
            adapter?.updateData(resultBean!!)
            adapter?.notifyDataSetChanged()
        }
        ToastHelper.showText(result.message)
    }
    override fun onStart() {
        super.onStart()
        setActivityName("CouponDialogActivity")
    }
}
