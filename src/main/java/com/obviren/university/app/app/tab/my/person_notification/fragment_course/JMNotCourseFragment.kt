/*
 * Shows a paged list of course notifications with pull-to-refresh and load-more, and opens the
 * matching course screen when an item is tapped. lazyLoad and the refresh listener request pages
 * through the presenter, which calls showCourseResult back; that method replaces or extends
 * courseData and pushes its list to the diff adapter. A tap marks the item read both on the server
 * and in courseData, and a string event on the bus marks every loaded item read locally.
 * onCreateView must run before onActivityCreated and lazyLoad, since both use the ui fields it
 * creates.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseBean
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseData
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.ctx
import org.jetbrains.anko.support.v4.startActivity

class JMNotCourseFragment : BaseLoginFragment<NotCourseContract.View2, NotCourseContract.Presenter>(), NotCourseContract.View2 {
    lateinit var ui: CourseListUi<JMNotCourseFragment>
    override var mPresenter: NotCourseContract.Presenter = CourseNotificationPresenter(request)
    /**
     * One-based page index, sent as a string; reset to 1 on refresh and raised only while it is
     * below the server's maxPage.
     */
    var page: Int = 1
    /**
     * Holds every item loaded so far: page 1 replaces it, later pages append to its list, and the
     * click and event handlers edit its read flags.
     */
    var courseData: JMNotCourseData = JMNotCourseData()
    var courseAdapter: DiffRecyclerAdapter<JMNotCourseBean>? = null
    override fun showCourseResult(result: JMNotCourseResult) {
        // Any result without code 1 and a course block shows the default empty view instead of the
        // list.
        if (result.code == 1 && result.data.course != null) {
            ui.showContentView()
            if (!result.data.course!!.lists.isEmpty()) {
                // Page 1 clears any no-more-data state and turns load-more on, which starts
                // disabled in onActivityCreated.
                if (page == 1) {
                    ui.smartRefreshLayout.resetNoMoreData()
                    ui.smartRefreshLayout.setEnableLoadMore(true)
                    courseData = JMNotCourseData()
                    courseData = result.data
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    courseData.course!!.lists.addAll(result.data.course!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
                courseAdapter?.replaceItems(courseData.course!!.lists)
            } else {
                // An empty list shows the default view on any page, including a later load-more
                // page.
                ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_default_box, "暂无新消息")
        }
    }

    override fun lazyLoad() {
        ui.showLoadView()
        mPresenter.loadCourses("2", page.toString())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = layoutManager
        courseAdapter = DiffRecyclerAdapter<JMNotCourseBean>(context, NotCourseAdapter(disposables)).attachRecyclerView(ui.tableRecyclerview).setItems(ArrayList<JMNotCourseBean>()).setDiffCallback(ItemDiffCallback())
        courseAdapter?.setOnItemClickListener { view, item, position ->
            if (item.isRead != 1) {
                RxUtil.post("2131363765")
                mPresenter.markRead(item.id.toString(), item.type.toString())
            }
            // Matching is by id, so every loaded entry that shares the tapped item's id is flagged
            // read.
            for (data in courseData.course!!.lists) {
                if (item.id == data.id) {
                    data.isRead = 1
                }
            }
            courseAdapter?.updateItems(courseData.course!!.lists)
            courseAdapter?.notifyDataSetChanged()
            // A nonzero chapterId opens a chapter screen chosen by courseType: 3 passes Int ids, 2
            // and any unlisted value pass String ids to the multimedia screen, and 1 passes only
            // the chapter id under key3. A zero chapterId opens the course details instead.
            if (item.chapterId != 0) {
                if (item.courseType == 3) {
                    startActivity<VideoChapterActivity>(ZDActivity.key1 to item.chapterId, ZDActivity.key3 to item.courseId)
                } else if (item.courseType == 2) {
                    startActivity<ChapterMultiMediaActivity>(ZDActivity.key1 to item.chapterId.toString(), ZDActivity.key3 to item.courseId.toString())
                }else if (item.courseType == 1){
                    startActivity<JMPlayAudioActivity>( ZDActivity.key3 to item.chapterId.toString())
                }else{
                    startActivity<ChapterMultiMediaActivity>(ZDActivity.key1 to item.chapterId.toString(), ZDActivity.key3 to item.courseId.toString())
                }

            } else {
                startActivity<CourseDetailsActivity>(ZDActivity.key1 to item.courseId)
            }
        }
        ui.smartRefreshLayout.setEnableLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (courseData.course != null) {
                    // For example, on page 2 with maxPage 3 this requests page 3; on page 3 it
                    // shows no more data. The spinner finishes at once, not when the page arrives.
                    if (page < courseData.course!!.maxPage) {
                        page++
                        mPresenter.loadCourses("2", page.toString())
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always restarts from page 1, so showCourseResult replaces courseData
                // rather than appending to it.
                page = 1
                mPresenter.loadCourses("2", page.toString())
                refreshLayout.finishRefresh()
            }
        })
        // This event marks every loaded item read locally and sends no request. If course is not
        // set, nothing happens.
        RxUtil.observe(String::class.java, disposables) { next: String ->
            when (next) {
                "2131363764" -> {
                    val course = courseData.course
                    if (course != null) {
                        for (text in course.lists) {
                            text.isRead = 1
                        }
                        courseAdapter?.updateItems(course.lists)
                        courseAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Items count as the same by id alone, and every changed pair gets the constant payload 1.
     */
    private class ItemDiffCallback : DiffCallback<JMNotCourseBean> {
        override fun areItemsTheSame(oldItem: JMNotCourseBean, newItem: JMNotCourseBean): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(oldItem: JMNotCourseBean, newItem: JMNotCourseBean): Any? {
            return 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Creates ui here, before onActivityCreated and lazyLoad read its lateinit fields.
        ui = CourseListUi()
        return ui.createView(AnkoContext.create(ctx, this))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reassigned with this fragment's name on every onStart.
        loginTag = "JMNotCourseFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updatePosition(position: Int) {
    }
}
