/*
 * Shows a grid of course items split into listen, watch and learn sections, with a tab indicator
 * that follows the scroll position and can jump to a section. onActivityCreated wires the adapter,
 * pull-to-refresh, scroll and tab listeners, then asks the presenter to load; the presenter
 * answers through showBabyHome, which flattens every group into the shared items list and records
 * how many items each section produced. The scroll listener and the tab listener both turn those
 * counts into section boundaries. The header avatar and message dot are refreshed on each resume
 * and whenever the fragment is shown again.
 */
package com.obviren.university.app.app.tab.baby

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.createFragmentDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.baby.adapter.BabyGroupCourseViewBinder
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotifiicationActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.util.recyclerview.NoSnapSmoothScroller
import kotlinx.android.synthetic.main.fragment_baby.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayoutHandle
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener as RefreshListener

class BabyFragment : BaseMvpFragment<BabyContract.BabyHomeView, BabyContract.BabyHomePresenter>(), BabyContract.BabyHomeView {
    var adapter: MultiTypeAdapter? = null
    /**
     * Item counts per section from the last showBabyHome. The watch section starts at index
     * listenCount and the learn section at listenCount + watchCount.
     */
    var listenCount = 0
    var watchCount = 0
    var learnCount = 0
    /**
     * Assigned in onActivityCreated; both listeners read it to find and scroll to positions.
     */
    lateinit var layoutManager: GridLayoutManager
    /**
     * Registered when the fragment is constructed and tied to disposables; each BabyId event's
     * groupId is used directly as the indicator's tab index.
     */
    init {
        RxUtil.subscribeEvent(BabyId::class.java, disposables) {
            baby_viewpage_indeicator.setCurrentItem(it.groupId)
        }
    }
    override var mPresenter: BabyContract.BabyHomePresenter = BabyHomePresenterImpl(request)
    /**
     * The span lookup below gives every item all four spans, so each row holds one item.
     */
    val spanCount = 4
    var items = Items()
    /**
     * Clears items and all three counts on every call, so repeated loads replace the list instead
     * of appending to it. Calling finishRefresh also ends a pull-to-refresh started in onRefresh.
     * Content is shown only when code is 1 and data is non-null.
     */
    override fun showBabyHome(result: BabyHomeResult) {
        items.clear()
        baseSmartLayout.finishRefresh()
        listenCount = 0
        watchCount = 0
        learnCount = 0
        if (result.code == 1 && result.data != null) {
            activityBaseRecyclerViewStatusView.showContent()
            if (result.data!!.listen != null) {
                // For each group, the first course is flagged as the title and every course takes
                // the group's groupId. For example, groups of 3 and 2 courses give flags
                // true,false,false,true,false and listenCount 5.
                for (index in result.data?.listen!!.groupInfo.indices) {
                    for (itemIndex in result.data?.listen!!.groupInfo[index].courseList.indices) {
                        result.data?.listen!!.groupInfo[index].courseList[itemIndex].isTitle = itemIndex == 0
                        result.data?.listen!!.groupInfo[index].courseList[itemIndex].groupId = result.data?.listen!!.groupInfo[index].groupId
                        items.add(result.data?.listen!!.groupInfo[index].courseList[itemIndex])
                        listenCount += 1
                    }
                }
            }
            LogUtil.logChunked("这是听所包含的item数量:${listenCount}")
            // Watch courses are processed the same way and appended after the listen ones, which
            // is the order the boundary math relies on.
            if (result.data!!.watch != null) {
                for (index in result.data?.watch!!.groupInfo.indices) {
                    for (itemIndex in result.data?.watch!!.groupInfo[index].courseList.indices) {
                        result.data?.watch!!.groupInfo[index].courseList[itemIndex].isTitle = itemIndex == 0
                        result.data?.watch!!.groupInfo[index].courseList[itemIndex].groupId = result.data?.watch!!.groupInfo[index].groupId
                        items.add(result.data?.watch!!.groupInfo[index].courseList[itemIndex])
                        watchCount += 1
                    }
                }
            }
            // Learn courses are appended last; learnCount is kept but no boundary uses it.
            if (result.data!!.learn != null) {
                for (index in result.data?.learn!!.groupInfo.indices) {
                    for (itemIndex in result.data?.learn!!.groupInfo[index].courseList.indices) {
                        result.data?.learn!!.groupInfo[index].courseList[itemIndex].isTitle = itemIndex == 0
                        result.data?.learn!!.groupInfo[index].courseList[itemIndex].groupId = result.data?.learn!!.groupInfo[index].groupId
                        items.add(result.data?.learn!!.groupInfo[index].courseList[itemIndex])
                        learnCount += 1
                    }
                }
            }
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            // Failure or a missing payload shows the empty status. Tapping the container switches
            // back to loading and reloads.
            activityBaseRecyclerViewStatusView.showStatus("暂无宝贝数据哦", R.mipmap.icon_default_none_course)
            status_contain.setOnClickListener {
                activityBaseRecyclerViewStatusView.showLoading()
                mPresenter.loadBabyHome()
            }
        }
    }

