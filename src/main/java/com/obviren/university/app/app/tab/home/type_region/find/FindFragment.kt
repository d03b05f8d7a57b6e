/*
 * Shows a paged, pull-to-refresh list of find entries fetched through the presenter, and opens
 * FindSecondActivity for a tapped entry. onActivityCreated shows the loading state, requests page
 * 1, binds the RecyclerView to a DiffRecyclerAdapter and hooks refresh and load-more to further
 * loadFindList calls. Results land in onResponseFindList, which either replaces listData on page 1
 * or appends to it, then resubmits the list. The page counter and listData are shared by these
 * callbacks and by onActivityResult, which patches one entry's collection flag when the detail
 * screen returns. Views are fetched through a cache that lives as long as the fragment's view.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.home.type_region.find.find_second.FindSecondActivity
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import me.jessyan.autosize.internal.CancelAdapt
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FindFragment : BaseMvpFragment<FindContract.FindView, FindContract.FindPresenter>(), FindContract.FindView, CancelAdapt {
    override var mPresenter: FindContract.FindPresenter = FindPresenterImpl(request)
    /**
     * Null until onActivityCreated builds it, which is why every submitList goes through a safe
     * call.
     */
    var adapter: DiffRecyclerAdapter<FindListBean>?= null
    /**
     * Page last requested, starting at 1; refresh resets it and load-more advances it only while
     * it is below listData.maxPage.
     */
    var page = 1
    /**
     * Accumulated rows plus the server's paging info; a page-1 response replaces it wholesale,
     * later pages append to its list.
     */
    var listData = FindListData()

    /**
     * Keyed by view id; cleared in onDestroyView so a recreated view hierarchy never gets views
     * from the previous one.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Looks a view up in the fragment's root view and caches it by id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(id: Int): T {
        // A hit skips findViewById; a miss is cached only when the lookup succeeds, so an id
        // absent from the layout is looked up again on every call.
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found as T
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    /**
     * The loading state is shown and page 1 is requested first, then the list, click, scroll and
     * refresh handlers are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        findView<StatusView>(R.id.activityBaseRecyclerViewStatusView).showLoading()
        mPresenter.loadFindList(page.toString())

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        findView<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutManager

        // Starts from an empty list; ItemDiffCallback lets later submitList calls match rows by
        // id.
        adapter = DiffRecyclerAdapter<FindListBean>(context, FindAdapter())
                .bindRecyclerView(findView(R.id.baseRecyclerView))
                .setItems(ArrayList())
                .setDiffCallback(ItemDiffCallback())


        // Hands the entry's url, collection flag and id to the detail screen; request code 11 is
        // what onActivityResult checks for on the way back.
        adapter?.setOnItemClick { _, findListBean, _ ->
            var intent = Intent(context, FindSecondActivity::class.java)
            intent.putExtra(ZDFragment.key1, findListBean.url)
            intent.putExtra(ZDFragment.key2, findListBean.isCollection)
            intent.putExtra(ZDFragment.key3, findListBean.id)
            startActivityForResult(intent, 11)
        }

        findView<RecyclerView>(R.id.baseRecyclerView).addOnScrollListener(ScrollListener())
        findView<ImageView>(R.id.findBackImg).setOnClickListener {
            onBackClick(it)
        }
        findView<RecyclerView>(R.id.baseRecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        findView<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableScrollContentWhenLoaded(true)
        findView<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableFooterFollowWhenNoMoreData(true)
        findView<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableLoadMoreWhenContentNotFull(true)
        findView<SmartRefreshLayout>(R.id.baseSmartLayout).setPrimaryColors(resources.getColor(R.color.color_white))
        findView<SmartRefreshLayout>(R.id.baseSmartLayout).setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3, pages 1 and 2 lead to a request for the next page,
                // while at page 3 the footer switches to the no-more-data state and nothing is
                // requested.
                if (page < listData.maxPage) {
                    page ++
                    mPresenter.loadFindList(page.toString())
                    // Ends the load-more animation as soon as the request is issued, without
                    // waiting for the response.
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onResponseFindList replace listData rather than append to
                // it.
                page = 1
                mPresenter.loadFindList(page.toString())
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both must be 11: the request code set when the detail screen was launched and the result
        // code it sends back.
        if (resultCode == 11 && requestCode == 11) {
            if (null != data) {
                var boo = data.getBooleanExtra("collect", false)
                // Missing extras default to false and 0, so a result without ids only affects rows
                // whose id is 0.
                var ids = data.getIntExtra("ids", 0)
                for(item in listData.list) {
                    if (ids == item.id) {
                        item.isCollection = boo
                    }
                }

                // The rows were changed in place, so the same list is submitted again to refresh
                // the shown flags.
                adapter?.submitList(listData.list)

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find_information, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("FindFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Lecturer results are part of the shared view contract but are ignored by this screen.
     */
    override fun onResponseLecturer(lecturerListResult: HomeLecturerListResult) {
        return
    }

    /**
     * 数据回调
     */
    override fun onResponseFindList(findListResult: FindListResult) {
        // Only code 1 with non-null data holding at least one row counts as success; any other
        // case shows the empty-content status, for later pages as well as the first.
        if (findListResult.code == 1) {
            if (findListResult.data != null && findListResult.data!!.list.isNotEmpty()) {
                findView<StatusView>(R.id.activityBaseRecyclerViewStatusView).showContent()
                // Page 1 takes the response as is, which also brings in the new maxPage;
                // resetNoMoreData re-enables load-more after an earlier last-page state.
                if (page == 1) {
                    findView<SmartRefreshLayout>(R.id.baseSmartLayout).resetNoMoreData()
                    listData = FindListData()
                    listData = findListResult.data!!
                    findView<SmartRefreshLayout>(R.id.baseSmartLayout).finishRefresh()
                } else {
                    // Later pages only append rows, so listData.maxPage keeps the value received
                    // with page 1.
                    for(item in findListResult.data!!.list) {
                        listData.list.add(item)
                    }
                    findView<SmartRefreshLayout>(R.id.baseSmartLayout).finishLoadMore()
                }

                adapter?.submitList(listData.list)

            } else {
                findView<StatusView>(R.id.activityBaseRecyclerViewStatusView).showStatus("暂无内容", R.mipmap.icon_partner_team_list_noplace)

            }
        } else {
            findView<StatusView>(R.id.activityBaseRecyclerViewStatusView).showStatus("暂无内容", R.mipmap.icon_partner_team_list_noplace)

        }

    }

    /**

     recyclerView滚动监听

     */

    class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        }



        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            super.onScrolled(recyclerView, dx, dy)

            //判断 recyclerView 是否到底了
            // true, 没有到底部 ;false, 代表到底部
            if (!recyclerView.canScrollVertically(1)) {

                LogUtil.logChunked("滾動到底部")

            }
        }
    }


    /**
     * Rows count as the same item when their ids match; every change reports the same payload, 1.
     */
    class ItemDiffCallback : DiffCallback<FindListBean> {
        override fun getChangePayload(oldItem: FindListBean, newItem: FindListBean): Any? = 1
        override fun areItemsTheSame(oldItem: FindListBean, newItem: FindListBean): Boolean = oldItem.id == newItem.id
    }
}
