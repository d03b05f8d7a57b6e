/*
 * Shows a bottom-anchored coupon picker. onCreate reads the parcelled CashRigisterData and builds
 * one flat list: a header string, the valid coupons, a second header, then the invalid coupons.
 * The MultiTypeAdapter renders each entry by its class through three binders. A CouponSelect
 * event, subscribed in onInitData, calls refreshData. refreshData rebuilds the same items list,
 * marks the chosen coupon, returns couponId and isCoupon as the result, and then calls onBack.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterData
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponInvalidBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponSelect
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponValidBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.dialog_description.MessageDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

class CashCouponDialogActivity  : ZDActivity() {

    /**
     * Read from the key1 extra in onCreate. Both list builders take its couponValidList and
     * couponInvalidList from here.
     */
    var resultBean: CashRigisterData? = null
    var adapter: MultiTypeAdapter? = null
    var ui:CashCouponDialogUi= CashCouponDialogUi()
    var isDefault:Boolean=true
    /**
     * Mixed list: String entries become section titles, and CouponValidBean and CouponInvalidBean
     * entries become coupon rows. Insertion order is the on-screen order.
     */
    var items = mutableListOf<Any>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui= CashCouponDialogUi()
        ui.setContentView(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.color_gray_f3).init();
        // Setting the window size and gravity makes the activity a full-width sheet at the bottom,
        // only as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        resultBean=intent.getParcelableExtra(ZDActivity.key1)
        isDefault=intent.getBooleanExtra(ZDActivity.key2,true)
        // The !! makes the key1 extra required: without it, onCreate throws here.
        LogUtil.logChunked("示例应用：优惠券选择列表数据：" + resultBean!!.couponValidList)
        onInitData()
    }
    fun onInitData(){
        // Cleared first, so a second call does not duplicate rows.
        items.clear()
        // Each header is added only when its list is non-null and shows that list's size.
        resultBean?.couponValidList?.let {
            items.add("可用优惠券(${it.size})")
        }

        resultBean?.couponValidList?.let {
            it.forEachIndexed { index, bean ->
                items.add(bean)
            }
        }
        resultBean?.couponInvalidList?.let {
            items.add("不可用优惠券(${it.size})")
        }
        resultBean?.couponInvalidList?.let {
            it.forEachIndexed { index, any ->
                items.add(any)
            }
        }
        findViewById<TextView>(R.id.dialog_coupon_left_tv).text = "选择优惠券"
        findViewById<TextView>(R.id.dialog_coupon_right_sm).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dialog_coupon_close).setOnClickListener {
            onBack()
        }

        // Each class is registered to exactly one binder. An entry of any other class would have
        // no binder to render it.
        adapter = MultiTypeAdapter(items)
        adapter?.register(CouponInvalidBean::class.java, CouponInvalidViewBinder())
        adapter?.register(CouponValidBean::class.java, CouponViewBinder())
        adapter?.register(String::class.java, CouponTitleViewBinder())
        val mLayoutManager = MyGridLayoutMananger(
            this, 1
        )
        // The lookup returns 1 for every position, so each row takes a single span.
        mLayoutManager.spanSizeLookup = CouponSpanSizeLookup()
        findViewById<RecyclerView>(R.id.dialog_coupon_recyclerview).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.dialog_coupon_recyclerview).adapter = adapter
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
        // Each event's pos is passed to refreshData and compared against couponItemId. The
        // subscription is held in disposables.
        RxUtil.subscribeEvent(CouponSelect::class.java, disposables, { t: CouponSelect ->
            refreshData(t.pos)
        })

        // Opens the usage-notes dialog, whose confirm callback only dismisses it.
        findViewById<TextView>(R.id.dialog_coupon_right_sm).setOnClickListener {
            val dialog = MessageDialog(
                this,
                "1.购买精品课程可用;\n2.每笔订单最多使用一张优惠券，不可叠加使用;\n3.优惠券的金额大于订单应付金额时，差额部分不予退回。",
                "优惠券使用说明"
            )
            dialog.show()
            dialog.callback = (object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("CouponDialogActivity");
    }
    /**
     * Example: with valid coupons 3, 5 and 7, and 5 not yet selected, refreshData(5) sets isCheck
     * true and leaves only 5 selected. The list becomes the valid header, 3, 5, 7, the invalid
     * header, then the invalid coupons.
     */
    fun refreshData(couponId:Int) {
        items.clear()
        var isCheck=false
        // Unlike onInitData, both headers are added whenever resultBean is present, even if a list
        // is null.
        resultBean?.let {
            items.add("可用优惠券(${resultBean!!.couponValidList?.size})")
            resultBean!!.couponValidList?.let {
                it.forEachIndexed { index, bean ->
                    if(couponId==bean.couponItemId){
                        if(bean.isSelect){
                            isCheck=false
                            bean.isSelect=false
                        }else{
                            isCheck=true
                            bean.isSelect=true
                        }
                    }else{
                        bean.isSelect=false
                    }
                    // Whatever the branch above set, this line leaves isSelect true only on the
                    // matching coupon. isCheck keeps the branch's result, so it is false when that
                    // coupon was already selected.
                    bean.isSelect=couponId==bean.couponItemId
                    items.add(bean)
                }

            }
            items.add("不可用优惠券(${resultBean!!.couponInvalidList?.size})")
            resultBean!!.couponInvalidList?.let {
                it.forEachIndexed { index, any ->
                    items.add(any)
                }
            }
        }
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
        val intent = Intent()
        intent.putExtra("couponId", couponId)
        intent.putExtra("isCoupon",isCheck)
        // Result code 1 carries couponId and isCoupon back to the caller before onBack runs.
        setResult(1, intent)
        onBack()
    }

    class CouponSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
}
