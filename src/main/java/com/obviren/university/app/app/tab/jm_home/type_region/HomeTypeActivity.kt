/*
 * Shows one paged list of courses, chosen by an integer page type passed in the intent, in a
 * two-column grid where course items sit two per row and every other row spans the full width.
 * onCreate registers a view binder for each item class on a MultiTypeAdapter over the shared items
 * list, sets up the refresh layout callbacks, titles the screen and asks the presenter for page 1
 * of the matching feed. The presenter answers through one onResponse method per feed. Each of
 * these replaces items when teamListPage is 1 and appends otherwise, and it stores the first-page
 * result whose paginate.maxPage later limits further page requests.
 */
package com.obviren.university.app.app.tab.jm_home.type_region

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.umeng.socialize.utils.DeviceConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.jm_home.HomeV2ListBean
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.CourseItemAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.FreeCourseAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeLowDataAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeRegionAgeAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeVIPDataViewBinder
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.LecturerCourseAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.StringItemBinder
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeAgeResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeFreeData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeFreeResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLecturerData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLecturerResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLowData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLowResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeVIPData
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeVIPResult
import com.obviren.university.app.view.ZDActivity
import java.util.ArrayList
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

/**
 * Acts as the view side of HomeTypeContract. The presenter calls back into the onResponse methods
 * below, and this class owns all paging state for the single feed picked in onCreate.
 */
class HomeTypeActivity : BaseJMActivity<HomeTypeContract.HomeTypeView, HomeTypeContract.HomeTypePresenter>(),HomeTypeContract.HomeTypeView {
    /**
     * Set in onCreate before any other member touches the views, so ui must not be read earlier.
     */
    lateinit var ui:HomeLecturerUi<HomeTypeActivity>
    /**
     * Wraps the items list and maps each element class to the binder registered in onCreate. An
     * element whose class has no binder there cannot be shown.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Built when the activity is constructed, using the request object from the base activity.
     */
    override var mPresenter: HomeTypeContract.HomeTypePresenter = HomeTypePresenterImpl(request)

    /**
     * The page number that is sent to the presenter. It is always assigned from teamListPage right
     * before a request, so the two stay equal.
     */
    var page = 1
    /**
     * Only the age feeds read this value, and the only place that sets it (page type 3) sets it to
     * 1.
     */
    var tag_id = 1