    /** 刷新头部数据 */
    private fun refreshHeader() {
        // A stored value of "-1" or "-2" picks a built-in image, any other non-empty value is
        // loaded as an image URL, and an empty value shows the default icon.
        val headThumb = createFragmentDialogBuilder().getString(StorageKeys.babyHeadThumb)
        if (headThumb.length > 0) {
            when (headThumb) {
                "-1" -> baby_add_baby_img.setImageResource(R.mipmap.icon_my_baby_file_boy)
                "-2" -> baby_add_baby_img.setImageResource(R.mipmap.icon_my_baby_file_girl)
                else -> baby_add_baby_img.setImageUrlConrners(uriString = headThumb, placeholder = R.mipmap.icon_default_photo_place)
            }
        } else {
            baby_add_baby_img.setImageResource(R.mipmap.icon_home_baby)
        }
        LogUtil.logChunked("babyFragmentMessage数量：${AppConfig.currentPosition}")
        // The message dot appears whenever AppConfig.currentPosition is non-zero.
        if (AppConfig.currentPosition != 0) {
            baby_message_round.visibility = View.VISIBLE
        } else {
            baby_message_round.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_baby, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pads the toolbar so it sits below the status bar in immersive mode.
        ImmersionBar.setTitleBar(activity, baby_toolbar)
        baby_add_baby_img.setOnClickListener {
            // A non-empty stored token is treated as logged in; otherwise goToLogin runs instead.
            if (context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()) {
                launchActivity(context, PersonBabyListActivity::class.java, emptyArray())
            } else {
                goToLogin()
            }
        }
        baby_message_img.setOnClickListener {
            if (context.createDialogBuilder().getString(StorageKeys.token).isNotEmpty()) {
                context?.startActivity(Intent(context, JMNotifiicationActivity::class.java))
            } else {
                goToLogin()
            }
        }
        baby_search_img.setOnClickListener {
            // Starts the search screen with a shared-element transition on the search icon named
            // "search".
            startActivity(Intent(context, JMSearchActivity::class.java), ActivityOptions.makeSceneTransitionAnimation(activity, baby_search_img, "search").toBundle())
        }
        adapter = MultiTypeAdapter(items)
        val itemBinder = BabyGroupCourseViewBinder()
        adapter?.register(BabyGroupCourseBean::class.java, itemBinder)
        layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanCount
            }
        })
        baseRecyclerView.layoutManager = layoutManager
        baseRecyclerView.adapter = adapter
        // 下拉刷新
        baseSmartLayout.setEnableLoadMore(false)
        baseSmartLayout.setEnableRefresh(true)
        baseSmartLayout.setEnableOverScrollBounce(true)
        baseSmartLayout.setEnableOverScrollDrag(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : RefreshListener, LoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayoutHandle) {
            }

            override fun onRefresh(refreshLayout: RefreshLayoutHandle) {
                // Empties the list on screen before reloading; showBabyHome refills it and ends
                // the refresh.
                items.clear()
                adapter?.notifyDataSetChanged()
                mPresenter.loadBabyHome()
            }

        })
        // Local flag captured by the scroll listener. It is true until a scroll-down event has
        // been posted and is re-armed by the next upward scroll.
        var tipArmed = true
        baseRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With listenCount 5 and watchCount 4, first position 5 selects tab 1, position 9
                // selects tab 2 and positions 0–4 select tab 0. Other positions leave the tab as
                // it is. Branch order matters: if listenCount is 0, position 0 selects tab 1.
                val position = layoutManager.findFirstVisibleItemPosition()
                when {
                    position == listenCount -> baby_viewpage_indeicator.setCurrentItem(1)
                    position == (listenCount + watchCount) -> baby_viewpage_indeicator.setCurrentItem(2)
                    position < listenCount -> baby_viewpage_indeicator.setCurrentItem(0)
                }
                // Only while playParams.isPlay is 2. Events alternate: one scroll-down post on the
                // first downward move, then one scroll-up post on the next upward move. The return
                // skips the upward check for that callback.
                if (PlayNotification.playParams.isPlay == 2) {
                    // 只在滚动方向改变时各发送一次事件
                    if (dy > 0) {
                        if (tipArmed) {
                            tipArmed = false
                            RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                            return
                        }
                    }
                    if (dy < 0) {
                        if (!tipArmed) {
                            tipArmed = true
                            RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                        }
                    }
                }
            }
        })
        val strings = ArrayList<String>()
        strings.add("听")
        strings.add("看")
        strings.add("学")
        // Title order must match the indices used by both listeners: 0 listen, 1 watch, 2 learn.
        baby_viewpage_indeicator.setTabTitles(strings)
        baby_viewpage_indeicator.setTextColorTypeResource(R.color.color_gray_8d, R.color.color_black)
        // Tapping a tab smooth-scrolls to the first item of that section using the same boundaries
        // the scroll listener checks.
        baby_viewpage_indeicator.setRecyclerViewTabListener { position ->
            val smooth: RecyclerView.SmoothScroller = NoSnapSmoothScroller(context)
            when (position) {
                0 -> {
                    smooth.targetPosition = 0
                }
                1 -> {
                    smooth.targetPosition = listenCount
                }
                2 -> {
                    smooth.targetPosition = listenCount + watchCount
                }
            }
            layoutManager.startSmoothScroll(smooth)
        }
        // First load; the status view shows loading until showBabyHome replaces it.
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadBabyHome()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 99 reloads the list; the log message ties it to returning from a payment.
        if (requestCode == 99) {
            LogUtil.logChunked("宝贝首页支付完成返回刷新列表数据")
            mPresenter.loadBabyHome()
        }
    }

    /**
     * The fragment can be hidden and shown without resuming, so the header is also refreshed here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshHeader()
        }
    }

    /**
     * Refreshes the header on every resume, for example after returning from login or the baby
     * list.
     */
    override fun onResume() {
        super.onResume()
        refreshHeader()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
