/*
 * Shows one paginated course list, picked by an integer type passed in the launching Intent, in a
 * two-column grid with pull-to-refresh and load-more. onCreate reads the type, registers one row
 * delegate per item class on a MultiTypeAdapter, and starts the first request through the
 * presenter. Each presenter callback either rebuilds the shared items list or appends to it,
 * depending on teamListPage. The nested refresh listener resets the page counters or moves them
 * forward, then calls the presenter again. The stored first-page results are what load-more checks
 * against maxPage, so a page-1 response must arrive before load-more can work.
 */
package com.obviren.university.app.app.tab.home.type_region.region

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.umeng.socialize.UMShareAPI
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.app.tab.home.type_region.region.HomeRegionContract.HomeRegionPresenter
import com.obviren.university.app.app.tab.home.type_region.region.HomeRegionContract.HomeRegionView
import com.obviren.university.app.app.tab.home.type_region.region.adapter.FreeCourseDelegate
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeLowItemDelegate
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeRegionAgeAdapter
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeTitleDelegate
import com.obviren.university.app.app.tab.home.type_region.region.adapter.HomeVipCardAdapter
import com.obviren.university.app.app.tab.home.type_region.region.adapter.LecturerItemDelegate
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeFreeData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeFreeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPData
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as the view for HomeRegionPresenter: the presenter's onResponse* callbacks land here, and
 * each one updates items, the adapter and the refresh layout's state.
 */
class HomeTypeActivity : BaseJMActivity<HomeRegionView, HomeRegionPresenter>(), HomeRegionView {
    /**
     * Built in onCreate, so no view, recycler or refresh layout can be touched before onCreate
     * runs; lateinit throws if it is read earlier.
     */
    lateinit var ui : HomeRegionComponent<HomeTypeActivity>
    /**
     * The presenter is created during construction with request, before onCreate runs.
     */
    override var mPresenter: HomeRegionPresenter = HomeRegionPresenterImpl(request)
    /**
     * Page number passed to the presenter as a string. Every place that changes teamListPage sets
     * page to the same value straight after, so the two always match.
     */
    var page = 1
    /**
     * Age tag sent with loadAgeCourse. onCreate sets it to 1 for type 3, and refresh and load-more
     * reuse whatever value it holds.
     */
    var tag_id = 1