    /**
     * Tells every response method whether to rebuild the list (value 1) or append to it (value
     * above 1). It must therefore be updated before the request whose response depends on it.
     */
    var teamListPage = 1
    /**
     * Backs the adapter. Its order is the display order: a header object, then a section title
     * string, then the course beans.
     */
    var items: MutableList<Any> = ArrayList()
    /**
     * These hold the last successful first-page result of each feed, and only their
     * paginate.maxPage is read later. Until a first page succeeds they are freshly constructed
     * results, and the paging checks fall back to 0 when data or paginate is null.
     */
    var homeFreeResult = HomeFreeResult()
    var homeAgeResult = HomeAgeResult()
    var homeLowResult = HomeLowResult()
    var homeVIPResult = HomeVIPResult()
    var homeLecturerResult = HomeLecturerResult()
    /**
     * Filled from the intent in onCreate and sent with every lecturer request.
     */
    var teacher_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = HomeLecturerUi<HomeTypeActivity>()
        ui.setContentView(this)
        // Picks the feed, where 0 is free, 1 and 3 are age, 2 is new courses, 4 is VIP, 6 is
        // morning, 7 is night and -1 is lecturer. The default is also -1, so an intent without
        // this extra lands in the lecturer branch.
        var pageType = intent.getIntExtra(ZDActivity.firstKey(),-1)
        // Defaults to -1 when the extra is absent, and that value is then passed as the teacher id
        // string "-1".
        teacher_id = intent.getIntExtra(ZDActivity.secondKey(),-1)
        // The adapter is given the same list object that the response methods later fill.
        adapter = MultiTypeAdapter(items)
        adapter?.register(HomeFreeData::class.java, FreeCourseAdapter())
        adapter?.register(HomeAgeResult::class.java, HomeRegionAgeAdapter(disposables,pageType))
        adapter?.register(HomeLowData::class.java, HomeLowDataAdapter(pageType))
        adapter?.register(HomeVIPData::class.java, HomeVIPDataViewBinder())
        adapter?.register(String::class.java, StringItemBinder())
        adapter?.register(HomeV2ListBean::class.java, CourseItemAdapter())
        adapter?.register(HomeLecturerData::class.java, LecturerCourseAdapter())
        // The grid has two spans per row. Span sizes are chosen below by the class of each item.
        val manager = GridLayoutManager(DeviceConfig.context,2)
        // Returns 1 for course beans, so two of them share a row, and returns 2 for headers and
        // title strings, so each of those fills a row. For example, items [header, "title", bean,
        // bean, bean] lay out as header, title, bean|bean, bean.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    if (items[position] is HomeV2ListBean) {
                        return 1
                    } else {
                        return 2
                    }
                } catch (e: Exception) {
                    return 2
                }
            }
        }
        ui.recyclerView().layoutManager = manager
        ui.recyclerView().adapter = adapter
        // 下拉刷新
        ui.refreshLayout().r(false)
        ui.refreshLayout().i(true)
        ui.refreshLayout().d(true)
        ui.refreshLayout().setPrimaryColors(resources.getColor(R.color.white))
        ui.refreshLayout().m(true)
        ui.refreshLayout().k(true)
        // One object serves as both listener types. Its a() asks for the next page, and its b()
        // reloads page 1.
        ui.refreshLayout().a(object : d_2, e_2 {
            // Requests the next page only while below the maxPage of the last stored first-page
            // result. Until a first page has succeeded, no request is sent and layout.i() is
            // called.
            override fun a(layout: com.scwang.smartrefresh.layout.a.j) {
                // Each page type is matched against the same constants used in onCreate. Any type
                // not listed, such as 5, does nothing here.
                when (pageType) {
                    //免费
                    in 0..0 -> {
                        // The limit is read from the stored first-page result. For example, with
                        // maxPage 3, calls move teamListPage from 1 to 2 and then to 3, and the
                        // next call finds 3 < 3 false and takes the else branch.
                        if (teamListPage < (homeFreeResult.data?.paginate?.maxPage ?: 0)) {
                            // The counter is raised before the request, so the response sees a
                            // value above 1 and appends rather than clears.
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadFree(page.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //年龄
                    in 1..1 -> {
                        // Types 1 and 3 share homeAgeResult, and both request with tag_id.
                        if (teamListPage < (homeAgeResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadAge(page.toString(),tag_id.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //新课
                    in 2..2 -> {
                        // Types 2, 6 and 7 all read their limit from homeLowResult, which holds
                        // whichever of those feeds last stored a first page.
                        if (teamListPage < (homeLowResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadNewCourse(page.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //0~3岁
                    in 3..3 -> {
                        if (teamListPage < (homeAgeResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadAge(page.toString(),tag_id.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //VIP课程
                    in 4..4 -> {
                        if (teamListPage < (homeVIPResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadVIP(page.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //晚安宝贝
                    in 7..7 -> {
                        if (teamListPage < (homeLowResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadNight(page.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //早安父母
                    in 6..6 -> {
                        if (teamListPage < (homeLowResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadMorning(page.toString())
                        } else {
                            layout.i()
                        }
                    }
                    //讲师
                    -1 -> {
                        // The lecturer branch also covers a missing page type extra, since that
                        // defaults to -1.
                        if (teamListPage < (homeLecturerResult.data?.paginate?.maxPage ?: 0)) {
                            teamListPage += 1
                            page = teamListPage
                            mPresenter.loadLecturer(page.toString(),teacher_id.toString())
                        } else {
                            layout.i()
                        }
                    }
                    else -> {
                    }
                }
            }

            // Resets both counters to 1 before requesting, so the matching response clears items
            // and rebuilds the list from the header down.
            override fun b(layout: com.scwang.smartrefresh.layout.a.j) {
                page = 1
                teamListPage = 1
                // The branches mirror the ones in a(), but page 1 is requested with no limit
                // check.
                when (pageType) {
                    //免费
                    in 0..0 -> {
                        mPresenter.loadFree(page.toString())
                    }
                    //年龄
                    in 1..1 -> {
                        mPresenter.loadAge(page.toString(),tag_id.toString())
                    }
                    //新课
                    in 2..2 -> {
                        mPresenter.loadNewCourse(page.toString())
                    }
                    //0~3岁
                    in 3..3 -> {
                        mPresenter.loadAge(page.toString(),tag_id.toString())
                    }
                    //VIP课程
                    in 4..4 -> {
                        mPresenter.loadVIP(page.toString())
                    }
                    //晚安宝贝
                    in 7..7 -> {
                        mPresenter.loadNight(page.toString())
                    }
                    //早安父母
                    in 6..6 -> {
                        mPresenter.loadMorning(page.toString())
                    }
                    //讲师
                    -1 -> {
                        mPresenter.loadLecturer(page.toString(),teacher_id.toString())
                    }
                    else -> {
                    }
                }
            }
        })

        // This is the first load, with page still at 1. Each response hides the loading view only
        // when its result succeeds.
        ui.showLoading()
        // Sets the title and sends the page 1 request for the chosen feed. Type 1 sets neither, so
        // for that type nothing loads until b() runs.
        when (pageType) {
            //免费
            in 0..0 -> {
                ui.titleView().text = "免费"
                mPresenter.loadFree(page.toString())
            }
            //年龄
            in 1..1 -> {
            }
            //新课
            in 2..2 -> {
                ui.titleView().text = "新课"
                mPresenter.loadNewCourse(page.toString())
            }
            //0~3岁
            in 3..3 -> {
                ui.titleView().text = "0~3岁"
                // Fixes the tag for the 0~3 feed. Type 1 reuses whatever tag_id holds, which
                // starts at 1.
                tag_id = 1
                mPresenter.loadAge(page.toString(),tag_id.toString())
            }
            //VIP课程
            in 4..4 -> {
                ui.titleView().text = "VIP课程"
                mPresenter.loadVIP(page.toString())
            }
            //晚安宝贝
            in 7..7 -> {
                ui.titleView().text = "晚安宝贝"
                mPresenter.loadNight(page.toString())
            }
            //早安父母
            in 6..6 -> {
                ui.titleView().text = "早安父母"
                mPresenter.loadMorning(page.toString())
            }
            //讲师
            -1 -> {
                // A placeholder title, which onResponseLecturerCourse replaces with the teacher's
                // name once page 1 arrives.
                ui.titleView().text = "讲师姓名"
                mPresenter.loadLecturer(page.toString(),teacher_id.toString())
            }

            else -> {
            }
        }

        // Back presses from the custom title bar go through the base class's onBack.
        ui.backView().setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBack()
            }
        })
    }

    /**
     * Success means code 1 with non-null data. The other response methods follow this same layout
     * with a different header and list field.
     */
    override fun onResponseAgeCourse(result:HomeAgeResult) {
        // A failed later page changes nothing here, and teamListPage keeps the value that a()
        // raised.
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            // Page 1 rebuilds the list. It runs for the first load and after b(), both of which
            // leave teamListPage at 1.
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                // Storing the result here is what allows a() to read maxPage for later pages.
                homeAgeResult = result
                // The whole result is the header, because HomeAgeResult itself is the class
                // registered with HomeRegionAgeAdapter. The title string that follows is drawn by
                // StringItemBinder.
                items.add(result)
                items.add(result.data!!.title)
                // An empty first page shows the empty view instead of notifying the adapter.
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    // Each element is cast to HomeV2ListBean, so an element of any other class
                    // throws here. pos is the element's index within the page just received.
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    // Reassigns the same list the adapter already holds, then redraws every row.
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                // Appends after the existing rows, and the header and title are not added again.
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            // Covers a failed first page. The loading view is not hidden on this path.
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * The header is result.data (HomeFreeData, drawn by FreeCourseAdapter), and the course rows
     * come from foreverItems rather than lists.
     */
    override fun onResponseFreeCourse(result: HomeFreeResult) {
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                homeFreeResult = result
                items.add(result.data!!)
                items.add("免费课程")
                if (result.data!!.foreverItems.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.foreverItems) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                // Later pages are also read from foreverItems.
                for (type in result.data!!.foreverItems) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * On page 1, the screen title is taken from data.teacherInfo.name before the list is rebuilt.
     */
    override fun onResponseLecturerCourse(result: HomeLecturerResult) {
        if (result.code == 1 && result.data != null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                // Replaces the placeholder title set in onCreate each time page 1 is received,
                // including after b().
                ui.titleView().text = result.data!!.teacherInfo.name
                items.clear()
                ui.refreshLayout().c()
                homeLecturerResult = result
                // The HomeLecturerData header is drawn by LecturerCourseAdapter.
                items.add(result.data!!)
                items.add("课程")
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * Stores into homeLowResult, the same field the new course and night feeds use.
     */
    override fun onResponseMorning(result: HomeLowResult) {
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                // Overwrites any earlier low result. This matters only because a() reads maxPage
                // from here for types 2, 6 and 7.
                homeLowResult = result
                items.add(result.data!!)
                items.add("早安父母课程")
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * Fills the list for page type 2 under the title "最新课程", with a HomeLowData header drawn by
     * HomeLowDataAdapter.
     */
    override fun onResponseNewCoures(result: HomeLowResult) {
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                homeLowResult = result
                items.add(result.data!!)
                items.add("最新课程")
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * Fills the list for page type 7 in the same way, using the section title "晚安宝贝课程".
     */
    override fun onResponseNight(result: HomeLowResult) {
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                homeLowResult = result
                items.add(result.data!!)
                items.add("晚安宝贝课程")
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * Fills the list for page type 4. The HomeVIPData header is drawn by HomeVIPDataViewBinder,
     * and the maxPage for paging comes from homeVIPResult.
     */
    override fun onResponseVIP(result: HomeVIPResult) {
        if (result.code == 1 && result.data!=null) {
            ui.hideLoading()
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                homeVIPResult = result
                items.add(result.data!!)
                items.add("VIP课程")
                if (result.data!!.lists.isNotEmpty()) {
                    var index = 0
                    for (type in result.data!!.lists) {
                        (type as HomeV2ListBean).pos = index++
                        items.add(type)
                    }
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                    ui.refreshLayout().d()
                }else{
                    ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
                }
            } else {
                var index = 0
                for (type in result.data!!.lists) {
                    (type as HomeV2ListBean).pos = index++
                    items.add(type)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else if (teamListPage == 1) {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "还没有相关课程哦~")
        }
    }

    /**
     * Runs on every start, not only the first, so the base class gets the name again after the
     * activity returns to the foreground.
     */
    override fun onStart() {
        super.onStart()
        this.setActivityName("HomeTypeActivity")
    }
}
