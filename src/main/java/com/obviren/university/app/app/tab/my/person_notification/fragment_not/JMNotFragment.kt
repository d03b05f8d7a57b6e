package com.obviren.university.app.app.tab.my.person_notification.fragment_not

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotBean
import com.obviren.university.app.app.tab.my.person_notification.JMNotData
import com.obviren.university.app.app.tab.my.person_notification.JMNotResult
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.openUrl
import com.obviren.university.app.rxdownload.download.entity.NotificationBean
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class JMNotFragment : BaseLoginFragment<JMNotContract.NotificationView, JMNotContract.NotificationPresenter>(),JMNotContract.NotificationView {


    override var mPresenter: JMNotContract.NotificationPresenter = NotificationPresenter(request)
    override fun lazyLoad() {
        ui.showLoadView()
        //getData
        mPresenter.loadNotifications("1",page.toString())
    }

    override fun showNotifications(notifications: JMNotResult) {
        if (notifications.code == 1 && notifications.data.notify != null) {
            ui.showContentView()
            if (notifications.data.notify!!.lists.isEmpty()) {
                //设置数据为默认图
                ui.showDefaultView(R.mipmap.icon_default_box,"暂无新通知")
            } else {
                if (page == 1) {
                    ui.smartRefreshLayout.resetNoMoreData()
                    notifyData = JMNotData()
                    notifyData = notifications.data
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    notifyData.notify!!.lists.addAll(notifications.data.notify!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }

                adapter?.updateData(notifyData.notify!!.lists)
                adapter?.notifyDataSetChanged()
            }


        } else {
            ui.showDefaultView(R.mipmap.icon_default_box,"暂无新通知")
        }

    }

    lateinit var ui: NotificationListLayout<JMNotFragment>
    var adapter: DiffRecyclerAdapter<JMNotBean>? = null
    var notifyData = JMNotData()
    var paused = false
    var beanList: MutableList<NotificationBean>? = null
    var page = 1
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ui.tableRecyclerview.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        adapter = DiffRecyclerAdapter<JMNotBean>(context, NotificationAdapter(disposables))
                .attachRecyclerView(ui.tableRecyclerview)
                .setDataList(java.util.ArrayList())
                .setDiffCallback(NotificationDiffCallback())

        //点击事件
        adapter?.setOnItemClick { view, item, position ->
            //标记已读
            if (item.isRead != 1) {
                RxUtil.post("2131363765")
                mPresenter.markRead(item.id.toString(), item.type.toString(),item.id.toString())
            }

            LogUtil.instance.logChunked("星禾Dao：更新数据ID:" + item.id + "--" + item.type)
            //更新列表数据

            for (i in 0 until notifyData.notify!!.lists.size) {
                if (item.id == notifyData.notify!!.lists[position].id) {
                    notifyData.notify!!.lists[position].isRead = 1
                }

            }
            adapter?.updateData(notifyData.notify!!.lists)
            adapter?.notifyDataSetChanged()


            //点击跳转
            when (item.type) {
                2 -> {
                    startActivity<CourseDetailsActivity>(ZDActivity.key1 to item.courseId)
                }
                3 -> {
                    when (item.courseType) {
                        1 -> {
                            startActivity<JMPlayAudioActivity>(ZDActivity.key3 to  item.chapterId.toString())
                        }
                        2 -> {
                            startActivity<ChapterMultiMediaActivity>(ZDActivity.key1 to  item.chapterId.toString(), ZDActivity.key3 to item.courseId.toString())
                        }
                        3 -> {
                            startActivity<VideoChapterActivity>(ZDActivity.key1 to  item.chapterId, ZDActivity.key3 to item.courseId)
                        }
                        else -> {
                            startActivity<ChapterMultiMediaActivity>(ZDActivity.key1 to  item.chapterId.toString(), ZDActivity.key3 to item.courseId.toString())
                        }
                    }
                }
                4 -> {
                    openUrl(context, item.link,"星禾成长")

            }
                7->{
                    startActivity<LivePlayerActivity>(ZDActivity.key1 to  item.liveId, ZDActivity.key5 to item.liveStatus)
            }
                8->{
                    UrlRouter.handleUrl(context,item.link)
                }
        }
    }
    ui.smartRefreshLayout.setEnableAutoLoadMore(false)


    ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {//上拉
            if (notifyData.notify != null) {
                if (page < this@JMNotFragment.notifyData.notify!!.maxPage) {
                    page++
                    mPresenter.loadNotifications("1", page.toString())
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        override fun onRefresh(refreshLayout: RefreshLayout) { //下拉
            page = 1
            mPresenter.loadNotifications("1", page.toString())
            refreshLayout.finishRefresh()
        }
    })

    //接收事件操作
    RxUtil.subscribe<String>(String::class.java, disposables) { data: String ->
        if (data == "2131363764") {
            LogUtil.instance.logChunked("星禾全部已读通知更新")
            NotificationBean()
            if (notifyData.notify != null) {
                for (bean in notifyData.notify!!.lists) {
                    val notificationBean = NotificationBean()
                    notificationBean.setId(bean.id.toLong())
                    notificationBean.setNotID(bean.id)
                    notificationBean.setIsRead(1)
                }

                for (bean in notifyData.notify!!.lists) {
                    bean.isRead = 1
                }
                adapter?.updateData(notifyData.notify!!.lists)
                adapter?.notifyDataSetChanged()
            }
        }
        if (data == "2131362393") {
            registerLoginCallback()
        }


    }

}

    /**
 * 布局
 */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = NotificationListLayout()
        return ui.createView(AnkoContext.create(context, this))
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            page = 1
            mPresenter.loadNotifications("1", page.toString())
            paused = false
        }
    }

    override fun onStart() {
        super.onStart()
        loginTag = "JMNotCourseFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ui.showLoadView()
    }

    fun setPageNumber(page: Int) {
    }

    class NotificationDiffCallback : DiffCallback<JMNotBean> {

        override fun areItemsTheSame(oldItem: JMNotBean, newItem: JMNotBean): Boolean {
            return oldItem.id == newItem.id
        }



        override fun getChangePayload(oldItem: JMNotBean, newItem: JMNotBean): Any? {
            return 1
        }
    }


}
