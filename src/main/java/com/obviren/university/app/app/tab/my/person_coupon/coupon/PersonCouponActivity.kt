/*
 * Shows a paged coupon list. onCreate shows the loading state, asks the presenter for page 1, then
 * sets up the MultiTypeAdapter, the grid and the refresh layout. Each reply comes back in
 * onResponseMyCoupon, which rebuilds items and refreshes the adapter. The page field and
 * couponData are shared between the load-more listener, which compares page with
 * couponData.paginate.maxPage, and the response handler, which keeps adding to couponData.lists.
 * Every non-empty response ends items with the String "0", which the foot binder draws as a footer
 * row.
 */
package com.obviren.university.app.app.tab.my.person_coupon.coupon

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.view.View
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

class PersonCouponActivity
    : BaseJMActivity<PersonCouponContract.PersonCouponView, PersonCouponContract.PersonCouponPresenter>() ,PersonCouponContract.PersonCouponView {

    // Page numbers start at 1. The page is reset to 1 in onRefresh and raised only while it is
    // below the maxPage of the last page-1 response.
    var page = 1

    // Nullable because it is built in onCreate only after the first load request has been sent.
    var adapter: MultiTypeAdapter? = null

    // Backing list handed to the adapter. It holds CouponListsBean rows plus one trailing String,
    // so it is changed in place and then notifyDataSetChanged is called.
    var items = mutableListOf<Any>()

    lateinit var ui: PersonCouponUi<PersonCouponActivity>

    // Holds every page loaded so far. Its paginate comes from the last page-1 response and sets
    // the limit for load-more.
    var couponData = MyCouponData()

    override var mPresenter: PersonCouponContract.PersonCouponPresenter = PersonCouponPresenterImpl(request)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonCouponUi()
        ui.setContentView(this)
        ui.showLoading()
        mPresenter.loadCoupons(page.toString())
        findViewById<TextView>(R.id.activity_base_title).text = "我的优惠券"
        adapter = MultiTypeAdapter(items)
        adapter?.register(CouponListsBean::class.java, CouponItemViewBinder())
        adapter?.register(String::class.java, CouponFootViewBinder())
        var layoutManager: GridLayoutManager = MyGridLayoutMananger(this, 1)
        layoutManager.setSpanSizeLookup(CouponSpanSizeLookup())
        findViewById<RecyclerView>(R.id.coupon_recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.coupon_recyclerview).adapter = adapter
        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener { onBackClick(it) }
        //刷新加载
        findViewById<SmartRefreshLayout>(R.id.coupon_smart).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.coupon_smart).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadCoupons(page.toString())
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: if maxPage is 3, load-more requests pages 2 and then 3. At page 3 the
                // layout is marked as having no more data, and no request is sent.
                if (page < couponData.paginate.maxPage){
                    page += 1
                    mPresenter.loadCoupons(page.toString())
                    // This is called as soon as the request is sent, before any reply. The
                    // response handler also calls finishLoadMore when the data arrives.
                    refreshLayout.finishLoadMore()
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    private fun onBackClick(view: View) {
        onBack()
    }

    override fun onResponseMyCoupon(result: MyCouponResult) {
        // A failing code, null data or an empty list, even on a later page, replaces the content
        // with the no-coupon view. This happens even if earlier pages were on screen.
        if (result.code == 1 && result.data != null && result.data!!.lists.size > 0){
            ui.showContent()
            if (page == 1){
                items.clear()
                // Clears the no-more-data mark left by a previous load-more, so load-more works
                // again after page 1 reloads.
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).resetNoMoreData()
                couponData = MyCouponData()
                // The page-1 result becomes the store for later pages, and its paginate sets
                // maxPage.
                couponData = result.data!!
                for (lists in result.data!!.lists){
                    items.add(lists)
                }
                items.add("0")
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).finishRefresh()
            }else{
                // Rebuilds items from all stored pages, not just the new one, so the "0" footer
                // moves back to the end. Example: 10 rows on page 1 give 11 items; 10 more on page
                // 2 give 20 stored and 21 items.
                items.clear()
                couponData.lists.addAll(result.data!!.lists)
                for (lists in couponData.lists){
                    items.add(lists)
                }
                items.add("0")
                findViewById<SmartRefreshLayout>(R.id.coupon_smart).finishLoadMore()
            }
            adapter?.notifyDataSetChanged()
        }else{
            ui.showDefaultView(R.mipmap.icon_default_no_coupon, "还没有可使用的优惠券")// 展示异常
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonCouponActivity")
    }

    // Every position takes one span. With the span count of 1 used above, each row fills the full
    // width.
    class CouponSpanSizeLookup: GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = 1
    }
}
