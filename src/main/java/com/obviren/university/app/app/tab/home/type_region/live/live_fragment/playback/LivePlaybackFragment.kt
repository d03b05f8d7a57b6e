/*
 * Shows a paged list of live replays and opens the player when a row is tapped. Pages are fetched
 * through the presenter, and its replies return through onLiveResult. onResume and pull-to-refresh
 * reset page to 1. Pull-up load-more increments page only while it is below the maxPage from the
 * loaded data. Page 1 replaces liveData and later pages append to its replay list, then the whole
 * list goes to the diff adapter. The views used here are looked up by id in the layout that
 * onCreateView inflates, so they exist only after that call.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveData
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveResult
import com.obviren.university.app.app.tab.home.type_region.live.NoticeLiveListsBean
import com.obviren.university.app.app.tab.home.type_region.live.NoticeLivePlayBackListsBean
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.activity_base_recyclerview.*
import org.jetbrains.anko.AnkoContext
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LivePlaybackFragment : BaseMvpFragment<PlaybackContract.PlaybackView, PlaybackContract.PlaybackPresenter>(), PlaybackContract.PlaybackView {
    /**
     * Set in onCreateView; being lateinit, reading it before then throws.
     */
    lateinit var ui: PlaybackUi<LivePlaybackFragment>

    var adapter: DiffRecyclerAdapter<NoticeLivePlayBackListsBean>? = null

    override var mPresenter: PlaybackContract.PlaybackPresenter = PlaybackPresenterImpl(request)
    /**
     * Accumulates every loaded row, and its replayLive.maxPage decides whether load-more may
     * request another page.
     */
    var liveData = HomeLiveData()

    /**
     * The 1-based page last requested, sent to the presenter as a string. It changes before the
     * request goes out, so onLiveResult reads it to choose between replacing and appending.
     */
    var page = 1

    fun handleLiveData(result: HomeLiveData) {

    }

    /**
     * A result is used only when code is 1, data is non-null and the replay list is non-empty.
     * Anything else on the first page shows the empty-state message, including a failed request,
     * which arrives as an empty HomeLiveResult. On later pages the loaded rows stay shown.
     */
    override fun onLiveResult(result: HomeLiveResult) {
        if (result.code == 1 && result.data != null && !result.data!!.replayLive.list.isEmpty()) {
            activityBaseRecyclerViewStatusView.showContent()
            if (page == 1) {
                baseSmartLayout.resetNoMoreData()
                liveData = HomeLiveData()
                // Page 1 adopts the response object itself, so later pages append into this same
                // list.
                liveData = result.data!!
                baseSmartLayout.finishRefresh()
            } else {
                // Appends in place, so 10 loaded rows plus 10 from page 2 give the adapter 20.
                // Rows with a repeated liveId are not filtered out.
                liveData.replayLive.list.addAll(result.data!!.replayLive.list)
                baseSmartLayout.finishLoadMore()
            }
            // The adapter gets the whole accumulated list, not just the page that arrived.
            adapter?.updateData(liveData.replayLive.list)
        } else if (page == 1) {
            activityBaseRecyclerViewStatusView.showStatus("还没有直播回放", R.mipmap.icon_default_live)
        } else {
            // A later page with no usable rows only ends the footer spinner. The shown rows stay,
            // and page keeps its incremented value.
            baseSmartLayout.finishLoadMore()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays in the loading state until the first onLiveResult switches to content or to the
        // empty message.
        activityBaseRecyclerViewStatusView.showLoading()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        baseRecyclerView.layoutManager = layoutManager
        adapter = DiffRecyclerAdapter<NoticeLivePlayBackListsBean>(context, PlaybackItemView(disposables))
                .bindRecyclerView(baseRecyclerView)
                .setData(mutableListOf()).addItemType(NoticeLiveListsBean::class.java, false, false).setDiffCallback(ItemDiffCallback())
        adapter?.setOnItemClickListener { view, data, position ->
            ActivityLauncher.startActivity(context, LivePlayerActivity::class.java, ZDActivity.key1 to data.liveId, ZDActivity.key2 to data.liveStatus)
        }
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, page 1 leads to a request for page 2. At page 3 nothing is sent,
                // and the footer switches to no-more-data.
                if (page < liveData.replayLive.maxPage) {
                    page++
                    mPresenter.loadPage(page.toString())
                    // Ends the footer at once, before the reply arrives; onLiveResult calls
                    // finishLoadMore again when it does.
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page makes the coming result replace the list, and resetNoMoreData
                // there reopens the footer.
                page = 1
                mPresenter.loadPage(page.toString())
                refreshLayout.finishRefresh()
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = PlaybackUi()
        return ui.createView(AnkoContext.create(context, this))
    }

    /**
     * Reloads the first page on every resume, replacing the list. This is also the first load.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        mPresenter.loadPage(page.toString())
    }

    override fun onStart() {
        super.onStart()
        setActivityName("LivePlaybackFragment")
    }

    /**
     * Rows count as the same item when their liveId matches, and every matched pair returns the
     * same constant payload whatever changed.
     */
    class ItemDiffCallback : DiffCallback<NoticeLivePlayBackListsBean> {
        override fun areItemsTheSame(oldItem: NoticeLivePlayBackListsBean, newItem: NoticeLivePlayBackListsBean): Boolean {
            return oldItem.liveId == newItem.liveId
        }

        override fun getChangePayload(oldItem: NoticeLivePlayBackListsBean, newItem: NoticeLivePlayBackListsBean): Any? {
            return 1
        }
    }
}
