/*
 * Shows a paged list of lecturers under a "讲师" title. onCreate builds the UI, registers one binder
 * per item class, sets up the refresh layout and its two callbacks, and asks the presenter for
 * page 1. The presenter answers through onResponseLecturer, which either rebuilds items (header,
 * title string, lecturers) or appends lecturers, depending on teamListPage. The adapter wraps the
 * same items list and is re-assigned and notified after each change. The two callbacks either
 * reset both page counters to 1 or advance them, up to the maxPage held in homeLecturerResult.
 */
package com.obviren.university.app.app.tab.jm_home.type_region

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.umeng.socialize.utils.DeviceConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.jm_home.TeachersBean
import com.obviren.university.app.app.tab.jm_home.adapter.TeachersAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeLowDataAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.adapter.HomeTitleAdapter
import com.obviren.university.app.app.tab.jm_home.type_region.mvp.lecturer.HomeLecturerContract
import com.obviren.university.app.app.tab.jm_home.type_region.mvp.lecturer.HomeLecturerPresenterImpl
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLecturerListResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeLowData
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

/**
 * The activity is its own HomeLecturerView, so the presenter it holds reports back into
 * onResponseLecturer.
 */
class HomeLecturerActivity :
        BaseJMActivity<HomeLecturerContract.HomeLecturerView, HomeLecturerContract.HomeLecturerPresenter>(),
        HomeLecturerContract.HomeLecturerView {

    lateinit var ui: HomeLecturerUi<HomeLecturerActivity>
    /**
     * This is built when the activity object is constructed, before onCreate. setMPresenter can
     * replace it, and every load goes through getMPresenter, so a replacement takes effect.
     */
    private var presenter: HomeLecturerContract.HomeLecturerPresenter = HomeLecturerPresenterImpl(getRequest())
    /**
     * page is the value sent to the presenter. teamListPage decides in onResponseLecturer whether
     * a response replaces or extends the list. The callbacks keep the two equal.
     */
    var page = 1
    var teamListPage = 1
    var adapter: MultiTypeAdapter? = null
    /**
     * This is the same list instance handed to the MultiTypeAdapter. After a first page it holds
     * one HomeLowData, then the title string, then the lecturers.
     */
    var items: MutableList<Any> = mutableListOf()
    var homeLecturerResult = HomeLecturerListResult()

    override fun setMPresenter(v: HomeLecturerContract.HomeLecturerPresenter) {
        presenter = v
    }

    override fun getMPresenter(): HomeLecturerContract.HomeLecturerPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = HomeLecturerUi()
        ui.setContentView(this)

        ui.titleView().text = "讲师"

        adapter = MultiTypeAdapter(items)
        adapter?.apply {
            // These registrations match the three classes onResponseLecturer adds to items. An
            // item of any other class would have no binder registered.
            register(HomeLowData::class.java, HomeLowDataAdapter(-1))
            register(String::class.java, HomeTitleAdapter())
            register(TeachersBean::class.java, TeachersAdapter())
        }

        var gridLayoutManager = GridLayoutManager(DeviceConfig.context, 2)
        // Every item takes the full row width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return try {
                    var a = items[position]
                    if (a is TeachersBean) {
                        2
                    } else {
                        2
                    }
                } catch (e: Exception) {
                    2
                }
            }
        }

        ui.recyclerView().layoutManager = gridLayoutManager
        ui.recyclerView().adapter = adapter
        ui.refreshLayout().r(false)
        ui.refreshLayout().i(true)
        ui.refreshLayout().d(true)
        ui.refreshLayout().setPrimaryColors(resources.getColor(R.color.white))
        ui.refreshLayout().m(true)
        ui.refreshLayout().k(true)
        ui.refreshLayout().a(object : d_2, e_2 {
            override fun a(refreshLayout: j) {
                // Only a first-page response sets homeLecturerResult, so maxPage here comes from
                // the first page. Loading more before any first page has arrived only finishes the footer.
                if (homeLecturerResult.data != null && teamListPage < homeLecturerResult.data!!.paginate.maxPage) {
                    teamListPage += 1
                    page = teamListPage
                    getMPresenter().loadLecturers(page.toString())
                } else {
                    refreshLayout.i()
                }
            }

            // Resetting both counters to 1 makes the next response count as a first page, so it
            // clears and rebuilds items.
            override fun b(refreshLayout: j) {
                page = 1
                teamListPage = 1
                getMPresenter().loadLecturers(page.toString())
            }
        })
        // hideLoading is only called from the success branch of onResponseLecturer.
        ui.showLoading()
        getMPresenter().loadLecturers(page.toString())
        ui.backView().setOnClickListener { onBack() }
    }


    override fun onResponseLecturer(homeLecturerListResult: HomeLecturerListResult) {
        // When code is not 1 or data is null, the empty view is shown whichever page was
        // requested, and items is left as it was.
        if (homeLecturerListResult.code == 1 && homeLecturerListResult.data != null) {
            ui.hideLoading()
            // The page counter, not anything in the response, picks the branch. For example, after
            // callback a raises teamListPage to 2, the response is appended even if it is a first
            // page.
            if (teamListPage == 1) {
                items.clear()
                ui.refreshLayout().c()
                // This is stored only here, so the maxPage checked when loading more always comes
                // from the most recent first page.
                homeLecturerResult = homeLecturerListResult
                items.add(HomeLowData())

                items.add("全部讲师")
                // Each lecturer gets its index within this response as id and the response's list
                // size as teachersSize. For example, a page of 10 gives ids 0 to 9 and
                // teachersSize 10. An element that is not a TeachersBean makes the cast throw.
                homeLecturerListResult.data!!.lists.forEachIndexed { position, teachersBean ->
                    (teachersBean as TeachersBean).id = position
                    teachersBean.teachersSize = homeLecturerListResult.data!!.lists.size
                    items.add(teachersBean)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().d()
            } else {
                // Numbering restarts per response, so a second page of 10 also gets ids 0 to 9.
                // These are added after the earlier entries without clearing.
                homeLecturerListResult.data!!.lists.forEachIndexed { position, teachersBean ->
                    (teachersBean as TeachersBean).id = position
                    teachersBean.teachersSize = homeLecturerListResult.data!!.lists.size
                    items.add(teachersBean)
                }
                adapter?.items = items
                adapter?.notifyDataSetChanged()
                ui.refreshLayout().g()
            }
        } else {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, "没有数据哦~")
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("HomeTypeActivity")
    }
}
