/*
 * Shows a paged list of favourited discovery items and lets the user select and remove them. Pages
 * are requested through the presenter on resume, pull-to-refresh and load-more. They come back
 * through showFindResult, which replaces or extends personFindData before handing its list to the
 * DiffRecyclerAdapter. Edit mode, select-all, unselect-all, deletion and per-row taps arrive as
 * RxUtil events subscribed in init, and each handler rebuilds the list into a fresh
 * PersonCollectFindData so the adapter and personFindData stay in step. A successful deletion
 * comes back through onSmResult and reloads from page 1.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentFind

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
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectByFindPosition
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindBJ
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindBean
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindData
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindResult
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindRx
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.AnkoContext

class CollectFindFragment : BaseMvpFragment<CollectFindContract.View, CollectFindContract.Presenter>(), CollectFindContract.View {

    /**
     * Built in onCreateView; onViewCreated and onActivityCreated both read it, so they must run
     * after that.
     */
    lateinit var ui : PersonCollectFindView<CollectFindFragment>
    /**
     * Holds every item loaded so far across pages. It is first assigned by a non-empty page 1, and
     * the event handlers and onLoadMore depend on that having happened.
     */
    lateinit var personFindData: PersonCollectFindData
    var adapter: DiffRecyclerAdapter<PersonCollectFindBean>? = null
    /**
     * Set by the edit event; while true, newly loaded pages are shown with edit markers and every
     * selection cleared.
     */
    var editMode = false
    /**
     * 1-based number of the last page requested. It is reset to 1 on refresh, resume and
     * successful deletion, and compared with maxPage before loading more.
     */
    var page = 1
    override var mPresenter: CollectFindContract.Presenter = CollectFindPresenter(request)

    override fun showFindResult(result: PersonCollectFindResult) {
        // A code other than 1 or a missing data object is handled the same way as an empty list.
        if (result.code == 1 && result.data != null) {
            ui.showContentView()
            if (result.data!!.lists.isNotEmpty()) {
                // Page 1 replaces the whole list and re-enables load-more after an earlier
                // no-more-data state; later pages are appended.
                if (page == 1) {
                    ui.smartRefreshLayout.resetNoMoreData()
                    personFindData = PersonCollectFindData()
                    personFindData = result.data!!
                    ui.smartRefreshLayout.finishRefresh()
                } else {
                    personFindData.lists.addAll(result.data!!.lists)
                    ui.smartRefreshLayout.finishLoadMore()
                }
                // In edit mode every item, including ones already shown, is marked isBJ and
                // unselected, and the full list is set on the adapter instead of being diffed.
                if (editMode) {
                    val tempVO = PersonCollectFindData()
                    for (item in personFindData.lists) {
                        item.isSelect = false
                        item.isBJ = true
                        tempVO.lists.add(item)
                    }
                    adapter?.setItems(tempVO.lists)
                    adapter?.notifyDataSetChanged()
                    personFindData = tempVO
                } else {
                    // Outside edit mode the adapter diffs the new list against the old one using
                    // DiffCallback below.
                    adapter?.submitItems(personFindData.lists)
                }
            } else {
                // Posts the personCollectFindRx4 id string through RxUtil, then replaces the list
                // with the default empty view.
                RxUtil.post(R.id.personCollectFindRx4.toString())
                ui.showDefaultView(R.mipmap.icon_default_box, "没有收藏内容")
            }
        } else {
            RxUtil.post(R.id.personCollectFindRx4.toString())
            ui.showDefaultView(R.mipmap.icon_default_box, "没有收藏内容")
        }
    }

    init {
        // Edit toggle: entering sets isBJ on every item, while leaving clears it and also resets
        // the adapter; both paths unselect all items and rebuild personFindData.
        RxUtil.subscribe(PersonCollectFindBJ::class.java, disposables) { it: PersonCollectFindBJ ->                    //编辑
            if (it.isSelectVs) {
                editMode = true
                val tempVO = PersonCollectFindData()
                for (item in personFindData.lists) {
                    item.isSelect = false
                    item.isBJ = true
                    tempVO.lists.add(item)
                }
                adapter?.setItems(tempVO.lists)
                adapter?.notifyDataSetChanged()
                personFindData = tempVO
            } else {
                editMode = false
                val tempVO = PersonCollectFindData()
                for (item in personFindData.lists) {
                    item.isSelect = false
                    item.isBJ = false
                    tempVO.lists.add(item)
                }
                adapter?.reset()
                adapter?.setItems(tempVO.lists)
                adapter?.notifyDataSetChanged()
                personFindData = tempVO
            }
        }
        // Bottom-bar actions by type: 3 deletes the selected items, 2 selects all and 1 unselects
        // all; any other type is ignored.
        RxUtil.subscribe(PersonCollectFindRx::class.java, disposables) { it: PersonCollectFindRx ->                    //底部取消收藏、全选、反选
            if (it.type == 3) {
                LogUtil.e("阿杰取消收藏")
                // Collects the faxianId of each selected item, each followed by a comma. For
                // selected ids 5 and 9 this builds "5,9,", and the comma removal leaves "5,9".
                val idBuilder = StringBuffer()
                var sumSelect = 0      //总选中数
                personFindData.lists.forEach { //在收藏的课程中，判断选中的总数，并且得到选中的课程id数组，放到取消收藏中
                    if (it.isSelect) {
                        sumSelect += 1
                        idBuilder.append(it.faxianId.toString()).append(",")
                    }
                }
                if (idBuilder.isNotEmpty()) {
                    idBuilder.deleteCharAt(idBuilder.length - 1).toString() //去掉末尾的逗号
                }
                // The request is only sent when at least one item is selected; the loading dialog
                // shown here is dismissed by the presenter's callback.
                if (sumSelect > 0) {
                    LoadingDialogUtil.showLoading(context)
                    mPresenter.deleteFavorites(idBuilder.toString())
                } else {
                    ToastHelper.showText("请选择要取消收藏的课程")
                }
            } else if (it.type == 2) {
                LogUtil.e("阿杰发现收藏，底部全选")
                val tempVO = PersonCollectFindData()
                for (item in personFindData.lists) {
                    item.isSelect = true
                    tempVO.lists.add(item)
                }
                LogUtil.e("阿杰发现收藏，底部全选")
                adapter?.setItems(tempVO.lists)
                adapter?.notifyDataSetChanged()
                personFindData = tempVO
            } else if (it.type == 1) {
                LogUtil.e("阿杰发现收藏，底部反选")
                val tempVO = PersonCollectFindData()
                for (item in personFindData.lists) {
                    item.isSelect = false
                    tempVO.lists.add(item)
                }
                LogUtil.e("阿杰发现收藏，底部反选")
                adapter?.setItems(tempVO.lists)
                adapter?.notifyDataSetChanged()
                personFindData = tempVO
            }
        }
        // Row tap: it.isSelect tells whether the tapped row was already selected, so the handler
        // flips the row at it.position and rebuilds the list.
        RxUtil.subscribe(PersonCollectByFindPosition::class.java, disposables) {                      //   点击选中
            if (it.isSelect) {
                val tempVO = PersonCollectFindData() //1.新建一个暂时的list
                personFindData.lists.forEachIndexed { index, item ->             //2.如果有position则把选择状态改变
                    if (it.position == index) {        //为false
                        item.isSelect = false
                    }
                    tempVO.lists.add(index, item)       //3.添加进返回的暂时list
                }
                personFindData = tempVO
                adapter?.submitItems(tempVO.lists)
                // Posted after every deselection, whatever the remaining selection count.
                RxUtil.post(R.id.personCollectFindRx.toString()) //去除选中            4.发射去除多选选中
            } else {
                var selectNum = 0
                val tempVO = PersonCollectFindData() //1.新建一个暂时的list
                personFindData.lists.forEachIndexed { index, item ->             //2.如果有position则把选择状态改变   为true
                    if (it.position == index) {
                        item.isSelect = true
                    }
                    tempVO.lists.add(index, item)       //3.添加进返回的暂时list
                }
                personFindData = tempVO
                adapter?.submitItems(tempVO.lists)
                // Counts selected rows after the tap. With 3 rows where this tap selects the last
                // unselected one, selectNum is 3 and equals the size, so personCollectFindRx2 is
                // posted.
                tempVO.lists.forEach {
                    if (it.isSelect){
                        selectNum += 1
                    }
                }
                if (selectNum == tempVO.lists.size){
                    LogUtil.e("阿杰发现item点击选中全选")   //4.判断是否选择全选
                    RxUtil.post(R.id.personCollectFindRx2.toString())//点击全选
                }
            }
        }
    }
    /**
     * On success the list is reloaded from page 1. The server message is
     * shown either way.
     */
    override fun onSmResult(smResult: SMResult) {
        if (smResult.code == 1) {
            page = 1
            mPresenter.loadFindList(page.toString(), "2")
        }
        ToastHelper.showText(smResult.message)
    }

    fun onPageChanged(index: Int) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ui.tableRecyclerview.layoutManager = mLayoutManager
        // The adapter starts empty and is filled by showFindResult; PersonCollectFindAdapter
        // shares the fragment's disposables.
        adapter = DiffRecyclerAdapter<PersonCollectFindBean>(context, PersonCollectFindAdapter(disposables))
                .attachTo(ui.tableRecyclerview).withItems(ArrayList()).withDiffCallback(DiffCallback())
        // Auto load-more is off, so the next page is only requested through an explicit load-more
        // gesture.
        ui.smartRefreshLayout.setEnableAutoLoadMore(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.loadFindList(page.toString(), "2")
                // The refresh indicator closes right away, not when the response arrives.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses maxPage from the stored data. With maxPage 3 and page 3, the footer
                // switches to no-more-data and no request is sent.
                if (page < personFindData.maxPage) {
                    page += 1
                    mPresenter.loadFindList(page.toString(), "2")
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        ui = PersonCollectFindView()
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 every time the fragment resumes.
        page = 1
        mPresenter.loadFindList(page.toString(), "2")

    }

    override fun onStart() {
        super.onStart()
        setPageName("CollectFindFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state stays until the first showFindResult call switches to the content or
        // default view.
        ui.showLoadView()
    }

    /**
     * Rows count as the same item when their faxianId matches.
     */
    class DiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<PersonCollectFindBean> {
        override fun areItemsTheSame(oldItem: PersonCollectFindBean, newItem: PersonCollectFindBean): Boolean {
            return oldItem.faxianId == newItem.faxianId
        }

        override fun getChangePayload(oldItem: PersonCollectFindBean, newItem: PersonCollectFindBean): Any? {
            // Returns the fixed payload 1 for every changed pair, whichever fields differ.
            return 1
        }
    }
}
