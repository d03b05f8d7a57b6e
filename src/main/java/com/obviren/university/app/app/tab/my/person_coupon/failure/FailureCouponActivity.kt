/*
 * Shows a paged list of expired coupons. On creation it shows a loading state, asks the presenter
 * for page 1, and binds coupon entries plus a trailing footer string to a one-column grid through
 * a MultiTypeAdapter. Loading more raises the page counter until the server's max page is reached.
 * Each reply arrives in onResponseFailureCoupon, which replaces or extends the accumulated coupon
 * data and rebuilds the shared items list. A reply that is unsuccessful or empty swaps the content
 * for a placeholder view.
 */
package com.obviren.university.app.app.tab.my.person_coupon.failure

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.my.person_coupon.adapter.CouponFootViewBinder
import com.obviren.university.app.app.tab.my.person_coupon.adapter.CouponItemViewBinder
import com.obviren.university.app.app.tab.my.person_coupon.bean.CouponListsBean
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponData
import com.obviren.university.app.app.tab.my.person_coupon.bean.MyCouponResult
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView


import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FailureCouponActivity : BaseJMActivity<FailureCouponContract.CouponView, FailureCouponContract.CouponPresenter>(), FailureCouponContract.CouponView {

    /**
     * Created in onCreate over the same items list, so changes to items appear once
     * notifyDataSetChanged runs.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Built from the base class's request manager; the presenter reports back through
     * onResponseFailureCoupon.
     */
    override var mPresenter: FailureCouponContract.CouponPresenter = FailureCouponPresenter(request)
    var items: MutableList<Any> = mutableListOf()
    var page = 1 //第几页
    /**
     * Holds every coupon loaded so far plus the pagination info; its paginate.maxPage caps
     * onLoadMore.
     */
    var couponData: MyCouponData = MyCouponData()

    lateinit var ui: FailureCouponUi<FailureCouponActivity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = FailureCouponUi()
        ui.setContentView(this)
        findViewById<TextView>(R.id.activity_base_title).text = "我的优惠券"
        // The loading state stays until a reply calls showContent or showDefaultView.
        ui.showLoading()
        mPresenter.loadCoupons(page.toString())
        adapter = MultiTypeAdapter(items)
        // Rows are chosen by item class: CouponListsBean entries get the coupon binder and the
        // String marker gets the footer binder.
        adapter?.register(CouponListsBean::class.java, CouponItemViewBinder())
        adapter?.register(String::class.java, CouponFootViewBinder()) //脚布局

        val gridLayoutManager = MyGridLayoutMananger(this, 1)
        gridLayoutManager.spanSizeLookup = SingleSpanLookup()
        findViewById<RecyclerView>(R.id.coupon_recyclerview).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.coupon_recyclerview).adapter = adapter

        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener { onBack() }
        // Pull-to-refresh is switched off, so only load-more drives paging here.
        findViewById<SmartRefreshLayout>(R.id.coupon_smart).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.coupon_smart).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadCoupons(page.toString())
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, pages 2 and 3 are requested in turn; once page is 3 the layout
                // reports no more data.
                if (page < couponData.paginate.maxPage) {
                    page++
                    mPresenter.loadCoupons(page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

        })

    }

    /**
     * Every position takes one span, so in the one-column grid each coupon and the footer fill a
     * full row.
     */
    private class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1

        }
    }

    override fun onResponseFailureCoupon(result: MyCouponResult) {
        if (result.code == 1 && null != result.data && result.data!!.lists.size > 0) {
            ui.showContent()
            // Page 1 starts over: the no-more-data flag is reset and couponData becomes the new
            // reply.
            if (page == 1) {
                items.clear()
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).resetNoMoreData()
                couponData = MyCouponData()
                couponData = result.data!!
                for (j in result.data!!.lists) {
                    items.add(j)
                }
                items.add("1") //脚布局
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).finishRefresh()
            } else {
                // Later pages are appended to couponData and items is rebuilt from the whole list,
                // so the footer appears once and stays last.
                items.clear()
                couponData.lists.addAll(result.data!!.lists)

                for (j in couponData.lists) {
                    items.add(j)
                }
                items.add("1") //脚布局
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).finishLoadMore()
            }
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_coupon, "还没有失效的优惠券")

        }

    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonCouponActivity")
    }
}
