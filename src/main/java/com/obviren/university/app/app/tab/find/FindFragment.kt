/*
 * Shows a paged list of FindListBean items in a RecyclerView, asking the presenter for pages and
 * receiving each result in showFindList. The fields currentPage and listData are shared by the
 * refresh callbacks, onResume and showFindList: page 1 replaces listData, and any later page
 * appends to it. After each response the whole accumulated list goes to the DiffAdapter. Tapping
 * an item opens FindSecondActivity with that item's url, collection flag and id.
 */
package com.obviren.university.app.app.tab.find

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gyf.barlibrary.e_2
import com.scwang.smartrefresh.layout.a.j
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.find.find_second.FindSecondActivity
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLecturerListResult
import com.obviren.university.app.util.adapter.DiffAdapter
import com.obviren.university.app.util.adapter.DiffCallback
import com.obviren.university.app.view.ZDFragment
import com.zd.university.library.AppLogger

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 发现
 *
 */
class FindFragment : BaseJMFragment<FindContract.FindView, FindContract.FindPresenter>(), FindContract.FindView, CancelAdapt {


    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: FindUi<FindFragment>

    /**
     * Stays null until onActivityCreated builds it; onResume uses this null check to skip
     * reloading before setup.
     */
    var adapter: DiffAdapter<FindListBean>? = null
    /**
     * Page number sent to the presenter as a string; showFindList replaces the list when it is 1
     * and appends to it otherwise.
     */
    var currentPage: Int = 1
    /**
     * Pages received so far; its maxPage caps how far the next-page callback may advance.
     */
    var listData: FindListData = FindListData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = FindUi()
        return ui.createView(org.jetbrains.anko.j.y0.b(requireActivity(), this))
    }

    /**
     * Created when the fragment instance is constructed, before any view exists.
     */
    override var presenter: FindContract.FindPresenter = FindPresenterImpl(httpManager)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        e_2.a(this).e(ui.titleBar)
                .l(R.color.white)
                .h(R.color.gray_f9f9).i(true).g()
        ui.showLoading()
        presenter.requestFindList(currentPage.toString())
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.recyclerView.layoutManager = manager
        // Starts with an empty list; FindListDiffer decides which old and new rows are the same
        // item.
        adapter = DiffAdapter<FindListBean>(context, FindListItem())
                .setRecycler(ui.recyclerView).addDatas(mutableListOf()).setDiffCallback(FindListDiffer())
        // The item's url, isCollection and id are passed as extras keyed by the ZDFragment
        // constants.
        adapter?.setItemClickListener { view, bean, position ->
            AnkoInternals.b(requireActivity(), FindSecondActivity::class.java,
                    arrayOf(ZDFragment.KEY_URL to bean.url, ZDFragment.KEY_COLLECTION to bean.isCollection, ZDFragment.KEY_ID to bean.id))
        }
        // This listener only logs when the bottom is reached; it does not load pages.
        ui.recyclerView.addOnScrollListener(BottomReachedListener())
        //关闭越界滚动效果
        ui.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        ui.refreshLayout.k(true)
        ui.refreshLayout.e(true)
        ui.refreshLayout.m(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.gray_ef))
        ui.refreshLayout.a(object : com.scwang.smartrefresh.layout.b.d_2, com.scwang.smartrefresh.layout.b.e_2 {
            override fun a(refreshLayout: j) {
                // For example, with maxPage 3: from page 2 it requests page 3, and from page 3 no
                // request is made.
                if (currentPage < listData.maxPage) {
                    // Incremented before the request, so showFindList sees a page above 1 and
                    // appends the result.
                    currentPage++
                    presenter.requestFindList(currentPage.toString())
                    refreshLayout.g()//上拉加载
                } else {
                    refreshLayout.i()//没有数据
                }
            }

            override fun b(refreshLayout: j) {
                // Reset to 1 so that the response replaces listData rather than appending to it.
                currentPage = 1
                presenter.requestFindList(currentPage.toString())
                refreshLayout.d()//刷新
            }
        })
    }

    override fun onResponseLecturer(result: HomeLecturerListResult) {

    }

    override fun showFindList(result: FindListResult) {
        // Requires code 1 and non-null data; any other response shows the empty view.
        if (result.code == 1 && result.data != null) {

            ui.showContent()
            // An empty list shows the empty view on any page, not only the first.
            if (result.data!!.list.isNotEmpty()) {
                if (currentPage == 1) {
                    ui.refreshLayout.c()
                    listData = FindListData()
                    // listData now refers to the response's own object, so later pages append to
                    // that object's list.
                    listData = result.data!!
                    ui.refreshLayout.d()
                } else {
                    // For example, 10 items held plus a second page of 10 gives 20.
                    listData.list.addAll(result.data!!.list)
                    ui.refreshLayout.g()
                }
                // The adapter receives the full accumulated list each time, not just the new page.
                adapter?.updateDatas(listData.list)
            } else {
                ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "暂无内容")
            }
        } else {
            ui.showEmpty(R.mipmap.icon_partner_team_list_noplace, "暂无内容")
        }
    }

    /**
     *   判断是否滚动到底部
     */
    class BottomReachedListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) is false once the list cannot scroll further down.
            val bottom = !recyclerView.canScrollVertically(1)
            if (bottom) {
                AppLogger.log("滚動到底部")
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }
    }

    /**
     *   Diff比对：Id相同视为同一Item
     */
    class FindListDiffer : DiffCallback<FindListBean> {

        /**
         * Rows count as the same item when their ids match, e.g. 5 and 5, whatever their titles or
         * URLs.
         */
        override fun areItemsTheSame(oldItem: FindListBean, newItem: FindListBean): Boolean = oldItem.id == newItem.id

        /**
         * Every changed row gets the same payload, 1.
         */
        override fun getChangePayload(oldItem: FindListBean, newItem: FindListBean): Any? = 1
    }


    override fun onStart() {
        super.onStart()
        // Set again on every start.
        fragmentName = "FindFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // adapter is null until onActivityCreated, so no request is made before setup; afterwards
        // each resume reloads the list from page 1.
        adapter?.let {
            currentPage = 1
            presenter.requestFindList(currentPage.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        e_2.a(this).a()
    }
}
