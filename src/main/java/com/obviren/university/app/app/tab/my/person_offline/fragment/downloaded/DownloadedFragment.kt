/*
 * Shows the downloaded courses stored in the download database as a selectable list, and drops any
 * course that has no download records left. loadDownloadedList runs once the activity is created:
 * it reads all results, deletes the rows that have no records and builds the adapter on first use.
 * The event subscription in init then drives select-all, unselect-all and delete by matching
 * posted strings against resource ids. downInfoList is the shared state, and the adapter, the row
 * selection listener and the delete handler all read or change its isSelect flags. Empty and
 * non-empty states are reported back through posted events, and again whenever the tab becomes
 * visible.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.file.FileUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.fssoft.statuslib.StatusView

class DownloadedFragment : ZDFragment() {

    /**
     * Set to true by select-all and unselect-all, and back to false after any delete request,
     * whether or not anything was deleted.
     */
    var editing = false
    /**
     * Built on the first non-empty load and cleared in onDestroyView, so a later load on a new
     * view attaches a fresh adapter.
     */
    var adapter: DiffRecyclerAdapter<DownInfoResult>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_base_recyclerview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadDownloadedList()
    }

    init {

        // Subscribed in init, so it is active from construction. Each event is a string compared
        // with a resource id turned into a string, and strings that match none of the four cases
        // are ignored.
        RxUtil.subscribe(String::class.java, disposables) { data ->
            when {
                data == R.id.personCacheVideoSelectAll.toString() -> {
                    editing = true
                    // Marks every entry selected but posts no event; only unselect-all reports
                    // back.
                    for (i in 0 until downInfoList.size) {
                        downInfoList[i].isSelect = true
                    }
                    adapter?.replaceData(downInfoList)
                    adapter?.notifyDataSetChanged()
                }
                data == R.id.personCacheVideoDelete.toString() -> {
                    // Delete needs at least one selected entry; otherwise only the prompt toast is
                    // shown.
                    var isSelectCheck = false
                    (0 until downInfoList.size).forEach { num ->
                        if (downInfoList[num].isSelect)
                            isSelectCheck = true
                    }
                    if (isSelectCheck) {
                        // An explicit iterator lets entries be removed while looping without a
                        // ConcurrentModificationException.
                        val it = downInfoList.iterator()
                        while (it.hasNext()) {
                            val item = it.next()
                            if (item.isSelect) {
                                // A record's database row is deleted only when its file is
                                // deleted. A failed file deletion leaves that row and shows a
                                // toast, yet the course row and the list entry below are still
                                // removed.
                                dbUtil.queryDownInfoList(item.id)?.forEach { record ->
                                    if (FileUtil.deleteFile(record.savePath)) {
                                        dbUtil.deleteDownInfo(record.id)
                                    } else {
                                        ToastHelper.showText("数据删除失败")
                                    }
                                }
                                dbUtil.deleteDownInfoResult(item.id)
                                it.remove()
                            }
                        }
                        // Example: three entries with all three selected leave an empty list, so
                        // the empty status and the success toast are shown; with one selected, two
                        // remain and the adapter is refreshed.
                        if (downInfoList.size < 1) {
                            RxUtil.post("2131363890")
                            this.requireView().findViewById<StatusView>(R.id.activityBaseRecyclerViewStatusView).showStatus("暂时没有离线文件", R.mipmap.icon_default_no_offline) //显示View
                            ToastHelper.showText("删除成功")
                        } else {
                            adapter?.replaceData(downInfoList)
                            adapter?.notifyDataSetChanged()
                            RxUtil.post(R.id.personCacheVideoListNoEmpty.toString())
                        }
                    } else {
                        ToastHelper.showText("请选择要删除的课程")
                    }
                    editing = false
                }
                data == R.id.personCacheVideoUnselectAll.toString() -> {
                    editing = true
                    for (i in 0 until downInfoList.size) {
                        downInfoList[i].isSelect = false
                    }
                    adapter?.replaceData(downInfoList)
                    adapter?.notifyDataSetChanged()
                    RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                }
                data == R.id.noInternetIntoCacheVideo.toString() -> {
                    registerLoginListener()
                }
            }
        }
    }

    /**
     * All download results read by the last load, trimmed to those with records; select-all,
     * unselect-all, delete and the row listener all act on this list.
     */
    var downInfoList: MutableList<DownInfoResult> = mutableListOf()
    var downloadRecords: MutableList<DownInfo> = mutableListOf()
    val dbUtil: DownloadDbUtil by lazy { DownloadDbUtil.getInstance() }
    /**
     * Entries with at least one download record, rebuilt on each load and used for the empty or
     * non-empty event when the tab becomes visible.
     */
    var selectedList: MutableList<DownInfoResult> = mutableListOf()

    fun onTabSelected(position: Int) {
    }

    fun loadDownloadedList() {
        // Needs the view from onCreateView, so this can only run after it, as onActivityCreated
        // does.
        this.requireView().findViewById<StatusView>(R.id.activityBaseRecyclerViewStatusView).showLoading() //显示View
        downInfoList = dbUtil.queryDownInfoAll()
        selectedList = mutableListOf()
        if (downInfoList.size > 0) {
            for (i in 0 until downInfoList.size) {
                dbUtil.queryDownInfoList(downInfoList[i].id)?.let {
                    downloadRecords = it
                }
                if (downloadRecords.size > 0) {
                    selectedList.add(downInfoList[i])
                } else {
                    // Only the database row is removed here; the entry is dropped from
                    // downInfoList after the loop.
                    dbUtil.deleteDownInfoResult(downInfoList[i].id)
                }
            }
            // Example: three results where one has no records give a selectedList of two, and
            // retainAll leaves downInfoList with the same two.
            downInfoList.retainAll(selectedList)
            // listView配置
            if (adapter == null) {
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                this.requireView().findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutManager
                this.requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnablePureScrollMode(true)
                val delegate = DownloadedVH(this.disposables)
                delegate.setOnItemSelectClick(object : DownloadedVH.OnItemSelectClickListener {
                    override fun onItemSelectClick(bean: DownInfoResult) {
                        // 三种情况
                        var isSelectCheck = 1
                        // The counter starts at 1, rises for each selected entry and falls for
                        // each unselected one, and each unselected one also posts the cancel-all
                        // event. With several entries, the one-video event fires when the counter
                        // reaches the list size mid-loop: three selected entries give 2, 3, 4, so
                        // it fires once, at the second.
                        for (i in 0 until downInfoList.size) {
                            if (downInfoList[i].isSelect) {
                                isSelectCheck++
                                if (downInfoList.size <= 1) {
                                    RxUtil.post(R.id.personCacheVideoListCancelAllOneVideo.toString())
                                } else {
                                    if (isSelectCheck == downInfoList.size) {
                                        RxUtil.post(R.id.personCacheVideoListCancelAllOneVideo.toString())
                                    }
                                }
                            } else {
                                isSelectCheck--
                                RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                            }
                        }
                    }
                })
                // Starts from selectedList and registers DownInfoResult as the only item type.
                adapter = DiffRecyclerAdapter<DownInfoResult>(context, delegate)
                        .attachTo(this.requireView().findViewById<RecyclerView>(R.id.baseRecyclerView))
                        .withData(selectedList)
                        .registerItemType(DownInfoResult::class.java, true, true)
                        .withDiffCallback(DownloadedDiffCallback())
            }
            // The list, select-all and delete all use only entries with download records.
            if (selectedList.size > 0) {
                adapter?.updateData(selectedList)
                this.requireView().findViewById<StatusView>(R.id.activityBaseRecyclerViewStatusView).showContent() //显示内容
                RxUtil.post(R.id.personCacheVideoListNoEmpty.toString())
            } else {
                this.requireView().findViewById<StatusView>(R.id.activityBaseRecyclerViewStatusView).showStatus( "暂时没有离线文件",R.mipmap.icon_default_no_offline)
                RxUtil.post(R.id.personCacheVideoListIsEmpty.toString())
            }

        } else {
            this.requireView().findViewById<StatusView>(R.id.activityBaseRecyclerViewStatusView).showStatus("暂时没有离线文件",R.mipmap.icon_default_no_offline)
        }
    }

    /**
     * Reports the empty or non-empty state each time the tab becomes visible, based on the last
     * load's selectedList.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (selectedList.size > 0) {
                RxUtil.post(R.id.personCacheVideoListNoEmpty.toString())
            } else {
                RxUtil.post(R.id.personCacheVideoListIsEmpty.toString())
            }
        }

    }

    /**
     * Items count as the same only when they are equal, and every change carries the payload 1
     * instead of null.
     */
    class DownloadedDiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<DownInfoResult> {
        override fun areItemsTheSame(oldItem: DownInfoResult, newItem: DownInfoResult): Boolean =
                oldItem == newItem

        override fun getChangePayload(oldItem: DownInfoResult, newItem: DownInfoResult): Any? = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the helper obtained lazily from DownloadDbUtil.getInstance when the fragment is
        // destroyed.
        dbUtil.close()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }
}
