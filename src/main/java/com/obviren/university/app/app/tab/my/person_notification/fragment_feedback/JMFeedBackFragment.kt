/*
 * Shows a paged, pull-to-refresh list of feedback messages of type "4". lazyLoad shows the loading
 * view and requests the current page. showFeedBacks either replaces feedBackData (page 1) or
 * appends to it, then submits the list to the DiffRecyclerAdapter. onCreateView must run before
 * onActivityCreated, because the lateinit ui and its views are created there. Item taps and an
 * RxUtil string event set isRead on the items held in feedBackData, then redraw the list.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_feedback

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zd.university.library.LogUtil
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.tab.my.person_feedback.feedback_list.FeedBackListActivity
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackBean
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackData
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class JMFeedBackFragment :
    BaseLoginFragment<FeedBackContract.FeedBackView, FeedBackContract.FeedBackPresenter>(),
    FeedBackContract.FeedBackView {
     var adapter: DiffRecyclerAdapter<JMFeedBackBean>? = null
    lateinit var ui: FeedBackLayout<JMFeedBackFragment>
    /**
     * Current 1-based page. onRefresh resets it to 1 and onLoadMore increments it, and
     * showFeedBacks reads it to choose between replacing and appending.
     */
    var page = 1
    override var mPresenter: FeedBackContract.FeedBackPresenter = FeedBackPresenterImpl(request)
    /**
     * Holds every loaded page's items. Its feedBack starts null, so onLoadMore does nothing until
     * a successful load has stored one.
     */
    var feedBackData = JMFeedBackData()


    override fun lazyLoad() {
        ui.showLoadView()
        mPresenter.loadFeedBacks("4", page.toString())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = linearLayoutManager

        // The adapter starts with an empty list and uses FeedBackDiffCallback to compare items
        // when new data is submitted.
        adapter = DiffRecyclerAdapter<JMFeedBackBean>(context, FeedbackDelegate(disposables))
            .attachTo(ui.tableRecyclerview)
            .setData(ArrayList<JMFeedBackBean>())
            .setDiffCallback(FeedBackDiffCallback())

        // For an unread item this posts an RxUtil event and sends markRead. The local copy is
        // marked read right away either way, without waiting for the server.
        adapter?.setOnItemClick { view, data, position ->
            if (data.isRead != 1) {
                RxUtil.post("2131363765")
                mPresenter.markRead(data.id.toString(), data.type.toString())
            }
            // Every loaded entry whose id equals the tapped one is set read, so repeated ids
            // across appended pages are all updated.
            feedBackData.feedBack!!.lists.forEach {
                if (data.id == it.id) {
                    it.isRead = 1
                }
            }
            adapter?.refreshData(feedBackData.feedBack!!.lists)
            adapter?.notifyDataSetChanged()
            // Opens FeedBackListActivity, passing the tapped item's feedBackId under
            // ZDActivity.key1.
            requireActivity().startActivity<FeedBackListActivity>(ZDActivity.key1 to data.feedBackId)
        }
        // Loading more happens only on an explicit pull-up, never automatically on scrolling to
        // the end.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (feedBackData.feedBack != null) {
                    // With page 2 and maxPage 3, page 3 is requested. With page 3, the
                    // no-more-data footer is shown instead. finishLoadMore runs as soon as the
                    // request is sent, before any response arrives.
                    if (page < feedBackData.feedBack!!.maxPage) {
                        page++
                        mPresenter.loadFeedBacks("4", page.toString())
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes showFeedBacks replace the list instead of appending.
                page = 1
                mPresenter.loadFeedBacks("4", page.toString())
                refreshLayout.finishRefresh()
            }
        })
        RxUtil.observe(String::class.java, disposables) {
            // Marks every loaded item read when this exact string arrives. The event is ignored
            // until a first load has set feedBack.
            if (it == "2131363764" && feedBackData.feedBack != null) {
                feedBackData.feedBack!!.lists.forEach {
                    it.isRead = 1
                }
                adapter?.refreshData(feedBackData.feedBack!!.lists)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = FeedBackLayout()
        // context!! throws if the fragment is not attached; this fragment is passed to AnkoContext
        // as the owner.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onStart() {
        super.onStart()
        // Reassigned on every start.
        loginTag = "JMFeedBackFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only writes a fixed log message; the type argument does not affect it.
     */
    fun showAllReadMessage(type: Int) {
        LogUtil.instance.logChunked("小安全部已读团队更新")
    }

    /**
     * A list is shown only when code is 1, feedBack is non-null and the list is non-empty;
     * otherwise the default empty view appears. This holds on later pages too, so an empty page 3
     * also switches to the empty view.
     */
    override fun showFeedBacks(feedBacks: JMFeedBackResult) {
        if (feedBacks.code == 1) {
            if (feedBacks.data.feedBack != null) {
                ui.showContentView()
            } else {
                ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
                return
            }

            if (feedBacks.data.feedBack!!.lists.isNotEmpty()) {
                if (page == 1) {
                    // Clears a no-more-data state left by an earlier end-of-list, so load-more
                    // works again after a refresh.
                    ui.smartRefreshLayout.resetNoMoreData()
                    feedBackData = JMFeedBackData()
                    feedBackData = feedBacks.data
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    feedBackData.feedBack!!.lists.addAll(feedBacks.data.feedBack!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
                // The whole accumulated list is submitted, and the diff callback works out what
                // changed.
                adapter?.submitData(feedBackData.feedBack!!.lists)
            } else {
                ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
        }
    }


    /**
     * Two items count as the same row when their ids match. getChangePayload returns the constant
     * 1 for every pair, so each changed item is sent with a non-null payload.
     */
    class FeedBackDiffCallback : DiffCallback<JMFeedBackBean> {
        override fun areItemsTheSame(oldItem: JMFeedBackBean, newItem: JMFeedBackBean): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(oldItem: JMFeedBackBean,newItem: JMFeedBackBean): Any? {
            return 1
        }
    }
}
