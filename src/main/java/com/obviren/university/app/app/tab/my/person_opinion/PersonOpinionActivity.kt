/*
 * Shows a paged list of opinions with pull-to-refresh and load-more, and lets rows be liked,
 * unliked, opened in a reading dialog or removed. onCreate asks the presenter for page 1, and each
 * presenter reply arrives in an onResponse method that edits opinionData and pushes its list to
 * the DiffRecyclerAdapter. Like toggles come in as MyOpinionLike events, and each event is kept in
 * likeBean so the later like or unlike reply can find its row. onActivityResult routes results
 * from launched screens by resultCode and requestCode, storing the chosen comment_id before it
 * opens the dialog or calls refreshOpinion.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.showDefaultLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_opinion.read_opinion.ReadOpinionDialogActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.api.RefreshLayout

class PersonOpinionActivity : BaseJMActivity<MyOpinionContract.MyOpinionContractView, MyOpinionContract.MyOpinionContractPresenter>(), MyOpinionContract.MyOpinionContractView {

    /**
     * On success, removes the first row whose commentId matches comment_id, the id that
     * onActivityResult stored before calling refreshOpinion, then diffs the shorter list into the
     * adapter; the server message is toasted whether or not the call succeeded.
     */
    override fun onResponseDeleteOpinion(result: SMResult) {
        if (result.code == 1){
            for (i in 0 until opinionData.list.size){
                if (opinionData.list[i].commentId == comment_id){
                    opinionData.list.removeAt(i)
                    break
                }
            }
            adapter?.updateItems(opinionData.list)
        }
        ToastHelper.showText(result.message)
    }
    /**
     * Null until onCreate builds it, hence the safe calls in every response handler.
     */
    var adapter: DiffRecyclerAdapter<MyOpinionBean>? = null
    /**
     * The three when blocks each test a different resultCode, so at most one of them acts on a
     * given result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode){
            3 -> {
                when (requestCode){
                    3 -> {
                        if (null != data){
                            // isC picks the action: 1 opens the reading dialog for the chosen row,
                            // 2 asks the presenter to refresh it, and other values do nothing.
                            val isC = data.getIntExtra("isC",0)
                            comment_id = data.getStringExtra("commend_id")?.toInt() ?: 0
                            when (isC){
                                1 -> {
                                    // Copies the matching row's course, chapter and text into
                                    // fields so they can be sent to the dialog.
                                    for (bean in opinionData.list){
                                        if (comment_id == bean.commentId){
                                            course_id = bean.courseInfo.courseId
                                            chapter_id = bean.courseInfo.chapterId
                                            opinionContent = bean.content
                                        }
                                    }
                                    val intent = Intent(this@PersonOpinionActivity, ReadOpinionDialogActivity::class.java)
                                    intent.putExtra(ZDActivity.key1,"$course_id")
                                    intent.putExtra(ZDActivity.key2,"$chapter_id")
                                    intent.putParcelableArrayListExtra(ZDActivity.key3,ArrayList<Parcelable>())
                                    intent.putExtra(ZDActivity.key4,4)
                                    intent.putExtra(ZDActivity.key5,"$comment_id")
                                    intent.putExtra(ZDActivity.key7,opinionContent)
                                    // Request code 2 ties the dialog's reply to the second when
                                    // block below, which reloads page 1.
                                    startActivityForResult(intent,2)

                                }
                                2 -> {
                                    activityShowState = true
                                    mPresenter.refreshOpinion(comment_id.toString())
                                }
                            }
                        }
                    }
                }
            }
        }

        when(resultCode){
            2 -> {
                when (requestCode){
                    2 -> {
                        if (null != data){
                            // Resets to page 1 so onResponseMyOpinion replaces the list instead of
                            // appending.
                            page = 1
                            mPresenter.loadMyOpinions(page.toString())
                        }
                    }
                }
            }
        }

        when (resultCode){
            1 -> {
                when (requestCode){
                    1 -> {
                        if (null != data){
                            LogUtil.instance.logChunked("我的见解刷新数据")
                            // The returned counts overwrite the matching row in place, so the
                            // whole list is rebound with notifyDataSetChanged.
                            val id = data.getIntExtra("commentId",0)
                            val replyNum = data.getIntExtra("replyNum",0)
                            val likeNum = data.getIntExtra("likeNum",0)
                            val isLike = data.getIntExtra("is_like",0)

                            for (bean in opinionData.list){
                                if (id == bean.commentId){
                                    bean.totalLike = likeNum
                                    bean.totalReply = replyNum
                                    bean.isLike = isLike
                                }
                            }
                            adapter?.setItems(opinionData.list)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

    }
    /**
     * Built in onCreate; the response handlers use it to switch between the loading, content and
     * empty layouts.
     */
    lateinit var ui: MyOpinionLayout<PersonOpinionActivity>
    /**
     * Ids of the row last picked in onActivityResult; comment_id also identifies the row that
     * onResponseDeleteOpinion removes.
     */
    var comment_id = 0
    var course_id = 0
    var chapter_id = 0
    override var mPresenter: MyOpinionContract.MyOpinionContractPresenter = MyOpinionPresenter(request)
    /**
     * Current page, starting at 1; load-more increments it, refresh and reload reset it, and a
     * failed later page decrements it.
     */
    var page = 1
    /**
     * Holds the accumulated rows and maxPage; a page 1 reply replaces it, and later pages append
     * to its list.
     */
    var opinionData = MyOpinionData()
    /**
     * Last like event, kept so the like or unlike reply can locate the row by commentId.
     */
    var likeBean = MyOpinionLike()
    var opinionContent = ""

    override fun onStart() {
        super.onStart()
        setActivityName("PersonOpinionActivity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = MyOpinionLayout()
        ui.setContentView(this)
        // The loading view stays up until onResponseMyOpinion shows content or the empty layout.
        ui.showLoading()
        mPresenter.loadMyOpinions(page.toString())

        findViewById<TextView>(R.id.activity_base_title).text = "我的见解"
        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener {
            onBack()
        }
        val layoutManager = LinearLayoutManager(this@PersonOpinionActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<MyOpinionBean>(this@PersonOpinionActivity, MyOpinionAdapterDelegate())
                .bindRecyclerView(findViewById<RecyclerView>(R.id.baseRecyclerView))
                .withItems(ArrayList())
                .withDiffCallback(OpinionDiffCallback())
        // With auto load-more off, the next page is fetched only when the user pulls up.
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(p0: RefreshLayout) {
                // Example: with maxPage 3, pages 1 and 2 fetch the next page, while on page 3 the
                // footer is marked as having no more data.
                if (page < opinionData.maxPage){
                    page ++
                    mPresenter.loadMyOpinions("$page")
                    // finishLoadMore runs as soon as the request is sent, not when it returns;
                    // onResponseMyOpinion finishes it again on success.
                    p0.finishLoadMore()
                }else{
                    p0.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(p0: RefreshLayout) {
                // The no-more-data footer is cleared later, by resetNoMoreData in
                // onResponseMyOpinion, once page 1 comes back non-empty.
                page = 1
                mPresenter.loadMyOpinions("$page")
                p0.finishRefresh()
            }
        })

        // isLike 1 means the row is already liked, so the event turns it off; any other value
        // likes it.
        RxUtil.subscribeEvent(MyOpinionLike::class.java,disposables){
            this.likeBean = it
            if (it.isLike == 1){
                mPresenter.cancelOpinionLike(likeBean.chapter_id.toString(),likeBean.commentId.toString())
            }else{
                mPresenter.likeOpinion(likeBean.chapter_id.toString(),likeBean.commentId.toString())
            }
        }

    }


    /**
     * A successful but empty reply for a later page leaves both the list and page unchanged.
     */
    override fun onResponseMyOpinion(result: MyOpinionResult) {
        if (result.code == 1) {
            // Only an empty page 1 replaces the content with the empty layout.
            if (result.data.list.size > 0) {
                ui.showContent()
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).resetNoMoreData()
                    opinionData = MyOpinionData()
                    opinionData = result.data
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishRefresh()

                } else {
                    opinionData.list.addAll(result.data.list)
                    findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishLoadMore()

                }
                adapter?.updateItems(opinionData.list)
            } else if (page == 1) {
                ui.showDefaultLayout(R.mipmap.icon_default_my_opinion, "还没有写过见解")
            }
        }else if (page > 1){
            // Example: if page 3 fails, page drops back to 2, so the next load-more asks for page
            // 3 again.
            page--
        }else{
            ui.showDefaultLayout(R.mipmap.icon_default_my_opinion, "还没有写过见解")
        }
    }

    /**
     * 点赞成功
     */
    override fun onResponseOpinionLike(result: SMResult) {
        // Bumps totalLike and sets isLike on the first row that matches the liked comment; rows
        // are edited in place, hence the full rebind.
        if (result.code == 1){
            for (i in 0 until opinionData.list.size){
                if (opinionData.list[i].commentId == likeBean.commentId){
                    opinionData.list[i].totalLike ++
                    opinionData.list[i].isLike = 1
                    break
                }
            }
            LogUtil.instance.logChunked("见解点赞成功：${opinionData.list}")
            adapter?.setItems(opinionData.list)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 取消点赞成功
     */
    override fun onResponseOpinionUNLike(result: SMResult) {
        // Mirrors the like reply: decrements totalLike and clears isLike on the matching row.
        if (result.code == 1){
            for (i in 0 until opinionData.list.size){
                if (opinionData.list[i].commentId == likeBean.commentId){
                    opinionData.list[i].totalLike --
                    opinionData.list[i].isLike = 0
                    break
                }
            }
            LogUtil.instance.logChunked("见解取消点赞成功：${opinionData.list}")
            adapter?.setItems(opinionData.list)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Rows count as the same item only when oldItem equals newItem, and any changed pair gets the
     * constant payload 1.
     */
    public class OpinionDiffCallback : DiffCallback<MyOpinionBean> {
        override fun areItemsTheSame(
                oldItem: MyOpinionBean,
                newItem: MyOpinionBean
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: MyOpinionBean, newItem: MyOpinionBean): Any? {
            // 实现本方法，可以进行差量刷新
            return 1
        }
    }

}
