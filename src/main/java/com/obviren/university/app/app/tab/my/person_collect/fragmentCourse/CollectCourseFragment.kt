/*
 * Shows the user's collected courses as a paged, pull-to-refresh list with an edit mode for
 * selecting and removing entries. The presenter loads pages into personCollectData, which
 * showCollectList replaces on page 1 or appends to on later pages, then pushes into the diff
 * adapter. Bus events subscribed in init switch edit mode, select or clear all, change one item by
 * position, and gather the selected chapter ids for removal. Each event rebuilds personCollectData
 * from the same bean objects and then updates the adapter. A successful removal, a refresh and
 * every onResume reset paging to page 1.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentCourse

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectBean
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectByPosition
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectCourseBJ
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectCourseRx
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectData
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext

class CollectCourseFragment : BaseMvpFragment<CollectCourseContract.CollectCourseView, CollectCourseContract.CollectCoursePresenter>(), CollectCourseContract.CollectCourseView
{
    // Built at construction with the request object and exposed through mPresenter; assigning
    // mPresenter replaces this field.
    private var presenter: CollectCourseContract.CollectCoursePresenter = PersonCollectCoursePresenter(request)
    lateinit var ui: PersonCollectCourseUi<CollectCourseFragment>
    lateinit var personCollectData: PersonCollectData
    // Null until onActivityCreated builds it, so the adapter?. calls in the bus handlers do
    // nothing before that.
    var adapter: DiffRecyclerAdapter<PersonCollectBean>? = null
    // Set only by PersonCollectCourseBJ events; showCollectList reads it to decide whether newly
    // loaded data is shown in edit form.
    var isEdits: Boolean = false//是否处于编辑状态
    // Page numbers start at 1. Refresh, onResume and a successful removal reset this to 1 and
    // reload.
    var page: Int = 1
    override var mPresenter: CollectCourseContract.CollectCoursePresenter
        get() = presenter
        set(value) { presenter = value }

    // Code 1 with non-null data and a non-empty lists shows the content; anything else posts the
    // personCollectCourseRx4 id string on the bus and shows the empty placeholder.
    override fun showCollectList(result: PersonCollectResult)
    {  //1、解析数据
        if (result.code == 1 && result.data != null)
        {
            ui.showContentView()
            if (!result.data!!.lists.isEmpty())
            {
                // Page 1 replaces the held data and clears the no-more-data flag, so loading more
                // works again after an earlier end. Later pages append, so page 2 after a page 1
                // of 10 items gives 20.
                if (page == 1)
                {
                    ui.smartRefreshLayout.resetNoMoreData()
                    personCollectData = PersonCollectData()
                    personCollectData = result.data!!
                    ui.smartRefreshLayout.finishRefresh()
                }
                else
                {
                    personCollectData.lists.addAll(result.data!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }

                // In edit mode every item, old and newly loaded, is reset to unselected with the
                // edit flag on, so a reload drops any selections made so far. The whole list is
                // set and redrawn instead of diffed.
                if (isEdits)
                {
                    var data = PersonCollectData()
                    for (v in personCollectData.lists)
                    {
                        v.isSelect = false//设置每项item的isSelect状态为不选中状态
                        v.isBJ = true//设置每项的isBJ状态为编辑状态
                        data.lists.add(v)
                    }
                    adapter?.setItems(data.lists)//设置每项item的状态
                    adapter?.notifyDataSetChanged()//更新Item列表
                    personCollectData = data//列表数据为下面选择状态下的列表数据
                }
                else
                {
                    //默认状态
                    adapter?.updateItems(personCollectData.lists)
                }
            }
            else
            {
                //显示缺省页
                RxUtil.post(R.id.personCollectCourseRx4.toString())
                ui.showDefaultView(R.mipmap.icon_default_box, "没有收藏内容")
            }
        }
        else
        { //显示缺省页
            RxUtil.post(R.id.personCollectCourseRx4.toString())
            ui.showDefaultView(R.mipmap.icon_default_box, "没有收藏内容")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        //列表管理器
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = linearLayoutManager
        //适配器
        this.adapter =
            DiffRecyclerAdapter<PersonCollectBean>(context, PersonCollectCourseAdapter(disposables)).bindRecyclerView(ui.tableRecyclerview).withItems(ArrayList())
                .registerItemType(PersonCollectBean::class.java, true, true).setDiffCallback(CollectCourseDiffCallback())

        // Loading more starts only from the user's pull-up gesture, not automatically on reaching
        // the end of the list.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener
        {
            override fun onLoadMore(refreshLayout: RefreshLayout)
            {  //3、请求该页的数据
                // maxPage is read from the held personCollectData. For example, with maxPage 3 and
                // page 3 no request is made and the footer shows that there is no more data.
                if (page < personCollectData.maxPage)
                {
                    page += 1
                    mPresenter.loadCollectPage(page.toString(), "1")
                    // The loading footer is closed right after the request is sent;
                    // showCollectList calls finishLoadMore again when the page arrives.
                    refreshLayout.finishLoadMore()
                }
                else
                {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout)
            {
                //2、刷新重置页码并请求最新数据
                page = 1
                mPresenter.loadCollectPage(page.toString(), "1")
                refreshLayout.finishRefresh()
            }
        })
    }

    // Rows count as the same item when their chapterId matches, and every changed pair reports the
    // constant payload 1.
    class CollectCourseDiffCallback : DiffCallback<PersonCollectBean>
    {
        override fun areItemsTheSame(oldItem: PersonCollectBean, newItem: PersonCollectBean): Boolean
        {
            return oldItem.chapterId == newItem.chapterId
        }

        override fun getChangePayload(oldItem: PersonCollectBean, newItem: PersonCollectBean): Any?
        {
            return 1
        }
    }

    // These subscriptions start when the fragment is constructed and live as long as
    // disposables. They read personCollectData, so it must be loaded first.
    init
    {
        //编辑状态切换通知
        RxUtil.subscribe(PersonCollectCourseBJ::class.java, disposables) {
            // Both branches copy the same bean objects into a new PersonCollectData, so the beans
            // are changed in place and the old container is dropped. Entering or leaving edit mode
            // clears every selection.
            if (it.isSelectVisiGone)
            {
                isEdits = true
                var data = PersonCollectData()//新建数据
                for (v in personCollectData.lists)
                {
                    v.isSelect = false//设置每项item的isSelect状态
                    v.isBJ = true//设置每项的isBJ状态为编辑状态
                    data.lists.add(v)
                }
                adapter?.setItems(data.lists)//设置每项item的状态
                adapter?.notifyDataSetChanged()//更新Item列表
                personCollectData = data//列表数据为下面选择状态下的列表数据
            }
            else
            {
                isEdits = false
                var data = PersonCollectData()//新建数据
                for (v in personCollectData.lists)
                {
                    v.isSelect = false//设置每项item的isSelect状态
                    v.isBJ = false//设置每项的isBJ状态为非编辑状态
                    data.lists.add(v)
                }
                // Leaving edit mode also clears the adapter's own selection set, so it matches the
                // beans' isSelect flags.
                adapter?.clearSelection()
                adapter?.setItems(data.lists)//设置每项item的状态
                adapter?.notifyDataSetChanged()//更新Item列表
                personCollectData = data
            }
        }

        //全部取消选中、全选；删除选中的
        RxUtil.subscribe(PersonCollectCourseRx::class.java, disposables) {
            // Type 1 clears all selections and type 2 selects all items, and both keep edit mode
            // on. Each changes the beans' flags and the adapter's selection together, then
            // diff-updates the list.
            if (it.type == 1)
            {
                //取消选择效果
                var data = PersonCollectData()
                for (v in personCollectData.lists)
                {
                    v.isSelect = false//设置每项item的isSelect状态为不选中状态
                    v.isBJ = true//设置每项的isBJ状态为编辑状态
                    data.lists.add(v)
                }
                adapter?.clearSelection()//清除选择
                LogUtil.logChunked("小明课程收藏，底部反选" + adapter?.getSelectedItems())
                adapter?.updateItems(data.lists)
                personCollectData = data
            }
            else if (it.type == 2)
            {
                var data = PersonCollectData()
                for (v in personCollectData.lists)
                {
                    v.isSelect = true//设置每项item的isSelect状态为选中状态
                    v.isBJ = true//设置每项的isBJ状态为编辑状态
                    data.lists.add(v)
                }
                adapter?.selectAll()
                LogUtil.logChunked("小明课程收藏，底部全选" + adapter?.getSelectedItems())
                adapter?.updateItems(data.lists)
                personCollectData = data
            }
            else if (it.type == 3)
            {
                // Collects the selected chapter ids into a comma-separated string. For example,
                // selected ids 12 and 34 give "12,34,", and the trailing comma is removed to leave
                // "12,34".
                var stringBuffer = StringBuffer()
                var index = 0//记录选择的项数
                for (v in personCollectData.lists)
                {
                    if (v.isSelect)
                    {
                        stringBuffer.append(v.chapterId.toString(), ",")
                        index++
                    }
                }
                if (stringBuffer.isNotEmpty())
                {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1).toString()
                }
                val stringUidEdited = stringBuffer.toString()
                // With nothing selected no request is sent. Otherwise a loading dialog is shown
                // and the reply arrives in onResponseChapterDelete.
                if (index > 0)
                {
                    LoadingDialogUtil.showLoading(context)
                    mPresenter.onRequestChapterDelete(stringUidEdited)
                }
                else
                {
                    ToastHelper.showText("请选择要取消收藏的课程")
                }
            }
        }

        //通过位置改变单个Item的选择状态
        RxUtil.subscribe(PersonCollectByPosition::class.java, disposables) {
            // it.isSelect is the item's state before the tap: a selected item is deselected and
            // the personCollectCourseRx id is posted, while an unselected item is selected. Each
            // item is added at its own index, which keeps the order.
            if (it.isSelect)
            {
                //取消选中后通知全选按钮取消选中
                var data = PersonCollectData()
                for ((index, v) in personCollectData.lists.withIndex())
                {
                    if (it.position == index)
                    {
                        v.isSelect = false
                    }
                    data.lists.add(index, v)
                }
                personCollectData = data
                adapter?.updateItems(personCollectData.lists)
                RxUtil.post(R.id.personCollectCourseRx.toString())
            }
            else
            {
                //选中后如果全部选择就通知选中全选按钮
                var data = PersonCollectData()
                var dataLen = 0
                for ((index, v) in personCollectData.lists.withIndex())
                {
                    if (it.position == index)
                    {
                        v.isSelect = true
                    }
                    data.lists.add(index, v)
                }
                personCollectData = data
                adapter?.updateItems(personCollectData.lists)

                for (v in data.lists)
                {
                    if (v.isSelect)
                    {
                        dataLen++
                    }
                }

                // personCollectCourseRx2 is posted only when every item is selected. For example,
                // with 3 items and 2 already selected, selecting the third gives dataLen 3, equal
                // to size 3.
                if (dataLen == data.lists.size)
                {
                    RxUtil.post(R.id.personCollectCourseRx2.toString())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays up until the first showCollectList reply replaces it with content
        // or the placeholder.
        ui.showLoadView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // ui is created here, before onActivityCreated reads ui.tableRecyclerview and
        // ui.smartRefreshLayout.
        ui = PersonCollectCourseUi<CollectCourseFragment>()
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    // Only code 1 reloads from page 1; smResult.message is shown as a toast in every case.
    override fun onResponseChapterDelete(smResult: SMResult)
    {
        if (smResult.code == 1)
        {
            //删除成功刷新数据
            page = 1
            mPresenter.loadCollectPage(page.toString(), "1")
        }
        ToastHelper.showText(smResult.message)
    }

    override fun onResume()
    {
        super.onResume()
        LogUtil.logChunked("测试走resum")
        // Each time this fragment resumes, the list is reloaded from the first page.
        page = 1
        mPresenter.loadCollectPage(page.toString(), "1")
    }

    override fun onStart()
    {
        super.onStart()
        setActivityName("CollectCourseFragment")
    }

    fun setPagePosition(position: Int)
    {
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the cached views here keeps findCachedView from returning views of a destroyed
        // hierarchy.
        this.clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View?>()
    override fun clearViewCache()
    {
        this.viewCache.clear()
    }

    // Looks up the id in the current view and caches only hits. A view that is not found is not
    // cached, so a later call searches again.
    override fun findCachedView(id: Int): View?
    {
        var cachedView = this.viewCache[id]
        if (cachedView == null)
        {
            cachedView = this.view?.findViewById(id)
            if (cachedView != null)
            {
                viewCache.put(id, cachedView)
            }
        }
        return cachedView
    }
}
