/*
 * Shows a paged list of opinion comments for one chapter and keeps like and reply counts in step
 * with the server. initOpinionData supplies the chapter and course ids and the first comment list,
 * and onActivityCreated then requests page 1 and wires the list adapter, the pull-to-refresh
 * layout and the RxUtil event subscriptions. Presenter callbacks either replace the accumulated
 * opinionList (page 1) or append to it, and then hand it to the adapter. Like and unlike requests
 * remember the target comment in selectedCommentId, so the matching response can change that
 * comment's like state and count.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionLikeBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListComment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListData
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshCommentNum
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.AnkoContext

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OpinionFragment : BaseMvpFragment<OpinionContract.View2, OpinionContract.Presenter>(), OpinionContract.View2 {
    /**
     * Built in onCreateView; onResponseOpinionList uses it to switch between the content view and
     * the empty view.
     */
    lateinit var ui: OpinionLayout<OpinionFragment>
    /**
     * Set only by initOpinionData, which must run before onActivityCreated because the adapter
     * setup dereferences it with !!.
     */
    var opinionData: OpinionListData? = null
    var adapter: DiffRecyclerAdapter<OpinionListComment>? = null
    override var mPresenter: OpinionContract.Presenter = OpinionPresenter(request)
    var chapterId: String = ""
    var courseId: String = ""
    /**
     * One-based page of the last request; pull-to-refresh and the first-reload event reset it to
     * 1.
     */
    var page: Int = 1
    var opinionType: String = "1"
    /**
     * Accumulated comments across loaded pages, replaced on a page 1 response and appended to
     * otherwise.
     */
    var opinionList = OpinionListData()
    /**
     * Comment id of the last like or unlike request, compared with commentId.toString() when the
     * response arrives.
     */
    var selectedCommentId = ""
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.logChunked("阿林测试，默认是否会执行11111")
        // Requests page 1 before the adapter exists, so a response delivered later goes into the
        // adapter created below.
        mPresenter.loadOpinions(chapterId, "1", page.toString())
        val baseRecyclerView = requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
        baseRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = DiffRecyclerAdapter<OpinionListComment>(context, OpinionLikeDelegate())
                .attachTo(baseRecyclerView)
                .withList(opinionData!!.commentList)
                .withDiffCallback(CommentDiffCallback())
        adapter?.setOnItemClick { view, item, position -> }
        val baseSmartLayout = requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
        // Auto load-more is off, so the next page is fetched only when the user pulls up.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with maxPage 3 a pull at page 2 requests page 3, and a pull at page
                // 3 shows the no-more-data footer instead.
                if (page < opinionList.maxPage) {
                    page += 1
                    mPresenter.loadOpinions(chapterId, "1", page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Resets to page 1 so the response replaces the list rather than appending to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadOpinions(chapterId, "1", page.toString())
                refreshLayout.finishRefresh()
            }

        })

        // The event strings are compared exactly as written. The first one reloads the list from
        // page 1.
        RxUtil.register(String::class.java, disposables, { data: String ->
            when {
                data == "2131363813" -> {
                    LogUtil.logChunked("阿林见解默认刷新内容")
                    page = 1
                    mPresenter.loadOpinions(chapterId, "1", page.toString())
                }
                data == "2131363812" -> {
                }
            }
        })

        // Stores the comment id before the request so the like or unlike response can find the
        // same comment.
        RxUtil.register(OpinionLikeBean::class.java, disposables, { data: OpinionLikeBean ->
            selectedCommentId = data.comment_id
            if (data.isLike) {
                mPresenter.likeComment(chapterId, data.comment_id)
            } else {
                mPresenter.unlikeComment(chapterId, data.comment_id)
            }
        })

        // Copies like count, reply count and like state onto each comment with the same id, then
        // rebinds the whole list.
        RxUtil.register(OpinionRefreshBean::class.java, disposables, { data: OpinionRefreshBean ->
            opinionList.commentList.forEach {
                if (data.commentId == it.commentId) {
                    it.totalLike = data.likeNum
                    it.totalReply = data.replyNum
                    it.isLike = data.isLike
                }
            }
            LogUtil.logChunked("阿林从见解详情返回刷新的列表" + opinionList.commentList)
            adapter?.setDataList(opinionList.commentList)
            adapter?.notifyDataSetChanged()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = OpinionLayout()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("OpinionFragment")
    }


    /**
     * Stamps the chapter and course ids onto every comment and keeps chapterId for every later
     * loadOpinions call.
     */
    fun initOpinionData(result: OpinionListData) {
        LogUtil.logChunked("阿林见解：章节asdsadasdsadid--" + result.chapter_id)
        chapterId = result.chapter_id
        courseId = result.course_id
        opinionData = result
        result.commentList.forEach {
            it.chapter_id = result.chapter_id
            it.course_id = result.course_id
        }
        LogUtil.logChunked("阿林测试，默认是否会执行")
    }

    override fun onResponseOpinionList(result: OpinionResult) {
        isContextState = true
        if (result.code == 1) {
            // Posted on each successful response, even when the returned page is empty.
            RxUtil.post(OpinionRefreshCommentNum(result.data.commentNum))
            if (result.data.commentList.size > 0) {

                // Empties the previous shared list object before the new user comment list
                // replaces it.
                AppConfig.opinionCommentList.clear()
                AppConfig.opinionCommentList = result.data.userCommentList
                ui.showContentView()
                val baseSmartLayout = requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
                // Page 1 takes the response object as the new list and clears the no-more-data
                // state left by an earlier last page.
                if (page == 1) {
                    baseSmartLayout.resetNoMoreData()
                    opinionList = OpinionListData()
                    opinionList = result.data
                    baseSmartLayout.finishRefresh()
                } else {
                    opinionList.commentList.addAll(result.data.commentList)
                    baseSmartLayout.finishLoadMore()
                }

                // Items added by either branch get this fragment's course and chapter ids,
                // including comments appended from later pages.
                opinionList.commentList.forEach {
                    it.course_id = courseId
                    it.chapter_id = chapterId
                }
                adapter?.submitList(opinionList.commentList)
            } else {
                ui.showDefaultView(R.mipmap.icon_opinion_no_opinion, "还没有写过见解")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_opinion_no_opinion, "还没有写过见解")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On success, clears the like flag and lowers the count on the selected comment, for example 5
     * to 4; on failure, shows the server message.
     */
    override fun onResponseOpinionUNLike(result: SMResult) {
        if (result.code == 1) {
            opinionList.commentList.forEach {
                if (it.commentId.toString() == selectedCommentId) {
                    it.isLike = 0
                    it.totalLike = it.totalLike - 1
                }
            }
            adapter?.setDataList(opinionList.commentList)
            adapter?.notifyDataSetChanged()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * On success, sets the like flag and raises the count on the selected comment, for example 5
     * to 6; on failure, shows the server message.
     */
    override fun onResponseOpinionLike(result: SMResult) {
        if (result.code == 1) {
            opinionList.commentList.forEach {
                if (it.commentId.toString() == selectedCommentId) {
                    it.isLike = 1
                    it.totalLike = it.totalLike + 1
                }
            }
            adapter?.setDataList(opinionList.commentList)
            adapter?.notifyDataSetChanged()
        } else {
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Items count as the same content only when they are equal by ==. Any changed item gets the
     * non-null payload 1, which lets the adapter apply a partial rebind.
     */
    class CommentDiffCallback : DiffCallback<OpinionListComment> {
        override fun getChangePayload(oldItem: OpinionListComment, newItem: OpinionListComment): Any? {
            return 1
        }

        override fun areContentsTheSame(oldItem: OpinionListComment, newItem: OpinionListComment): Boolean {
            return oldItem == newItem
        }
    }

}
