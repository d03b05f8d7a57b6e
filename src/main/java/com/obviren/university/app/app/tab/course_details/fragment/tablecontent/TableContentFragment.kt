/*
 * Shows a course's table of contents as a list inside a lazily loaded fragment. onCreateView
 * builds the layout with Anko, and setupViews then loads every stored download task and hands the
 * course details to a TableContentAdapter. The details come from bindCourseDetails, which must run
 * before setupViews. The fragment's disposable container goes to the adapter for its event
 * subscription, so the adapter's subscription shares its lifetime with this fragment. On destroy
 * the loaded tasks are written back to the database before a() is called on that container.
 */
package com.obviren.university.app.app.tab.course_details.fragment.tablecontent

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.app.tab.course_details.bean.CourseDetailsData
import com.obviren.university.app.app.tab.course_details.fragment.tablecontent.adapter.TableContentAdapter
import com.obviren.university.app.data.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.task.DownloadTask
import com.obviren.university.app.view.ZDLazyLoadFragment
import core.library.common.base.ToastUtil
import org.jetbrains.anko.AnkoContext

/**
 * describe：目录fragment
 */
class TableContentFragment : ZDLazyLoadFragment() {
    /**
     * Assigned in onCreateView, so setupViews can only use recyclerView after the view has been
     * created.
     */
    lateinit var ui: TableContentUi<TableContentFragment>
    lateinit var dbUtil: DbDownUtil
    var courseDetailsData: CourseDetailsData? = null
    var adapter: TableContentAdapter? = null
    /**
     * Stays null until setupViews runs, so the safe calls in onDestroy skip the write-back, and
     * never touch the lateinit dbUtil, if setupViews was never reached.
     */
    var downloadTasks: MutableList<DownloadTask>? = null

    /**
     * Only stores the data, and has to happen before setupViews: if courseDetailsData is still
     * null there, no adapter is built and only an error toast is shown.
     */
    fun bindCourseDetails(result: CourseDetailsData) {
        this.courseDetailsData = result
    }

    override fun setupViews() {
        dbUtil = DbDownUtil.getInstance()
        downloadTasks = dbUtil.queryDownAll()
        if (courseDetailsData != null) {
            ui.recyclerView.isNestedScrollingEnabled = false
            // The adapter subscribes to RxBus with this fragment's disposable container, so the
            // subscription is tied to this fragment.
            adapter = TableContentAdapter(requireActivity(), disposable())
            ui.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            ui.recyclerView.adapter = adapter
            // The !! relies on the null check just above.
            adapter?.bindData(courseDetailsData!!)
        } else {
            ToastUtil.show("数据获取异常")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // persist the state of every download task before the screen goes away
        downloadTasks?.iterator()?.forEach { dbUtil.updateDownInfo(it) }
        disposable().a()

    }

    override fun onPageStart() {
        super.onPageStart()
        recordPageStart("TableContentFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = TableContentUi()
        return ui.createView(AnkoContext.create(requireActivity(), this, false))
    }
}
