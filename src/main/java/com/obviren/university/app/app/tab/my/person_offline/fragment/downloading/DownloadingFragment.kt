/*
 * Shows the download records that are not yet finished, lets the user select and delete them, and
 * re-posts them to the download system when the download manager holds no tasks. Data flows from
 * DownloadDbUtil into the shared dataDown list, which every handler edits in place before handing
 * it to the DiffRecyclerAdapter. The fragment talks to the rest of the screen only through RxUtil
 * messages: incoming strings drive select-all, unselect-all and delete, and outgoing strings
 * report whether the list is empty. initRecyclerView must run before loadData, because until the
 * adapter is set, loadData's null-safe adapter calls do nothing.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.utils.file.FileUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.download_service.DownloadConfig
import com.obviren.university.app.app.download_service.DownloadHelper
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloading.DownloadingContract.DownloadingPresenter
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloading.DownloadingContract.DownloadingView
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.fssoft.statuslib.StatusView
import kotlinx.android.synthetic.main.activity_base_recyclerview.*

class DownloadingFragment : BaseMvpFragment<DownloadingView, DownloadingPresenter>(),DownloadingView {


    override var mPresenter: DownloadingPresenter = DownloadingPresenterImpl()
    // The instance is created on first use and is closed in onDestroy.
    val dbUtil: DownloadDbUtil by lazy { DownloadDbUtil.getInstance() }


    var adapter: DiffRecyclerAdapter<DownInfo>? = null

    // loadData replaces this list. The selection, delete, completion and resume handlers all
    // change the same DownInfo objects and pass the list back to the adapter.
    var dataDown : MutableList<DownInfo> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_base_recyclerview,container,false)
    }
    // In the shown code this is called only from onActivityCreated. Each call adds another
    // DownloadResume subscription to disposables.
    fun loadData(){
        activityBaseRecyclerViewStatusView.showLoading()

        dataDown = arrayListOf()
        val mlist =  dbUtil.queryAll()

        if (mlist != null){


            for (bean in mlist){
                // Every record whose stateInt is not 5 is kept. For example, stored states 1, 5
                // and 3 leave two entries.
                if (bean.stateInt != 5){
                    dataDown.add(bean)
                }
            }
            LogUtil.logChunked("提示OFFLINE**********：下载中列表：" + dataDown.toString() + "---缓存列表:" + DownloadManager.getInstance()?.tasks)
            //先加载进来
            if (dataDown.size > 0){
                // Nothing is posted when the manager already holds tasks. For example, three
                // records, no tasks and no active download give type 1 for the first record and
                // type 3 for the other two.
                if (DownloadManager.getInstance().tasks.size < 1){
                    for (i in dataDown.indices) {
                        if (i == 0) {
                            // 没有正在下载的任务时用类型1，否则用类型3
                            if (!DownloadHelper.getInstance().hasDownloadingTask()) {
                                RxUtil.post(DownloadConfig.DownloadMutlitype(1, dataDown[i]))
                            } else {
                                RxUtil.post(DownloadConfig.DownloadMutlitype(3, dataDown[i]))
                            }
                        } else {
                            RxUtil.post(DownloadConfig.DownloadMutlitype(3, dataDown[i]))
                        }
                    }
                }

                // The list is redrawn with setData and a full notifyDataSetChanged, whereas the
                // select and delete handlers use updateData.
                adapter?.setData(dataDown)
                adapter?.notifyDataSetChanged()
                activityBaseRecyclerViewStatusView.showContent()
            } else {
                activityBaseRecyclerViewStatusView.showStatus("没有正在下载的课程", R.mipmap.icon_default_no_offline)
            }

        }else {
            activityBaseRecyclerViewStatusView.showStatus("没有正在下载的课程", R.mipmap.icon_default_no_offline)
        }

        // Only the entry whose chapterId matches the event's chapter_id gets isDownListener set;
        // every other entry has it cleared. Because chapter_id is parsed with toInt, a non-numeric
        // id throws NumberFormatException inside the handler.
        RxUtil.subscribe(DownloadConfig.DownloadResume :: class.java,disposables, {
            LogUtil.logChunked("离线中心：接收下载通知刷新正在下载列表" + it.chapter_id+"-->>>>")
            for (bean in dataDown){
                if(it.chapter_id.toInt() == bean.chapterId){
                    bean.isDownListener = true
                } else {
                    bean.isDownListener = false
                }
            }

            adapter?.setData(dataDown)
            adapter?.notifyDataSetChanged()
        })
    }
    // The subscription is made when the fragment is constructed, before any view exists. While the
    // adapter is still null, the null-safe adapter calls in each branch do nothing.
    init {


        //全选
        RxUtil.subscribe(String::class.java,disposables, {

//            1、管理切换点击
            //所有item是否选中 根据类型改变 1
            if (it ==R.id.personCacheVideoSelectAll.toString()){

                for (i in 0 until dataDown.size){
                    dataDown[i].isSelect = true
                }
                adapter?.updateData(dataDown)
            }
            //不全选
            if (it ==R.id.personCacheVideoUnselectAll.toString()){

                for (i in 0 until dataDown.size){
                    dataDown[i].isSelect = false
                }
                adapter?.updateData(dataDown)
            }
            //删除
            if (it =="2131363891"){

                var isSelector = false
                for (i in dataDown){

                    if (i.isSelect){
                        isSelector = true
                    }
                }

                if (isSelector){

                    val mIterator = dataDown.iterator()// 这里用Iterator 遍历会更安全一些
                    while (mIterator.hasNext()){
                        val mBean = mIterator.next()
                        //选中的条目
                        if (mBean.isSelect) {
                            // Only the selected item's file and record go.
                            FileUtil.deleteFile(mBean.savePath)
                            // For each selected entry, both database records are removed after its
                            // saved file and before the entry leaves dataDown.
                            dbUtil.deleteDownloadRecord(mBean.id)
                            dbUtil.deleteDownInfo( mBean.id)
                            mIterator.remove() // 从原始集合中去除
                        }
                    }
                    // If the list is now empty, the screen is told so, and the empty status and a
                    // success toast are shown. Otherwise a not-empty message is posted and the
                    // adapter is updated, and no toast appears in that case.
                    if (dataDown.size < 1){

                        RxUtil.post("2131363890")
                        activityBaseRecyclerViewStatusView.showStatus("没有正在下载的课程", R.mipmap.icon_default_no_offline)

                        ToastHelper.showText("删除成功")
                    } else {

                        RxUtil.post(R.id.personCacheVideoListNoEmpty.toString())
                        adapter?.updateData(dataDown)
                    }

                } else{
                    ToastHelper.showText("请选择要删除的课程")
                }
            }
        } )
    }

    // This sets up the list layout, the item callbacks and the adapter. The adapter starts with an
    // empty list, and loadData fills it.
    fun initRecyclerView() {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.baseRecyclerView.layoutManager = manager

        // Pure scroll mode is set so the refresh layout only scrolls and never starts a refresh or
        // load-more.
        baseSmartLayout.setEnablePureScrollMode(true)

        val vh = DownloadingVH(disposables)
        vh.setOnRefreshClick(object : DownloadingVH.DownloadingItemListener {
            // The tap toggles isSelect on the tapped entry. That entry is added to list only when
            // it was selected before the tap, so list holds zero or one item. The
            // cancel-all-one-video message is posted only when that size equals dataDown.size, for
            // example when the only entry is deselected; every other tap posts the cancel-all
            // message.
            override fun onItemSelected(position: Int) {
                val list  = arrayListOf<DownInfo>()
                dataDown.forEachIndexed {index, bean ->
                  if (position == index){
                      if (bean.isSelect){
                          bean.isSelect = false
                          list.add(bean)
                      }  else {
                          bean.isSelect = true
                      }
                  }
                }
                if (list.size < dataDown.size){//单独
                    RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                } else {//全部
                    RxUtil.post(R.id.personCacheVideoListCancelAllOneVideo.toString())
                }
                adapter?.setData(dataDown)
                adapter?.notifyDataSetChanged()
            }

            // The argument is compared with chapterId rather than used as a list index, so every
            // entry with that chapter is removed. If the list ends up empty, the empty status is
            // shown.
            override fun onDownloadComplete(position: Int) {
                dataDown.removeAll { it.chapterId == position }
                adapter?.setData(dataDown)
                adapter?.notifyDataSetChanged()
                if (dataDown.size < 1){

                    activityBaseRecyclerViewStatusView.showStatus("没有正在下载的课程", R.mipmap.icon_default_no_offline)

                }
            }
        })
        adapter = DiffRecyclerAdapter<DownInfo>(context, vh)
            .setRecyclerView(this.baseRecyclerView)
            .setInitData(ArrayList<DownInfo>())
            .setDiffCallback(DownloadingFragment.DiffCallback())
    }

    // Items are compared with DownInfo equality, and every changed row gets the non-null payload
    // 1.
    class DiffCallback : com.obviren.university.app.util.diff_recyclerview.DiffCallback<DownInfo> {
        override fun areContentsTheSame(oldItem: DownInfo, newItem: DownInfo): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: DownInfo, newItem: DownInfo): Any? {
            return 1
        }
    }

    fun refreshPosition(position: Int) {}

    // The adapter is set up before loading so that loadData's setData calls reach an existing
    // adapter.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
        loadData()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("DownloadingFragment")
    }

    // When the fragment becomes visible, it reports whether dataDown has any entries so the manage
    // controls can match it.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){//切换的时候判断是是否有数据
            //管理点击状态
            if (dataDown.size > 0){
                RxUtil.post(R.id.personCacheVideoListNoEmpty.toString())
            } else {
                RxUtil.post(R.id.personCacheVideoListIsEmpty.toString())
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Because lazy keeps a single instance, any later use of dbUtil gets this same closed
        // helper.
        dbUtil.close()
    }
}
