/*
 * Shows a paged list of courses for the coupon id passed in the launching intent, with
 * pull-to-refresh and pull-up load-more. onCreate builds the CourseBuyUi, sets up the diff adapter
 * and the refresh listeners, and asks the presenter for page 1. The presenter answers through
 * onResponseCourseBuyList, which replaces or extends boutiqueData and pushes its whole course list
 * into the adapter. The page counter and boutiqueData are shared by the listeners, onResume and
 * the response handler.
 */
package com.obviren.university.app.app.tab.home.type_region.course_buy

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.setContentView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CourseBuyActivity : BaseJMActivity<CourseBuyContract.CourseBuyView,  CourseBuyContract.CourseBuyPresenter>(), CourseBuyContract.CourseBuyView  {
    /**
     * Set in onCreate to the extra or to an empty string, so the non-null assertions at each load
     * call hold.
     */
    var coupon_id : String? = null
    /**
     * Set in onPause and cleared in onResume after the reload, so the first onResume after
     * creation does not load a second time.
     */
    var isPaus = false

    /**
     * Built with the inherited request object; its results come back through
     * onResponseCourseBuyList.
     */
    override var mPresenter: CourseBuyContract.CourseBuyPresenter = CourseBuyPresenterImpl(request)

    lateinit var ui : CourseBuyUi<CourseBuyActivity>
    /**
     * Last page requested, counted from 1; reset to 1 on refresh and on resume, and raised only
     * while it is below boutiqueData.maxPage.
     */
    var page = 1
    /**
     * Courses collected across pages: a page-1 response replaces it, later pages append to it, and
     * its maxPage bounds load-more.
     */
    var boutiqueData = BoutiqueCourseData()
    var adapter: DiffRecyclerAdapter<BoutiqueCourseBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = CourseBuyUi(disposables)
        // The ui's view fields are lateinit and are set only while its content is built here, so
        // this call must come before they are used below.
        ui.setContentView(this)
        coupon_id = intent.getStringExtra(ZDActivity.key1)
        // Falls back to an empty string when the extra is absent, which keeps every later
        // coupon_id!! from throwing.
        coupon_id = if (intent.getStringExtra(ZDActivity.key1) != null) intent.getStringExtra(ZDActivity.key1) else ""
        mPresenter.loadCourseBuyList(page.toString(),coupon_id!!)

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(true)
                .init()

        ui.startLoadingAnimation()
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = manager
        adapter = DiffRecyclerAdapter<BoutiqueCourseBean>(this, BoutiqueCourseDelegate())
                .bindRecyclerView(ui.recyclerView)
                .setData(ArrayList())
                .setDiffCallback(BoutiqueDiffCallback())

        // Load-more then runs only when the user pulls up, not automatically at the end of the
        // list.
        ui.smartLayout.setEnableAutoLoadMore(false)
        ui.smartLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadCourseBuyList(page.toString(), coupon_id!!)
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, a pull from page 2 requests page 3, and a pull from page 3 ends
                // with the no-more-data footer and sends no request.
                if (page < boutiqueData.maxPage) {
                    page += 1
                    mPresenter.loadCourseBuyList(page.toString(),coupon_id!!)
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
        ui.backImg.setOnClickListener { onBack() }

    }

    override fun onPause() {
        super.onPause()
        // Marks that onResume should reload the list from page 1.
        isPaus = true
    }

    override fun onResponseCourseBuyList(result: BoutiqueCourseResult) {
        // Only code 1 with non-null data counts as success; anything else shows the placeholder
        // and toasts result.message.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            val courseList = result.data!!.courseList
            // An empty course list shows the placeholder, whichever page was requested.
            if (courseList.size > 0) {
                // Page 1 replaces the stored data, including maxPage, and clears the no-more-data
                // state left by load-more; later pages append their courses.
                if (page == 1) {
                    ui.smartLayout.resetNoMoreData()
                    boutiqueData = BoutiqueCourseData()
                    boutiqueData = result.data!!
                    ui.smartLayout.finishRefresh()
                } else {
                    boutiqueData.courseList.addAll(result.data!!.courseList)
                    ui.smartLayout.finishLoadMore()
                }
                // The adapter gets the full collected list and diffs it against its current items
                // with BoutiqueDiffCallback.
                adapter?.updateData(boutiqueData.courseList)
            } else {
                ui.showDefaultView(R.mipmap.icon_default_no_dh, "没有数据")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_no_dh, "没有数据")
            ToastHelper.showText(result.message)
        }
    }

    override fun onResume() {
        super.onResume()
        // reload the list from page 1 when coming back after the screen was paused
        if (isPaus) {
            page = 1
            mPresenter.loadCourseBuyList(page.toString(), coupon_id!!)
            isPaus = false
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "CourseBuyActivity"
    }



    /**
     * Adapter item diffing: contents match when equals holds, and a changed item always reports
     * the non-null payload 1.
     */
    class BoutiqueDiffCallback : DiffCallback<BoutiqueCourseBean> {
        override fun getChangePayload(oldItem: BoutiqueCourseBean, newItem: BoutiqueCourseBean): Any? {
            return 1
        }

        override fun areContentsTheSame(oldItem: BoutiqueCourseBean, newItem: BoutiqueCourseBean): Boolean {
            return oldItem == newItem
        }
    }

}
