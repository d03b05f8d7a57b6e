/*
 * Shows the paged replies under one opinion, with pull-to-refresh, manual load-more and an
 * empty-state row. bindDetail must run first to supply the ids and the initial OpinionDetailData.
 * onActivityCreated then shows that data, requests the current page, and hooks up refresh,
 * load-more and a reload on OpiniondetailCommentRx. Every request goes through the presenter and
 * ends in onResponseCommentList, which replaces the list on page 1, appends on later pages, or
 * swaps in the empty adapter. The page counter and detailData are shared by these handlers and
 * decide what each response does.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailData
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailReplyBean
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpiniondetailCommentRx
import com.obviren.university.app.request.ItemBaseResult
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.LoadingItemFactory
import kotlinx.android.synthetic.main.activity_base_recyclerview.*

class CommentFragment : BaseMvpFragment<CommentContract.CommentView,CommentContract.CommentPresenter>(), CommentContract.CommentView {
    override var mPresenter: CommentContract.CommentPresenter = CommentPresenterImpl(request)
    var chapterId = ""
    var commentId = ""
    var detailData: OpinionDetailData? = null
    var replyAdapter: DiffRecyclerAdapter<OpinionDetailReplyBean>? = null
    var emptyAdapter: DiffRecyclerAdapter<ItemBaseResult>? = null
    // Current page, starting at 1. Refresh and reload set it back to 1 and each load-more raises
    // it by one; onResponseCommentList reads it to choose between replacing and appending.
    var page = 1

    // Diff rule for replies: items equal under == count as unchanged, and every changed pair gets
    // the constant payload 1.
    class ReplyDiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<OpinionDetailReplyBean> {
        override fun areContentsSame(
            oldItem: OpinionDetailReplyBean,
            newItem: OpinionDetailReplyBean
        ): Boolean = oldItem == newItem

        override fun getChangePayload(
            oldItem: OpinionDetailReplyBean,
            newItem: OpinionDetailReplyBean
        ): Any? = 1
    }
    class ItemDiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<ItemBaseResult> {
        override fun areContentsSame(
            oldItem: ItemBaseResult,
            newItem: ItemBaseResult
        ): Boolean = oldItem == newItem

        override fun getChangePayload(
            oldItem: ItemBaseResult,
            newItem: ItemBaseResult
        ): Any? = 1
    }
    // Switches the list to a single placeholder row. Pure scroll mode stops refresh and load-more,
    // and a new adapter built on LoadingItemFactory is attached to the same RecyclerView in place
    // of the reply adapter. A non-null emptyAdapter later tells onResponseCommentList that the
    // reply adapter must be attached again.
    fun showEmpty() {
        baseSmartLayout.setEnablePureScrollMode(true)
        val items = mutableListOf<ItemBaseResult>()
        items.add(0, ItemBaseResult(R.mipmap.icon_opinion_no_comment, "还没有评论"))
        baseRecyclerView.removeAllViews()
        emptyAdapter = DiffRecyclerAdapter<ItemBaseResult>(context, LoadingItemFactory()).attach(baseRecyclerView).setItems(items).setDiffCallback(ItemDiffCallback())
    }
    // Needs detailData from bindDetail before it runs, because the !! below throws if it is still
    // null. The bound replies appear at once while the first page is requested.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadComments(chapterId, commentId, page.toString())
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        baseRecyclerView.layoutManager = manager
        replyAdapter = DiffRecyclerAdapter<OpinionDetailReplyBean>(context, CommentAdapter())
            .attach(baseRecyclerView).setItems(detailData!!.replyList)
            .setDiffCallback(ReplyDiffCallback())
        // Load-more fires only on an explicit pull, not when the list reaches its end.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // maxPage from the latest page-1 response limits paging. With maxPage 3, pulls
                // move page from 1 to 2 to 3, and a fourth pull reports no more data without
                // sending a request.
                val totalPage = detailData!!.maxPage
                if (page < totalPage) {
                    page++
                    mPresenter.loadComments(chapterId, commentId, page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Refresh starts again at page 1, so the response replaces the list instead of
            // appending to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadComments(chapterId, commentId, page.toString())
                refreshLayout.finishRefresh()
            }

        })
        // A posted OpiniondetailCommentRx reloads from page 1.
        // Subscriptions are tied to the disposables container.
        RxUtil.subscribe(OpiniondetailCommentRx::class.java, disposables) {
            activityBaseRecyclerViewStatusView.showLoading()
            page = 1
            mPresenter.loadComments(chapterId, commentId, page.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_base_recyclerview, container, false)
    }
    override fun onResponseCommentList(result: OpinionDetailResult) {
        activityBaseRecyclerViewStatusView.showContent()
        LogUtil.logChunked("小明见解详情，这是评论内容")
        // Only code 1 with at least one reply updates the list. Any other code, or a page with no
        // replies, shows the empty state.
        if (result.code == 1) {
            if (result.data.replyList.size > 0) {
                // Coming back from the empty state: the reply adapter is attached again and pure
                // scroll mode is turned off so paging works.
                if (emptyAdapter != null) {
                    baseSmartLayout.setEnablePureScrollMode(false)
                    replyAdapter?.attach(baseRecyclerView)
                    emptyAdapter = null
                }
                // Page 1 replaces detailData, including maxPage, and clears any no-more-data flag
                // left from earlier paging. Later pages only append their replies to the list held
                // in detailData.
                if (page == 1) {
                    baseSmartLayout.resetNoMoreData()
                    detailData = OpinionDetailData()
                    detailData = result.data
                    baseSmartLayout.finishRefresh()
                } else {
                    detailData!!.replyList.addAll(result.data.replyList)
                    baseSmartLayout.finishLoadMore()
                }
                // The whole accumulated list goes to the diff adapter, which finds the changed
                // rows with ReplyDiffCallback.
                replyAdapter?.updateItems(detailData!!.replyList)

            } else {
                showEmpty()
            }
        } else {
            showEmpty()
        }
    }
    override fun onStart() {
        super.onStart()
        activityName = "CommentFragment"
    }

    // Must be called before onActivityCreated, because it sets the ids that every request uses and
    // the data the list starts from.
    fun bindDetail(detailData: OpinionDetailData) {
        chapterId = detailData.chapter_id
        commentId = detailData.comment_id
        this.detailData = detailData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
