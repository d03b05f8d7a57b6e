/*
 * Shows a paged list of users who liked an opinion, with pull-to-refresh and pull-up load-more.
 * Calls go from this fragment to the presenter, which sends a GET request and passes the parsed
 * OpinionDetailLikeResult back to showLikeResult. The shared state is chapterId, commentId, page
 * and likeData. applyDetail must set the ids before lazyLoad or any refresh runs. The recycler
 * view holds either the like adapter or a single-row empty adapter, and showLikeResult and
 * showEmptyView switch between them.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailData
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeBean
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeData
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeResult
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeRx
import com.obviren.university.app.request.ItemBaseResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.LoadingItemFactory
import kotlinx.android.synthetic.main.activity_base_recyclerview.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 见解-点赞列表布局
 */
class LikeFragment : BaseLoginFragment<LikeContract.LikeView, LikeContract.LikePresenter>(), LikeContract.LikeView {
    /**
     * The presenter is built with the request manager from the base class when the fragment is
     * constructed.
     */
    override var mPresenter: LikeContract.LikePresenter = LikePresenterImpl(request)

    var likeAdapter: DiffRecyclerAdapter<OpinionDetailLikeBean>? = null
    var emptyAdapter: DiffRecyclerAdapter<ItemBaseResult>? = null

    var chapterId:String = ""
    var commentId:String = ""
    /**
     * One-based number of the page last requested. It is reset to 1 by refresh, by an Rx reload
     * and before the first load.
     */
    var page = 1
    /**
     * Holds every page loaded so far. Its maxPage bounds load-more and its likeList is what the
     * adapter shows.
     */
    var likeData = OpinionDetailLikeData()

    /**
     * Copies the ids from the opinion detail so that every later request targets that comment and
     * chapter.
     */
    fun applyDetail(result: OpinionDetailData){
        chapterId = result.chapter_id
        commentId = result.comment_id
    }

    override fun lazyLoad() {
        LogUtil.logChunked("禾川见解点赞列表：load")
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.requestLikes(commentId,chapterId,page.toString())
    }

    override fun showLikeResult(result: OpinionDetailLikeResult) {
        LogUtil.logChunked("禾川见解详情，这是点赞内容")
        activityBaseRecyclerViewStatusView.showContent()
        // Only a success code with at least one item fills the list. Any other response, including
        // an empty later page, replaces the list with the empty view.
        if(result.code == 1){
            if(result.data.likeList.size > 0){
                // Page 1 replaces the data and clears any earlier no-more-data state. A later page
                // appends to the list already held, so page 2 with 10 items after 20 on page 1
                // submits 30.
                if(page == 1){
                    baseSmartLayout.resetNoMoreData()
                    likeData = OpinionDetailLikeData()
                    likeData = result.data
                    baseSmartLayout.finishRefresh()
                }else{
                    likeData.likeList.addAll(result.data.likeList)
                    baseSmartLayout.finishLoadMore()
                }
                // If the empty view was showing, pull gestures are turned back on and the like
                // adapter is attached again in its place.
                if(emptyAdapter != null){
                    emptyAdapter = null
                    baseSmartLayout.setEnablePureScrollMode(false)
                    likeAdapter?.attachTo(baseRecyclerView)
                }
                // The full accumulated list is submitted each time, and the diff callback decides
                // which rows change.
                likeAdapter?.submitItems(likeData.likeList)
            }else{
                // 空
                showEmptyView()
            }
        }else{

            // 空
            showEmptyView()

        }
    }

    /**
     * Pure scroll mode turns off refresh and load-more while only the placeholder row is shown.
     */
    fun showEmptyView() {
        baseSmartLayout.setEnablePureScrollMode(true)
        var datas = mutableListOf<ItemBaseResult>()
        datas.add(
            0, ItemBaseResult(
                R.mipmap.icon_opinion_no_like,
                "还没有点赞"
            )
        )
        // The like rows are cleared and a new adapter with one icon-and-text placeholder item is
        // attached over the like adapter.
        baseRecyclerView.removeAllViews()
        emptyAdapter = DiffRecyclerAdapter<ItemBaseResult>(
                context,
                LoadingItemFactory()
            ).attachTo(baseRecyclerView).setItems(datas).setDiffCallback(object : DiffCallback<ItemBaseResult> {
                override fun areItemsTheSame(
                    oldItem: ItemBaseResult,
                    newItem: ItemBaseResult
                ): Boolean =
                    oldItem == newItem

                override fun getChangePayload(
                    oldItem: ItemBaseResult,
                    newItem: ItemBaseResult
                ): Any? =
                    1
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The like adapter is created once, with the current likeData list, and is kept for
        // reattaching after the empty view.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        baseRecyclerView.layoutManager = layoutManager

        likeAdapter = DiffRecyclerAdapter<OpinionDetailLikeBean>(
            context,
            LikeItemFactory()
        ).attachTo(baseRecyclerView).setItems(likeData.likeList).setDiffCallback(object : DiffCallback<OpinionDetailLikeBean> {
            override fun areItemsTheSame(
                oldItem: OpinionDetailLikeBean,
                newItem: OpinionDetailLikeBean
            ): Boolean =
                oldItem == newItem

            override fun getChangePayload(
                oldItem: OpinionDetailLikeBean,
                newItem: OpinionDetailLikeBean
            ): Any? =
                1
        })
        // Load-more runs only when the user pulls up, not automatically at the end of the list.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener, OnRefreshListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // With maxPage 3, pulling up on page 2 requests page 3. Pulling up on page 3 marks
                // no more data and sends no request.
                if(page < likeData.maxPage){
                    page++
                    mPresenter.requestLikes(commentId,chapterId,page.toString())
                    // The indicator stops right away. showLikeResult calls finishLoadMore again
                    // when a non-empty page arrives.
                    refreshlayout.finishLoadMore()
                }else{
                    refreshlayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                mPresenter.requestLikes(commentId,chapterId,page.toString())
                refreshlayout.finishRefresh()
            }
        })
        // Each OpinionDetailLikeRx event reloads from page 1; the subscription lives in
        // disposables.
        RxUtil.subscribe(OpinionDetailLikeRx::class.java, disposables) {
            activityBaseRecyclerViewStatusView.showLoading()
            page = 1
            mPresenter.requestLikes(commentId,chapterId,page.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The shared layout supplies the baseRecyclerView, baseSmartLayout and status view used
        // throughout this fragment.
        return inflater.inflate(R.layout.activity_base_recyclerview, container, false)
    }

    override fun onStart() {
        super.onStart()
        loginTag = "CommentFragment"
    }
}
