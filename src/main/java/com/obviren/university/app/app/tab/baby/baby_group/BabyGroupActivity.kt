/*
 * Shows a paged, single-column list of courses for one group whose id comes from the launching
 * intent. onCreate sets up the toolbar, the list, a scroll listener and pull-to-refresh/load-more,
 * then asks the presenter for page 1. The presenter answers through onResponseBabyGroup, which
 * either rebuilds or extends the shared items list. The choice depends on the page field, so page
 * must be set before each request. While scrolling, the toolbar switches between a header look and
 * a compact titled look depending on whether the first row is at the top.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.zd.university.library.ScreenUtil
import com.obviren.university.app.util.PlayNotification
import kotlinx.android.synthetic.main.activity_baby_group.*
import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BabyGroupActivity: BaseJMActivity<BabyGroupContract.BabyGroupView, BabyGroupContract.BabyGroupPresenter>(),BabyGroupContract.BabyGroupView {
    /**
     * Built from the inherited request object; its results come back through onResponseBabyGroup.
     */
    override var mPresenter: BabyGroupContract.BabyGroupPresenter = BabyGroupPresenter(request)
    private fun onBackClick(view: View) {
        onBack()
    }

    /**
     * One-based number of the latest requested page; onResponseBabyGroup reads it to choose
     * between replacing and appending items.
     */
    var page = 1
    /**
     * Is 0 when the intent has no key1 extra; it is sent with every request and also stored as the
     * header item.
     */
    var group_id: Int = 0
    //adapter
    var adapter: MultiTypeAdapter? = null
    var items: MutableList<Any> =  ArrayList()
    /**
     * Replaced only by a first-page response, so the maxPage from page 1 limits every later
     * load-more.
     */
    var babyGroupData = BabyGroupData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.transparent).navigationBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
        setContentView(R.layout.activity_baby_group)
        group_id = intent.getIntExtra(ZDActivity.key1,0)

        ImmersionBar.setTitleBar(this,babyGroupToolbar)
        babyGroupToolbar.setBackgroundResource(R.color.transparent)
        babyGroupBack.setPadding(ScreenUtil.pxToDp(10f), 0, 0, 0)
        babyGroupBack.setImageResource(R.mipmap.icon_baby_group_finsh)
        babyGroupBack.setOnClickListener { onBackClick(it) }
        // Hidden while the header row is visible; the scroll listener shows it once the list moves
        // past position 0.
        babyGroupTitle.visibility = View.GONE
        // Ids 13 to 19 each pick a fixed title; any other id, including the default 0, gets the
        // same title as 13.
        when(group_id) {
            13-> {
                babyGroupTitle.text = "故事岛"
            }
            14-> {
                babyGroupTitle.text = "儿歌岛"
            }
            15-> {
                babyGroupTitle.text = "国学岛"
            }
            16-> {
                babyGroupTitle.text = "动画岛"
            }
            17-> {
                babyGroupTitle.text = "启蒙岛"
            }
            18-> {
                babyGroupTitle.text = "青禾亲子"
            }
            19-> {
                babyGroupTitle.text = "在家早教"
            }
            else->{
                babyGroupTitle.text = "故事岛"
            }
        }
        //adapter
        adapter = MultiTypeAdapter(items)
        // Binders are chosen by item class: String items render as the header and BabyGroupCourse
        // items as course rows.
        adapter!!.register(String::class.java, BabyGroupHeaderBinder())
        adapter?.register(BabyGroupCourse::class.java, BabyGroupCourseViewBinder())
        // With one span and every item spanning one, the grid lays out as a plain vertical list.
        val mManager =GridLayoutManager(this,1)
        mManager.spanSizeLookup = SingleSpanLookup()
        baseRecyclerView.layoutManager = mManager
        baseRecyclerView.adapter = adapter

        // Remembers whether the play bar is shown, so updatePlayBar runs only when the state
        // changes, not on every scroll event.
        var isShow = true
        baseRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This holds the first visible position; 0 means the header row is at the top.
                val lastCompletelyVisibleItemPosition = (recyclerView!!.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                if (lastCompletelyVisibleItemPosition != 0 ) {
                    babyGroupTitle.visibility = View.VISIBLE
                    babyGroupBack.setPadding(0, 0, 0, 0)
                    babyGroupBack.setImageResource(R.mipmap.icon_back)
                }else{
                    babyGroupTitle.visibility = View.GONE
                    babyGroupBack.setPadding(ScreenUtil.pxToDp(10f), 0, 0, 0)
                    babyGroupBack.setImageResource(R.mipmap.icon_baby_group_finsh)
                }
                if (PlayNotification.playParams.isPlay == 2) { //播放音频才会做隐藏、显示 播放滑框的操作
                    if (dy > 0) { // 向下滚动
                        if(isShow) {
                            isShow = false
                            activityBaseRecyclerViewStatusView.updatePlayBar(View.GONE)
                        }

                    } else if (dy < 0) { // 向上滚动
                        if(!isShow) {
                            isShow = true
                            activityBaseRecyclerViewStatusView.updatePlayBar(View.VISIBLE)

                        }
                    }
                }
            }
        })
        // Load-more fires only when the user pulls at the bottom, not automatically on reaching
        // the end.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response clear the list and re-add the header.
                page = 1
                mPresenter.loadBabyGroupList(page.toString(),group_id.toString())
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with maxPage 3, pulls on pages 1 and 2 request pages 2 and 3; on
                // page 3 no request is sent and the footer shows there is no more data.
                if(page < babyGroupData.maxPage) {
                    page++
                    mPresenter.loadBabyGroupList(page.toString(),group_id.toString())
                    refreshLayout.finishLoadMore()
                }else{
                    //将不会再次触发加载更多事件
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })



        // The loading view stays up until the response shows content or a status.
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadBabyGroupList(page.toString(),group_id.toString())
        //如果有音频信息
        if(PlayNotification.playParams.title.isNotEmpty()){
            // The play bar is shown and tied to the activity's disposables only when there is a
            // current audio title.
            activityBaseRecyclerViewStatusView.bindRxEvents(disposables)
            activityBaseRecyclerViewStatusView.updatePlayBar(View.VISIBLE)
        }
    }



    override fun onResponseBabyGroup(result: BabyGroupResult) {
        val  resultData = result.data
        // Success needs code 1 and non-null data; any other response shows the empty status and
        // toasts the server message.
        if(result.code == 1 && resultData != null){

            // An empty course list shows the no-data status on any page.
            if(resultData.courseList.size > 0){
                activityBaseRecyclerViewStatusView.showContent()
                //判断是否为首次加载
                if (page == 1) {
                    items.clear()
                    // The header goes first, so it sits at position 0, the position the scroll
                    // listener treats as the top.
                    items.add(group_id.toString())
                    //如果是首页，刷新状态時先重置狀態
                    baseSmartLayout.resetNoMoreData()
                    babyGroupData = BabyGroupData()
                    babyGroupData = resultData
                    for (data in resultData.courseList) {
                        items.add(data)
                    }
                    baseSmartLayout.finishRefresh()
                } else {
                    for (data in resultData.courseList) {
                        items.add(data)
                    }
                    baseSmartLayout.finishLoadMore()
                }
                adapter?.notifyDataSetChanged()
            }else{
                LogUtil.instance.logChunked("没有数据-显示默认布局")
                activityBaseRecyclerViewStatusView.showStatus("没有数据", R.mipmap.icon_default_no_dh)
            }
        }else{
            activityBaseRecyclerViewStatusView.showStatus("没有数据", R.mipmap.icon_default_no_dh)
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Gives every position one span, which keeps each row full width in the one-span grid.
     */
    class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

}