    /**
     * Teacher id sent with loadLecturerCourse. It is only read for type -1.
     */
    var teacher_id = 0
    /**
     * Highest page requested so far. A value of 1 tells every onResponse* method to replace the
     * list instead of appending to it, so it must be set before the matching request is made.
     */
    var teamListPage = 1
    /**
     * Nullable and filled in onCreate; every call goes through ?. and does nothing while it is
     * null.
     */
    var adapter : MultiTypeAdapter?= null
    /**
     * The one list behind the adapter, in display order: a header object, a title string, then the
     * course entries. The response methods change it in place and then hand it back to the
     * adapter.
     */
    var items: MutableList<Any> = mutableListOf()
    /**
     * Last successful page-1 result for each kind of list. onLoadMore reads paginate.maxPage from
     * the one that matches the screen's type.
     */
    var homeFreeResult : HomeFreeResult = HomeFreeResult()
    var homeAgeResult : HomeAgeResult  = HomeAgeResult()
    var homeLowResult : HomeLowResult = HomeLowResult()
    var homeVIPResult : HomeVIPResult = HomeVIPResult()
    var homeLecturerResult : HomeLecturerResult = HomeLecturerResult()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the UMeng share SDK, so share or login flows started from this
        // screen get their callback.
        UMShareAPI.get(this@HomeTypeActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component gets the activity's disposables, so subscriptions it makes are collected
        // with the others.
        ui = HomeRegionComponent(disposables)
        ui.setContentView(this@HomeTypeActivity)
        // A missing key1 (type) extra gives -1, which selects the lecturer list. teacher_id likewise
        // defaults to -1 when absent.
        val type = intent.getIntExtra(ZDActivity.key1, -1)
        teacher_id = intent.getIntExtra(ZDActivity.key2, -1)
        // The adapter is built over the same items instance that the response methods change, so
        // notifyDataSetChanged shows those changes.
        adapter = MultiTypeAdapter(items)
        // 免费 key = 0
        adapter?.register(HomeFreeData::class.java,FreeCourseDelegate())
        // 年龄段
        adapter?.register(HomeAgeResult::class.java,HomeRegionAgeAdapter(disposables,type))

        // 新课、早安父母和晚安宝贝
        adapter?.register(HomeLowData::class.java,HomeLowItemDelegate(type))
        // Header row for the VIP list; onResponseVIP adds result.data under this class.
        adapter?.register(HomeVIPData::class.java,HomeVipCardAdapter())
        // 标题
        adapter?.register(String::class.java, HomeTitleDelegate())
        // 课程列表
        adapter?.register(HomeV2ListBean::class.java, HomeCourseAdapter())

        // 讲师
        adapter?.register(HomeLecturerData::class.java,LecturerItemDelegate())
        // Two columns. The span lookup below decides which rows take the full width.
        val lm = GridLayoutManager(this@HomeTypeActivity, 2)
        // 课程占一列,其他条目占满一行
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: items [header, "免费课程", course, course, course] gives spans 2, 2, 1, 1,
                // 1, so courses sit two to a row and the header and title take the whole row. A
                // position outside items throws, and the catch returns 2.
                try {
                    return if (items[position] is HomeV2ListBean) {
                        1
                    } else {
                        2
                    }
                }catch (e : Exception){
                    return 2
                }
            }
        }
        ui.recyclerView.layoutManager  = lm
        ui.recyclerView.adapter = adapter

        // 下拉刷新
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setEnableOverScrollBounce(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(true)
        ui.smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.white))

        // Lets load-more start even when a short first page does not fill the screen.
        ui.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        ui.smartRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // The listener keeps the type from the Intent, so refresh and load-more ask for the same
        // kind of list as the first load.
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(HomeTypeRefreshListener(type, this@HomeTypeActivity))

        // The animation stays until a response calls showContent or showDefaultView.
        ui.startLoadingAnimation()
        // Only -1, 0, 2, 3, 6 and 7 start a first load here. page is still 1 and teamListPage is
        // 1, so the response fills the list from empty.
        when(type){
            -1->{
                // Placeholder title. onResponseLecturerCourse replaces it with the teacher's name
                // when page 1 succeeds.
                ui.titleTv.text = "讲师姓名"
                mPresenter.loadLecturerCourse(page.toString(),teacher_id.toString())
            }
            0->{
                // 免费
                ui.titleTv.text = "免费"
                mPresenter.loadFreeCourse(page.toString())
            }
            2->{
                // 新课
                ui.titleTv.text = "新课"
                mPresenter.loadNewCourse(page.toString())
            }
            3->{
                // 0~3岁
                ui.titleTv.text = "0~3岁"

                // Age lists are always requested with tag 1 here. Refresh and load-more use this
                // same value.
                tag_id = 1
                mPresenter.loadAgeCourse(page.toString(),tag_id.toString())
            }
            6->{
                // 早安父母
                ui.titleTv.text = "早安父母"

                mPresenter.loadMorningCourse(page.toString())
            }
            7->{
                // 晚安宝贝
                ui.titleTv.text = "晚安宝贝"

                mPresenter.loadNightCourse(page.toString())
            }
        }
        // 收到登录按钮的事件时调用 onGetAutoLoginConfigActivity
        RxUtil.subscribeEvent(String::class.java,disposables) {
            if(it == ""+R.id.btn_to_login_tv){
                onGetAutoLoginConfigActivity()
            }
        }
        // The back arrow calls onBack instead of finishing the activity directly.
        ui.backImg.setOnClickListener { onBack() }
    }


    /**
     * 下拉刷新与上拉加载更多
     */
    class HomeTypeRefreshListener(private val type:Int, private val activity: HomeTypeActivity) : OnRefreshListener,OnRefreshLoadMoreListener {
        /**
         * This branch moves to the next page only while teamListPage is below the maxPage of the
         * stored first-page result. For example, with maxPage 3, pages 2 and 3 are requested, and
         * the next call goes to finishLoadMoreWithNoMoreData instead. type 2, 6 and 7 all read
         * homeLowResult, which is safe because one activity instance only ever has one type.
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            when (type) {
                -1 -> {
                    // 讲师
                    if (activity.teamListPage < activity.homeLecturerResult.data!!.paginate.maxPage){
                        // The counter goes up before the request, so the response sees
                        // teamListPage above 1 and appends. If the request fails, the response
                        // method steps the counter back down.
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadLecturerCourse(activity.page.toString(),activity.teacher_id.toString())
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }
                }
                0 -> {
                    // 免费
                    if (activity.teamListPage < activity.homeFreeResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadFreeCourse(activity.page.toString())
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }
                }
                // Type 1 shares homeAgeResult and loadAgeCourse with type 3, and sends the same
                // tag_id.
                1 -> {
                    // 年龄段
                    if (activity.teamListPage < activity.homeAgeResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadAgeCourse(activity.page.toString(),activity.tag_id.toString())

                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }
                }
                2 -> {
                    // 新课
                    if (activity.teamListPage < activity.homeLowResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadNewCourse(activity.page.toString())

                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }

                }
                3 -> {
                    // 0~3岁
                    if (activity.teamListPage < activity.homeAgeResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadAgeCourse(activity.page.toString(),activity.tag_id.toString())

                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }
                }
                // VIP paging reads maxPage from homeVIPResult, which only onResponseVIP fills.
                4 -> {
                    // VIP课程
                    if (activity.teamListPage < activity.homeVIPResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadVipCourse(activity.page.toString())
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
                6 -> {
                    // 早安父母list
                    if (activity.teamListPage < activity.homeLowResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadMorningCourse(activity.page.toString())

                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }

                }
                7 -> {
                    // 晚安宝贝list
                    if (activity.teamListPage < activity.homeLowResult.data!!.paginate.maxPage){
                        activity.teamListPage++
                        activity.page = activity.teamListPage
                        activity.mPresenter.loadNightCourse(activity.page.toString())

                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()

                    }
                }
            }
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Both counters go back to 1 before the request, because the response decides between
            // replacing and appending by checking teamListPage == 1.
            activity.page = 1
            activity.teamListPage = 1
            // Asks for the same list as onLoadMore for each type, but always for page 1.
            when (type) {
                -1 -> {
                    // 讲师
                    activity.mPresenter.loadLecturerCourse(activity.page.toString(),activity.teacher_id.toString())

                }
                0 -> {
                    // 免费
                    activity.mPresenter.loadFreeCourse(activity.page.toString())
                }
                1 -> {
                    // 年龄段
                    activity.mPresenter.loadAgeCourse(activity.page.toString(),activity.tag_id.toString())
                }
                2 -> {
                    // 新课
                    activity.mPresenter.loadNewCourse(activity.page.toString())
                }
                3 -> {
                    // 0~3岁
                    activity.mPresenter.loadAgeCourse(activity.page.toString(),activity.tag_id.toString())
                }
                4 -> {
                    // VIP课程
                    activity.mPresenter.loadVipCourse(activity.page.toString())
                }
                6 -> {
                    // 早安父母
                    activity.mPresenter.loadMorningCourse(activity.page.toString())

                }
                7 -> {
                    // 晚安宝贝
                    activity.mPresenter.loadNightCourse(activity.page.toString())
                }
            }
        }
    }

    /**
     * A successful page 1 clears items, stores the result for maxPage checks and adds header,
     * title and entries. A later page only appends. A failure either shows the empty view or rolls
     * back the page counter.
     */
    override fun onResponseAgeCourse(result: HomeAgeResult) {
        if (result.code == 1 && result.data != null){
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                // Turns load-more back on in case an earlier pass reached maxPage and called
                // finishLoadMoreWithNoMoreData.
                ui.smartRefreshLayout.resetNoMoreData()
                homeAgeResult = result
                // The whole result goes in as the header row, because the adapter registers
                // HomeAgeResult and not its data class.
                items.add(result)
                items.add(result.data!!.title)
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        // pos is set to the entry's index in this response's list, starting at 0
                        // for each response.
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    // When the first page has no courses, the adapter is refreshed with the header
                    // and title, and the empty view is shown instead.
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                // No empty check is needed here: an empty later page adds nothing and only closes
                // the load-more spinner.
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()

            }
        }else{
            // A failed first load ends the refresh as unsuccessful and shows the empty view with
            // its message.
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                // Example: load-more raised teamListPage from 2 to 3 and the request failed, so it
                // goes back to 2 and the next pull asks for page 3 again.
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Same flow as the age list, but the header is result.data, the title is a fixed string and
     * the entries come from foreverItems.
     */
    override fun onResponseFreeCourse(result: HomeFreeResult) {
        if (result.code == 1 && result.data != null){
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                // Stored only on page 1; onLoadMore for type 0 reads its paginate.maxPage.
                homeFreeResult = result
                items.add(result.data!!)
                items.add("免费课程")
                if (result.data!!.foreverItems.isNotEmpty()) {
                    for ((i, v) in result.data!!.foreverItems.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.foreverItems.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()

            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Same flow as the other lists. Page 1 also puts the teacher's name from teacherInfo in the
     * title bar, replacing the placeholder set in onCreate.
     */
    override fun onResponseLecturerCourse(result: HomeLecturerResult) {
        if (result.code == 1 && result.data != null ){
            ui.showContent()
            if (teamListPage == 1){
                // Set before the list is rebuilt, and only on page 1, so a refresh updates the
                // name again.
                ui.titleTv.text = result.data!!.teacherInfo.name
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                homeLecturerResult = result
                items.add(result.data!!)
                items.add("课程")
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()

            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles the morning list. Like the new-course and night lists, it stores its page-1 result
     * in the shared homeLowResult field that onLoadMore reads for types 2, 6 and 7.
     */
    override fun onResponseMorning(result: HomeLowResult) {
        if (result.code == 1&& result.data != null) {
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                homeLowResult = result
                items.add(result.data!!)
                items.add("早安父母课程")
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles the new-course list. It has the same replace-or-append rule and failure rollback as
     * onResponseMorning; only the title string differs.
     */
    override fun onResponseNewCoures(result: HomeLowResult) {
        if (result.code == 1 && result.data != null ){
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                homeLowResult = result
                items.add(result.data!!)
                items.add("最新课程")
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()

            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles the night list. Its page-1 success overwrites homeLowResult in the same way as the
     * morning and new-course handlers.
     */
    override fun onResponseNight(result: HomeLowResult) {
        if (result.code == 1&& result.data != null) {
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                homeLowResult = result
                items.add(result.data!!)
                items.add("晚安宝贝课程")
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }

    /**
     * Handles the VIP list, with the data object as header and a fixed title. It is the only
     * writer of homeVIPResult, which type-4 load-more reads.
     */
    override fun onResponseVIP(result: HomeVIPResult) {
        if (result.code == 1 && result.data != null ){
            ui.showContent()
            if (teamListPage == 1){
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                // Stored only on page 1, so maxPage comes from the first page even after more
                // pages are appended.
                homeVIPResult = result
                items.add(result.data!!)
                items.add("VIP课程")
                if (result.data!!.lists.isNotEmpty()) {
                    for ((i, v) in result.data!!.lists.withIndex()) {
                        v.pos = i
                        items.add(v)
                    }
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                }else{
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                    ui.smartRefreshLayout.finishRefresh()
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
                }
            }else{
                for ((i, v) in result.data!!.lists.withIndex()) {
                    v.pos = i
                    items.add(v)
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()

            }
        }else{
            if (teamListPage == 1){
                ui.smartRefreshLayout.finishRefresh(false)
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,"还没有相关课程哦~")
            }else{
                teamListPage--
                page = teamListPage
                ui.smartRefreshLayout.finishLoadMore(false)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return to this screen, and passes this screen's name to
        // the base class.
        setActivityName("HomeTypeActivity")
    }
}
