/*
 * Shows a coupon campaign page as a one-column list made of a header image, one row per coupon and
 * a footer image. onCreate shows the loading state, asks the presenter for the campaign whose id
 * came in the intent, and sets up the adapter over the shared items list. onResponseCouponActivity
 * fills that list or shows the empty state. Claim events go to the presenter only when a token is
 * stored, and the claimed id is kept in couponIds so that onResponseCoppon can raise that coupon's
 * receive count.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.showDefault
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_coupon.activity.adapter.CouponCampaignHeaderAdapter
import com.obviren.university.app.app.tab.my.person_coupon.activity.adapter.CouponCampaignFooterAdapter
import com.obviren.university.app.app.tab.my.person_coupon.activity.adapter.CouponAdapter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

class CouponCampaignActivity : BaseJMActivity<CouponContract.CouponCampaignView, CouponContract.CouponCampaignPresenter>(), CouponContract.CouponCampaignView {
    override var mPresenter: CouponContract.CouponCampaignPresenter = CouponPresenter(request)

    /**
     * Every activity result also goes to UMShareAPI, after the base class has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this!!).onActivityResult(requestCode, resultCode, data)
    }

    lateinit var ui: CouponCampaignLayout<CouponCampaignActivity>
    var adapter: MultiTypeAdapter? = null
    var couponId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CouponCampaignLayout()
        ui.setContentView(this)
        ui.showLoading()
        // With no key1 extra this is 0, and the campaign is then requested as "0".
        couponId = intent.getIntExtra(ZDActivity.key1, 0)
        mPresenter.loadCouponActivity(couponId.toString())
        // The adapter picks a renderer by each entry's class, so anything added to items must be a
        // HeadImgInfo, CouponInfoBean or BottomImgInfo to be shown.
        adapter = MultiTypeAdapter(items).apply { register(HeadImgInfo::class.java, CouponCampaignHeaderAdapter()) }
        adapter?.register(CouponInfoBean::class.java, CouponAdapter())
        adapter?.register(BottomImgInfo::class.java, CouponCampaignFooterAdapter())
        // A span count of 1 with SingleSpanLookup makes the grid behave as a plain vertical list.
        val userRoleList = MyGridLayoutMananger(this, 1)
        userRoleList.setSpanSizeLookup(SingleSpanLookup())
        findViewById<RecyclerView>(R.id.coupon_activity_recyclerview).layoutManager = userRoleList
        findViewById<RecyclerView>(R.id.coupon_activity_recyclerview).adapter = adapter
        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener {
            onBack()
        }
        // Each RxCouponCampaignBean event asks to claim one coupon. The event is dropped if its
        // couponId is empty.
        RxUtil.observeEvent(RxCouponCampaignBean::class.java, disposables, {
            LogUtil.logChunked("示例应用：优惠券活动页：$it")
            // Receiving a coupon requires a logged-in user
            if (createDialogBuilder(this).getString(StorageKeys.token).isNotEmpty()){
                if (it.couponId.isNotEmpty()) {
                    // This must be set before the request, because onResponseCoppon matches the
                    // result against it to find the row to update.
                    couponIds = it.couponId
                    mPresenter.receiveCoupon(it.couponId.toString())
                }
            }else{
                onGetAutoLoginConfigActivity()
            }
        })

        // A String event equal to the aResume id as text reopens the auto-login flow.
        RxUtil.observeEvent(String::class.java, disposables, {
            if (it == R.id.aResume.toString()){
                onGetAutoLoginConfigActivity()
            }
        })
    }

    var couponData = CouponCampaignData()
    /**
     * Entries are appended in display order. For example, two coupons, a head image and no bottom
     * image add three entries: the header, then both coupons.
     */
    override fun onResponseCouponActivity(result: CouponCampaignResult) {
        if (result.code == 1 && result.data != null) {
            if (result.data!!.couponInfo.size > 0){
                ui.showContent()
                findViewById<TextView>(R.id.activity_base_title).text = result.data!!.title
                couponData = CouponCampaignData()
                couponData = result.data!!
                if (result.data?.headImgInfo != null) {
                    items.add(result.data?.headImgInfo!!)
                }
                // colorValue is parsed by Color.parseColor, so it is expected in a form such as
                // "#FF5500".
                findViewById<RecyclerView>(R.id.coupon_activity_recyclerview).setBackgroundColor(Color.parseColor(result.data!!.colorValue.toString()))
                couponData.couponInfo.forEach {
                    items.add(it)
                }

                if (result.data?.bottomImgInfo != null) {
                    val bean = result.data?.bottomImgInfo!!
                    // The footer takes the page colour so that it matches the list background set
                    // above.
                    bean.bgColor = result.data!!.colorValue
                    items.add(bean)
                }

                // items is the same list the adapter was built with.
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }else{
                ui.showDefault(R.mipmap.icon_default_no_coupon, "还没有可领取的优惠券")
            }
        }else {
            ui.showDefault(R.mipmap.icon_default_no_coupon, "还没有可领取的优惠券")
        }
    }

    var couponIds = ""
    /**
     * On success, each coupon whose id as text equals couponIds gets receiveNum + 1. For example,
     * with couponIds "12", a coupon with id 12 goes from 0 to 1. Those beans are the same objects
     * placed in items, so the refresh shows the new count. The server message is shown whether or
     * not the claim succeeded.
     */
    override fun onResponseCoppon(result: SMResult) {
        if (result.code == 1) {
            couponData.couponInfo.forEach {
                if (couponIds == it.couponId.toString()){
                    it.receiveNum++
                }
            }
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        }
        ToastHelper.showText(result.message)

    }

    /**
     * This list is shared by the adapter, onResponseCouponActivity and onResponseCoppon.
     */
    var items: MutableList<Any> = ArrayList()

    // Every item takes the single column
    class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    override fun onStart() {
        super.onStart()
        // The activity name is set again on every start, not only on the first.
        this.setActivityName("CouponCampaignActivity")
    }
}
