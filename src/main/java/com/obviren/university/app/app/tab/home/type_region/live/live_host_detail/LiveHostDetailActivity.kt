/*
 * Shows a host's profile and a paged list of their live replays for an integer id taken from the
 * launching intent. onCreate shows a loading dialog and asks the presenter for page 1.
 * Pull-to-refresh resets the page to 1, and load-more advances it while it is below the server's
 * maxPage. Each response comes back through onResponseMasterDetail, which fills the header,
 * toggles the live indicator, and either replaces or extends the replay list before handing it to
 * the diffing adapter. Tapping a replay opens LivePlayerActivity with that item's liveId and
 * liveStatus.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import kotlinx.android.synthetic.main.activity_live_host_detail.*
import org.jetbrains.anko.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LiveHostDetailActivity :
    BaseJMActivity<LiveHostDetailContract.LiveHostDetailView, LiveHostDetailContract.LiveHostDetailPresenter>(),
    LiveHostDetailContract.LiveHostDetailView {
    /**
     * Host id read from the intent in onCreate, 0 when the extra is absent; it is sent as a string
     * with every page request.
     */
    var master_id = 0
    var adapter: DiffRecyclerAdapter<LiveHostDetailBean>? = null
    override var mPresenter: LiveHostDetailContract.LiveHostDetailPresenter =
        LiveHostDetailPresenterImpl(request)
    /**
     * Page of the most recent request. onResponseMasterDetail reads it to decide whether to
     * replace or append the list, so it must be set before each loadMasterDetail call.
     */
    var page = 1
    /**
     * Latest response data: its replayLive.maxPage caps load-more, and its list holds every replay
     * loaded so far.
     */
    var liveResult = LiveHostDetailData()
    /**
     * Stops the live indicator while the screen is hidden; it starts again only when a later
     * response reports isLive == 1.
     */
    override fun onStop() {
        super.onStop()
        liveHostDetailPhotoPlayImg.stopAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_host_detail)
        ImmersionBar.with(this)
            .navigationBarColor(R.color.transparent)
            .statusBarColor(R.color.color_gray_f3)
            .statusBarDarkFont(false)
            .init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.setTitleBar(this, liveHostDetailBack)
        }
        master_id = intent.getIntExtra(ZDActivity.key1, 0)
        LoadingDialogUtil.showLoading(this)
        mPresenter.loadMasterDetail(master_id.toString(), page.toString())
        initView()
    }

    private fun onBackClicked(view: View) {
        onBack()
    }

    fun initView() {
        liveHostDetailBack.setOnClickListener {
            onBackClicked(it)
        }
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        baseRecyclerView.layoutManager = manager
        val itemFactory = LiveHostDetailItemFactory()
        adapter = DiffRecyclerAdapter<LiveHostDetailBean>(this, itemFactory)
            .bindRecyclerView(baseRecyclerView)
            .setData(ArrayList())
            .registerType(LiveHostDetailBean::class.java, false, false)
            .setDiffCallback(LiveHostDetailDiffCallback())
        adapter?.setOnItemViewClick { view, t, position ->
            this.startActivity<LivePlayerActivity>(ZDActivity.key1 to t.liveId, ZDActivity.key2 to t.liveStatus)
        }
        // With auto load-more off, onLoadMore runs only when the user pulls up at the bottom of
        // the list.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with maxPage 3, pulls at pages 1 and 2 request pages 2 and 3, and a
                // pull at page 3 shows the no-more-data footer. The footer is finished as soon as
                // the request is sent, not when its response arrives.
                if (page < liveResult.replayLive.maxPage) {
                    page += 1
                    mPresenter.loadMasterDetail(master_id.toString(), page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Restarting at page 1 makes the response replace the list and clear the no-more-data
            // state.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadMasterDetail(master_id.toString(), page.toString())
                refreshLayout.finishRefresh();
            }
        })
        // Clips the avatar container to an oval sized to its current bounds, which is a circle
        // when width equals height.
        liveHostDetailPhotoLayout.outlineProvider = object : ViewOutlineProvider() {

            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setOval(
                    0,
                    0,
                    liveHostDetailPhotoLayout.width,
                    liveHostDetailPhotoLayout.height
                )
            }
        }
        liveHostDetailPhotoLayout.clipToOutline = true
    }

    override fun onResponseMasterDetail(result: LiveHostDetailResult) {
        // Only a code of 1 with non-null data counts as success; any other response shows the
        // empty placeholder.
        if (result.code == 1 && result.data != null) {
            // Saved before liveResult is replaced, because each response carries only its own page
            // of replays.
            val previousList = liveResult.replayLive.list
            liveResult = result.data!!
            val photo = liveResult.avatar
            liveHostDetailPhoto.setImageURI(
                photo,
                true,
                roundCorners = false,
                placeholderRes = R.mipmap.icon_my_baby_file_boy
            )
            liveHostDetailName.text = liveResult.name
            liveHostDetailTitle.text = liveResult.title
            liveHostDetailIntroducation.text = liveResult.intro
            if (liveResult.isLive == 1) {
                liveHostDetailPhotoPlayerLayout.visibility = View.VISIBLE
                liveHostDetailPhotoPlayImg.startAnimation()
            } else {
                liveHostDetailPhotoPlayerLayout.visibility = View.GONE
                liveHostDetailPhotoPlayImg.stopAnimation()
            }
            if (liveResult.replayLive.list.size > 0) {
                liveHostDetailIncludeList.visibility = View.VISIBLE
                LiveHostDetailIncludeNoDefault.visibility = View.GONE
                // Page 1 keeps the server list as it is. Later pages put the earlier items in
                // front, so 10 loaded items plus a page of 10 gives 20 in order.
                if (page >= 1) {
                    if (page == 1) {
                        baseSmartLayout.resetNoMoreData()
                        liveResult = LiveHostDetailData()
                        liveResult = result.data!!
                        baseSmartLayout.finishRefresh()
                    } else {
                        liveResult.replayLive.list.addAll(0, previousList)
                        baseSmartLayout.finishLoadMore()
                    }
                }
                // The adapter compares this list with its current rows through
                // LiveHostDetailDiffCallback, matching rows by liveId.
                adapter?.refreshData(liveResult.replayLive.list)
            } else {
                liveHostDetailIncludeList.visibility = View.GONE
                LiveHostDetailIncludeNoDefault.visibility = View.VISIBLE
                baseDefaultTxt.text = "还没有直播回放"
                baseDefaultImg.setImageResource(R.mipmap.icon_default_live)
            }

        } else {
            liveHostDetailIncludeList.visibility = View.GONE
            LiveHostDetailIncludeNoDefault.visibility = View.VISIBLE
            baseDefaultTxt.text = "还没有直播回放"
            baseDefaultImg.setImageResource(R.mipmap.icon_default_live)
        }
    }

    /**
     * Two rows count as the same item when their liveId values match.
     */
    class LiveHostDetailDiffCallback : DiffCallback<LiveHostDetailBean> {
        override fun areItemsTheSame(oldT: LiveHostDetailBean, newT: LiveHostDetailBean): Boolean =
            oldT.liveId == newT.liveId

        /**
         * Returns the same payload, 1, for every changed pair, whichever fields differ.
         */
        override fun getChangePayload(oldT: LiveHostDetailBean, newT: LiveHostDetailBean): Any? {
            return 1
        }

    }
}
