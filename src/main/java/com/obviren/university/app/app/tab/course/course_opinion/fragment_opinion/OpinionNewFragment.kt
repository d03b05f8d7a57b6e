/*
 * Shows a chapter's opinions in a paged, pull-to-refresh list and keeps like counts in step with
 * the server and with other screens. The host first calls bindOpinionListData, which sets the ids
 * and the first list. onActivityCreated then builds the adapter from that list, asks the presenter
 * for page 1, and subscribes to bus events for scroll-to-top reloads, like toggles and count
 * updates. A list response replaces opinionData on page 1 and is appended to it on later pages.
 * Like and unlike responses change the entry that matches selectedCommentId in place, and then the
 * adapter is refreshed.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListComment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListData
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshCommentNum
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionUNLikeBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import kotlinx.android.synthetic.main.activity_base_recyclerview.*
import org.jetbrains.anko.AnkoContext

class OpinionNewFragment : BaseMvpFragment<OpinionContract.View2, OpinionContract.Presenter>(), OpinionContract.View2 {

    /**
     * The presenter is created when the fragment is constructed, using the inherited request
     * manager, so all of its network calls go through that manager.
     */
    override var mPresenter: OpinionContract.Presenter = OpinionPresenter(request)
    lateinit var ui: OpinionLayout<OpinionNewFragment>

    /**
     * chapterId is set by bindOpinionListData and stays empty until then, so a load sent before
     * binding carries an empty chapter id.
     */
    var chapterId: String = ""
    var courseId: String = ""
    /**
     * This is the last page requested, starting at 1. A value of 1 means the next list response
     * replaces the list, and a higher value means it is appended.
     */
    var page = 1
    var sort = "1"
    /**
     * This holds the list state. A page-1 response replaces it, later pages extend it, and like,
     * unlike and refresh events change its entries in place. Its maxPage limits load-more.
     */
    var opinionData = OpinionListData()
    /**
     * This is set just before each like or unlike request and read when the response arrives, to
     * find the entry to update.
     */
    var selectedCommentId: String = ""
    /**
     * This only seeds the adapter. It must be set before onActivityCreated because it is read
     * there with !!.
     */
    var listData: OpinionListData? = null
    var adapter: DiffRecyclerAdapter<OpinionListComment>? = null
    /**
     * The bus reload event sets this flag. The next list response that contains comments clears it
     * and scrolls to position 0.
     */
    var scrollToTop = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.logChunked("张三测试，默认是否会执行222222")
        mPresenter.loadOpinions(chapterId, "2", page.toString())
        baseRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with the comments from bindOpinionListData instead of waiting for the
        // first response.
        adapter = DiffRecyclerAdapter<OpinionListComment>(context, OpinionDislikeDelegate())
                .attachTo(this.baseRecyclerView)
                .setItems(listData!!.commentList)
                .setDiffCallback(CommentDiffCallback())
        // With auto load-more turned off, more items load only on an explicit pull, which
        // onLoadMore below handles.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // With maxPage 3: at page 2 this requests page 3, and at page 3 it marks that
                // there is no more data. finishLoadMore runs right after the request is sent,
                // before the response arrives.
                if (page < opinionData.maxPage) {
                    page += 1
                    mPresenter.loadOpinions(chapterId, "2", page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Setting page back to 1 makes onResponseOpinionList replace the list and reset
                // the no-more-data state.
                page = 1
                mPresenter.loadOpinions(chapterId, "2", page.toString())
                refreshLayout.finishRefresh()
            }
        })
        RxUtil.subscribe(String::class.java, disposables) {
            // Only this exact string triggers a reload; any other String event on the bus is
            // ignored.
            if (it == "2131363813") {
                // 收到该标识时回到顶部并重新加载
                scrollToTop = true
                LogUtil.logChunked("张三见解最新刷新内容")
                // Resets to page 1 so the response replaces the list instead of appending to
                // it.
                page = 1
                mPresenter.loadOpinions(chapterId, "2", page.toString())
            }

        }
        // 点赞或取消点赞
        RxUtil.subscribe(OpinionUNLikeBean::class.java, disposables) {
            // The id is stored before the request is sent so the response callback knows which
            // entry to change.
            selectedCommentId = it.comment_id
            if (it.isLike) {
                mPresenter.likeComment(chapterId, it.comment_id)
            } else {
                mPresenter.unlikeComment(chapterId, it.comment_id)
            }
        }
        //刷新数据
        RxUtil.subscribe(OpinionRefreshBean::class.java, disposables) {
            // Copies the like count, reply count and like state from the event onto the matching
            // entry. If no id matches, the list stays the same but is still redrawn.
            opinionData.commentList.forEach { comment ->
                if (it.commentId == comment.commentId) {
                    comment.totalLike = it.likeNum
                    comment.totalReply = it.replyNum
                    comment.isLike = it.isLike
                }
            }
            LogUtil.logChunked("张三从见解详情返回刷新的列表" + opinionData.commentList)
            adapter?.refreshItems(opinionData.commentList)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = OpinionLayout()
        // The Anko context is built from context!!, so the fragment must be attached when the view
        // is created.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    // 点赞后刷新数据
    override fun onResponseOpinionLike(result: SMResult) {
        // Code 1 means success. On success the selected comment is marked liked and its count
        // rises by one, for example totalLike 4 becomes 5. Any other code shows the result's
        // message.
        if (result.code == 1) {
            opinionData.commentList.forEach { comment ->
                if (comment.commentId.toString() == selectedCommentId) {
                    comment.isLike = 1
                    comment.totalLike = comment.totalLike + 1
                }
            }
            adapter?.refreshItems(opinionData.commentList)
            adapter?.notifyDataSetChanged()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    // 根据章节id获取见解列表信息
    override fun onResponseOpinionList(result: OpinionResult) {
        if (result.code == 1) {
            // A successful response with no comments shows the empty-state view. This applies on
            // any page, so it also replaces a list that was already loaded.
            if (result.data.commentList.size > 0) {
                // 刷新见解数量
                RxUtil.post(OpinionRefreshCommentNum(result.data.commentNum))
                // clear() empties the previous list object itself, so anything still holding that
                // reference sees it empty. After that, the global list points to this response's
                // userCommentList.
                AppConfig.opinionCommentList.clear()
                AppConfig.opinionCommentList = result.data.userCommentList
                ui.showContentView()
                // Page 1 takes result.data as a whole after resetting no-more-data. Later pages
                // add their comments to the end of opinionData.
                if (page == 1) {
                    baseSmartLayout.resetNoMoreData()
                    opinionData = OpinionListData()
                    opinionData = result.data
                    baseSmartLayout.finishRefresh()
                } else {
                    opinionData.commentList.addAll(result.data.commentList)
                    baseSmartLayout.finishLoadMore()
                }

                // Every entry, including ones added by earlier pages, is given the bound course
                // and chapter ids again.
                opinionData.commentList.forEach {
                    it.course_id = courseId
                    it.chapter_id = chapterId
                }
                adapter?.submitItems(opinionData.commentList)
                if (scrollToTop) {
                    scrollToTop = false
                    baseRecyclerView.scrollToPosition(0)
                }
            } else {
                ui.showDefaultView(R.mipmap.icon_opinion_no_opinion, "还没有写过见解")
            }
        } else {
            // A non-success code also shows the empty-state view.
            ui.showDefaultView(R.mipmap.icon_opinion_no_opinion, "还没有写过见解")
        }
    }

    //取消点赞刷新数据
    override fun onResponseOpinionUNLike(result: SMResult) {
        // On success the selected comment is marked not liked and its count drops by one, for
        // example totalLike 5 becomes 4. Any other code shows the result's message.
        if (result.code == 1) {
            opinionData.commentList.forEach { comment ->
                if (comment.commentId.toString() == selectedCommentId) {
                    comment.isLike = 0
                    comment.totalLike = comment.totalLike - 1
                }
            }
            adapter?.refreshItems(opinionData.commentList)
            adapter?.notifyDataSetChanged()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        // Sets the inherited activityName to this screen's name each time the fragment starts.
        activityName = "OpinionNewFragment"
    }

    /**
     * This must be called before onActivityCreated, because it supplies the ids used by every
     * request and the list that seeds the adapter. The comments get their ids by being changed in
     * place.
     */
    fun bindOpinionListData(result: OpinionListData) {
        // 初始化数据
        this.chapterId = result.chapter_id
        this.courseId = result.course_id
        this.listData = result
        //给每条数据加上课程id,章节id
        result.commentList.forEach {
            it.chapter_id = result.chapter_id
            it.course_id = result.course_id
        }

        LogUtil.logChunked("张三测试，默认是否会执行222222")

    }

    /**
     * Items are compared with ==. getChangePayload always returns 1, so every changed item gets a
     * non-null payload.
     */
    private class CommentDiffCallback : DiffCallback<OpinionListComment> {

        override fun areContentsTheSame(oldItem: OpinionListComment, newItem: OpinionListComment): Boolean = oldItem == newItem

        override fun getChangePayload(oldItem: OpinionListComment, newItem: OpinionListComment): Any? = 1
    }
}
