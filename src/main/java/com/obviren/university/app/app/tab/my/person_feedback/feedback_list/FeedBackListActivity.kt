/*
 * Shows one feedback entry with its reply, loaded by the id passed in the intent extra
 * ZDActivity.key1. onCreate builds the UI, asks the presenter for the detail, then sets up the
 * diff-based adapter and pull-to-refresh. The presenter's reply arrives in
 * onResponseFeedbackDetail, which replaces the adapter contents with a one-item list. Refresh
 * resets page to 1 and repeats the same request; load-more is switched off.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.setContentView
import com.scwang.smart.refresh.layout.api.RefreshLayout

class FeedBackListActivity :
    BaseJMActivity<FeedBackListContract.FeedBackDetailView, FeedBackListContract.FeedBackDetailPresenter>(),
    FeedBackListContract.FeedBackDetailView {

    override var mPresenter: FeedBackListContract.FeedBackDetailPresenter = FeedBackDetailPresenterImpl(request)
    lateinit var ui: FeedBackListUi<FeedBackListActivity>
    var adapter: DiffRecyclerAdapter<FeedBackListData>? = null
    /**
     * Feedback id read from the intent; it is -1 when the extra is missing and is sent as a string
     * either way.
     */
    var id = 0
    /**
     * Sent with every request but never incremented here, so it stays 1.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui is lateinit, so it must be built and set as content before onPlayView and every ui
        // access below.
        ui = FeedBackListUi(disposables)
        ui.setContentView(this)
        onPlayView()

        id = intent.getIntExtra(ZDActivity.key1,-1)
        ui.startLoadingAnimation()
        // Both values are converted with toString, so id -1 and page 1 go out as "-1" and "1".
        mPresenter.loadFeedbackDetail(id.toString(),page.toString())

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = linearLayoutManager
        // The adapter starts with an empty list; rows appear only once a reply with code 1
        // arrives.
        adapter = DiffRecyclerAdapter<FeedBackListData>(
            this,
            FeedBackListAdapterDelegate(
                disposables = disposables
            )
        ).bindRecyclerView(ui.tableRecyclerview)
            .setItems(mutableListOf())
            .setDiffCallback(ItemDiffCallback())
        adapter?.setOnItemClickListener { view: View, item: FeedBackListData, i: Int ->

        }
        // Load-more is off both automatically and manually, so only pull-to-refresh triggers the
        // listener below.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableLoadMore(false)
        // onRefresh resets page to 1 and reloads the same id; onLoadMore does nothing.
        class RefreshListener : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadFeedbackDetail(id.toString(),page.toString())
                // finishRefresh runs right after the request is issued, so the spinner stops
                // before the reply; the reply still updates the list later.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMoreWithNoMoreData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        }
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(RefreshListener())
        ui.backImg.setOnClickListener {
            onBack()
        }
    }


    fun onPlayView() {
        // Posts the activity_play id as a string through RxUtil before the bottom bar state is
        // set.
        RxUtil.post(R.id.activity_play.toString())
        // The first state argument is always View.GONE; the second is VISIBLE only when
        // PlayNotification holds a non-empty title.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
        }
    }

    override fun onResponseFeedbackDetail(result: FeedBackListResult) {
        // Only code 1 is handled; any other code leaves the list and the loading state untouched.
        if (result.code == 1) {
            ui.showContent()
            val list = mutableListOf<FeedBackListData>()
            // The single detail object is wrapped in a new list, so the adapter always shows
            // exactly one row.
            list.add(result.data)
            this.adapter?.updateItems(list)
            // Runs after updateItems and rebinds every row, whatever the diff found.
            this@FeedBackListActivity.adapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, not only on creation.
        activityName = "FeedBackListActivity"
    }

    /**
     * Rows count as the same item when their ids match; getChangePayload returns the constant 1
     * for every changed pair.
     */
    class ItemDiffCallback : DiffCallback<FeedBackListData> {
        override fun areItemsTheSame(
            oldItem: FeedBackListData,
            newItem: FeedBackListData
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(
            oldItem: FeedBackListData,
            newItem: FeedBackListData
        ): Any? {
            return 1
        }
    }
}
