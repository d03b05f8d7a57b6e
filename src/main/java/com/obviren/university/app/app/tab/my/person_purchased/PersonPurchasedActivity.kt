/*
 * Shows the user's purchased courses as a paged list with pull-to-refresh and pull-up loading.
 * onCreate builds the UI, asks the presenter for page 1 and wires the diff adapter and the refresh
 * listener. The presenter answers through onResponseChoiceCourse, which replaces the list on page
 * 1 or appends to it otherwise, then hands the whole list to the adapter. The listener and the
 * callback share page and purchasedData: the listener picks the page to request, and maxPage from
 * the last first-page response limits loading more.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.setContentView

class PersonPurchasedActivity : BaseJMActivity<PersonPurchasedContract.View2,
        PersonPurchasedContract.Presenter>(), PersonPurchasedContract.View2 {
    override var mPresenter: PersonPurchasedContract.Presenter = PersonPurchasedPresenter(request)
    lateinit var ui: PersonPurchasedUi<PersonPurchasedActivity>
    var adapter: DiffRecyclerAdapter<PersonPurchasedBean>? = null
    /**
     * One-based number of the last requested page, sent to the presenter as text; refresh resets
     * it to 1 and load-more raises it only while it is below purchasedData.maxPage.
     */
    var page = 1
    /**
     * Starts with maxPage 0, so a load-more before any successful first page finds 1 < 0 false and
     * ends with no more data.
     */
    var purchasedData=PersonPurchasedData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonPurchasedUi(this.disposables)
        ui.setContentView(this)
        mPresenter.loadPage(page.toString())
        // 状态栏与导航栏样式
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false).init()
        ui.startLoadingAnimation()
        val m = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = m
        adapter = DiffRecyclerAdapter<PersonPurchasedBean>(this, PersonPurchasedAdapter())
                .bindRecyclerView(ui.recyclerView)
                .setDataList(ArrayList())
                .setDiffCallback(PurchasedDiffCallback())
        // With auto load-more off, onLoadMore runs only when the user pulls up past the end of the
        // list.
        ui.smartLayout.setEnableAutoLoadMore(false)
        // 下拉刷新与上拉加载
        ui.smartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadPage(page.toString())
                refreshLayout.finishRefresh() //刷新成功
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3, page 2 becomes 3 and page 3 is requested; at page 3 the
                // footer switches to its no-more-data state.
                if (page < purchasedData.maxPage){
                    page++
                    mPresenter.loadPage(page.toString())
                    refreshLayout.finishLoadMore() //加载成功
                }
                else{
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
        ui.backImg.setOnClickListener { onBack() }
    }

    /**
     * Content is shown only when code is 1, data is present and its list is non-empty; the current
     * page decides whether the list is replaced or extended.
     */
    override fun onResponseChoiceCourse(result: PersonPurchasedResult) {
        if(result.code==1 && result.data!=null){
            val homeData = result.data!!
            if (homeData.list.size > 0) {
                ui.showContent()
                if(page==1){
                    // A refresh starts over, so a no-more-data state left from earlier paging is
                    // cleared.
                    ui.smartLayout.resetNoMoreData()
                    purchasedData=PersonPurchasedData()
                    purchasedData=homeData
                    ui.smartLayout.finishRefresh()
                } else {
                    // Later pages are appended to the list held from page 1, so maxPage keeps the
                    // value from the first page.
                    purchasedData.list.addAll(homeData.list)
                    ui.smartLayout.finishLoadMore()
                }
                adapter?.updateData(purchasedData.list)
            } else {
                // An empty list shows the placeholder on any page; tapping its subtitle closes
                // this screen and posts MainActivity.TabType.HOME through RxUtil.
                ui.showDefaultView(R.mipmap.icon_default_no_dh, "还没有购买的课程", "发现更多好课程")
                ui.subtitleView!!.setOnClickListener {
                    onBack()
                    RxUtil.post(MainActivity.TabType.HOME)
                }
            }
        } else {
            // A non-1 code or null data shows the same placeholder and also toasts the server
            // message.
            ui.showDefaultView(R.mipmap.icon_default_no_dh, "还没有购买的课程", "发现更多好课程")
            ui.subtitleView!!.setOnClickListener {
                onBack()
                RxUtil.post(MainActivity.TabType.HOME)
            }
            ToastHelper.showText(result.message)
        }
    }

    class PurchasedDiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<PersonPurchasedBean> {
        /**
         * Bean equality comes from the data class, so two items match only when all six fields are
         * equal.
         */
        override fun areItemsTheSame(oldItem: PersonPurchasedBean, newItem: PersonPurchasedBean): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: PersonPurchasedBean, newItem: PersonPurchasedBean): Any? {
            return 1
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonPurchasedActivity")
    }

}
