/*
 * Shows a course's introduction as a vertical list. Course details set before onActivityCreated
 * have their intro details copied into items, and a MultiTypeAdapter renders each one with
 * IntroDetailBinder. When the details or their intro are missing, a toast appears instead. While
 * the play status equals 2, a listener on the enclosing scroll view sends play-bar scroll-down or
 * scroll-up events through RxUtil, once per change of direction. onCreateView builds ui, and
 * onActivityCreated needs ui to exist.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsData
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsIntroDetail
import com.obviren.university.app.util.AppState
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext

class JM_IntroducationFragment : BaseJMFragment<DaoSession.IntroView, DaoSession.IntroPresenter>(), DaoSession.IntroView {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var ui: FragmentUi<JM_IntroducationFragment>

    /**
     * Read only in onActivityCreated, so setting it afterwards does not refresh the list.
     */
    private var courseDetails: JM_CourseDetailsData? = null

    private var adapter: MultiTypeAdapter? = null

    private var presenter: DaoSession.IntroPresenter = IntroPresenterImpl()

    /**
     * The adapter is built on this list reference; replacing it through setItems after
     * onActivityCreated leaves the adapter on the old list.
     */
    private var items: MutableList<Any> = ArrayList()

    fun getItems(): MutableList<Any> {
        return items
    }

    fun setCourseDetails(courseDetails: JM_CourseDetailsData) {
        this.courseDetails = courseDetails
    }

    fun getAdapter(): MultiTypeAdapter? {
        return adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = MultiTypeAdapter(items)
        adapter?.register(JM_CourseDetailsIntroDetail::class.java, IntroDetailBinder())
        val manager = LinearLayoutManager(context)
        // Scrolling is left to the enclosing NestedScrollView, whose listener below drives the
        // play bar.
        ui.recyclerView.setNestedScrollingEnabled(false)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        ui.recyclerView.setLayoutManager(manager)
        ui.recyclerView.setAdapter(adapter)
        if (courseDetails != null) {
            if (courseDetails!!.intro != null) {
                // 有介绍
                items.clear()
                // An empty details list leaves items cleared, so the page stays blank with no
                // toast.
                if (!courseDetails!!.intro!!.details.isEmpty()) {
                    for (data in courseDetails!!.intro!!.details) {
                        items.add(data)
                    }
                }
                // The same list is set again, then notifyDataSetChanged redraws every row.
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            } else {
                // 没有介绍数据
                ToastUtil.show("没有介绍数据哦~")
            }
        } else {
            // Null course details get the same toast as a missing intro.
            ToastUtil.show("没有介绍数据哦~")
        }
        // True means the next downward scroll sends scroll-down. From 0 to 50 it sends down and
        // turns false, and from 50 to 90 it sends nothing. From 90 to 60 it sends up and turns
        // true again.
        var isFirst = true
        // 播放中根据滚动方向通知播放条收起或展开
        ui.scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (AppState.PlayStatusHolder.getPlayInfo().isPlay() == 2) {
                        // Equal scrollY and oldScrollY match neither branch and send nothing.
                        if (scrollY > oldScrollY) {
                            if (isFirst) {
                                isFirst = false
                                RxUtil.send(R.id.activity_play_bar_scroll_down.toString())
                            }
                        }
                        if (scrollY < oldScrollY) {
                            if (!isFirst) {
                                isFirst = true
                                RxUtil.send(R.id.activity_play_bar_scroll_up.toString())
                            }
                        }
                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = FragmentUi()
        val ankoContext = AnkoContext.create(getContext(), this)
        return ui.createView(ankoContext)
    }

    override fun onStart() {
        super.onStart()
        // Passes this fixed page name each time the fragment starts.
        setPageName("JM_IntroducationFragment")
    }

    fun getCourseDetails(): JM_CourseDetailsData? {
        return courseDetails
    }

    /**
     * Replaces the default IntroPresenterImpl created with the field.
     */
    override fun setPresenter(presenter: DaoSession.IntroPresenter) {
        this.presenter = presenter
    }

    override fun getPresenter(): DaoSession.IntroPresenter {
        return presenter
    }

    fun setCourseDetailsOrNull(courseDetails: JM_CourseDetailsData?) {
        this.courseDetails = courseDetails
    }

    fun setAdapter(adapter: MultiTypeAdapter?) {
        this.adapter = adapter
    }

    fun setItems(items: MutableList<Any>) {
        this.items = items
    }

}
