/*
 * Shows the chapters of one course in a list and lets the user enter an edit mode, select chapters
 * one by one or all at once, and delete them. onCreate builds the UI and asks
 * ChapterGeneralListModel for the chapters. The model calls back into
 * onResponseChapterCollectionList, which binds the list and only then registers the edit,
 * select-all and delete listeners. Selection lives in the isSelect flag of each bean in
 * generResult, which the item click handlers, the select-all actions and the delete response all
 * share. String events sent through RxUtil keep the select-all icon in step with the choices made
 * on single items.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterGeneralListDataBean
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterGeneralListResult
import com.obviren.university.app.app.tab.my.person_general.chapter_general.bean.ChapterHotBean
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyDelete
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.setContentView

class ChapterGeneralListActivity : ZDActivity(),ChapterGeneralListView {
    /**
     * Created in onCreate with this activity as presenter, so the model's responses come back to
     * the onResponse methods below.
     */
    lateinit var  model: ChapterGeneralListModel
    /**
     * Changed only by the right title button; the play-event handler reads it to pick the first
     * visibility passed to setBottomPlayViewState.
     */
    var editZT = false //是否编辑状态
    var bottomSelectAll = false //是否全选状态
    var adapter: ItemListAdapter<ChapterGeneralListDataBean>? = null
    lateinit var ui: ChapterEditComponent<ChapterGeneralListActivity>
    /**
     * Stays -1 when the intent carries no id, and that value is still sent as the course id.
     */
    var course_id = -1
    var tname = ""
    /**
     * Holds the same list instance the adapter shows after binding, so flag changes or removals
     * here appear once the adapter is notified.
     */
    var generResult: MutableList<ChapterGeneralListDataBean> = arrayListOf()
    var playBarImg = ""
    /**
     * Comma-separated chapter ids built by the last delete click; onResponseChapterDelete removes
     * rows only when it is non-empty.
     */
    var deleteString = StringBuffer()

    /**
     * The subscriptions are added to disposables, and their handlers use ui, which is assigned
     * only in onCreate.
     */
    init {
        RxUtil.subscribe(String::class.java,disposables) {
            data ->
            when(data){
                // Acts only when PlayNotification reports isPlay == 2; the first visibility
                // follows edit mode and the second is always VISIBLE.
                R.id.activity_play.toString() -> {
                    //播放控制栏通知过来的接口
                    if (PlayNotification.playParams.isPlay == 2) {
                        if (editZT) {
                            ui.setBottomPlayViewState(View.VISIBLE,View.VISIBLE,this)
                        } else {
                            ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
                        }
                    }
                }
                "2131362492" -> {
                    //选择单个列表的监听
                    bottomSelectAll =false
                    // Event posted when some chapter becomes unselected; it clears the select-all
                    // flag and icon.
                    ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }
                "2131362493" -> {
                    //选择单个列表的监听
                    bottomSelectAll =true
                    // Event posted when every chapter counts as selected; it sets the select-all
                    // flag and icon.
                    ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                }
            }
        }
        // A ChapterHistroyDelete event sends its id straight to the delete request, without going
        // through the selection flags.
        RxUtil.subscribe(ChapterHistroyDelete::class.java,disposables) {
            data ->
            onRequestChapterDelete(data.id)

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui= ChapterEditComponent(this,disposables)
        ui.setContentView(this)
        model = ChapterGeneralListModel(request,this)
        onPlayView()
        // The caller must supply key1, key2 and key5; the string templates turn a missing string
        // extra into the text null.
        course_id = intent.getIntExtra(ZDActivity.key1,-1)
        tname = "${intent.getStringExtra(ZDActivity.key2)}" //课程名字
        playBarImg = "${intent.getStringExtra(ZDActivity.key5)}" //图片
        ui.startLoadingAnimation()
        onRequestChapterCollectionList("$course_id")
    }
    //构造数据
    fun onBindView(ctx: Context, result: MutableList<ChapterGeneralListDataBean>, playBarImg: String, mediaType: Int){
        // Keeps a reference, not a copy, so the click handlers below read and write the same beans
        // the adapter shows.
        generResult = result
        adapter = ItemListAdapter<ChapterGeneralListDataBean>(ctx,{AdapterChapterGeneralListItemUI()},{
            ui,data,i ->
            val itemUi = ui as AdapterChapterGeneralListItemUI<*>
            itemUi.setData(data,ctx,"$course_id",tname,playBarImg,mediaType)
            // Toggles this item's flag and icon; unselecting also posts the clear event at once.
            itemUi.selectImg.setOnClickListener {
                if (generResult[i].isSelect){
                    itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                    generResult[i].isSelect = false
                    RxUtil.post("2131362492")
                } else {
                    itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                    generResult[i].isSelect = true
                }
                // The counter starts at 1, drops for each unselected item and rises for each
                // selected one. With three items all selected it becomes 2 and then 3 at the
                // second item, which equals the size, so the set event is posted. Each unselected
                // item posts the clear event.
                var isSelectAll=1
                for (j in generResult.indices)
                {
                    //遍历选择,先改变状态
                    if (!generResult[j].isSelect) {
                        isSelectAll--
                        RxUtil.post("2131362492")
                    } else {
                        // A one-item list counts as all selected as soon as its only item is
                        // selected.
                        if (generResult.size<=1){
                            RxUtil.post("2131362493")
                        } else {
                            isSelectAll++
                            if (isSelectAll==generResult.size){
                                RxUtil.post("2131362493")
                            }
                        }
                    }
                }

            }
        })
        val manager = LinearLayoutManager(ctx)
        ui.recyclerView.layoutManager = manager
        ui.recyclerView.adapter = adapter
        //绑定数据
        adapter?.items = generResult
    }
    //注册点击事件
    fun onChapterInit() {
        //编辑
        ui.rightTv.setOnClickListener {
            // Leaving edit mode clears every selection first, so no hidden selection carries over
            // to a later delete.
            if (editZT) {
                onChapterCloseAll()
                editZT = false
                ui.rightTv.text= "编辑"
                ui.updateBottomMargin(View.GONE,this)
                // ChapterHotBean carries the new edit state to RxUtil subscribers.
                RxUtil.post(ChapterHotBean(false))
            } else {
                editZT =true
                ui.rightTv.text= "取消"
                ui.updateBottomMargin(View.VISIBLE,this)
                RxUtil.post(ChapterHotBean(true))
            }
        }
        //全选
        ui.selectAllLayout.setOnClickListener {

            if (bottomSelectAll){
                bottomSelectAll =false
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                onChapterCloseAll()
            } else {
                bottomSelectAll =true
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                onChapterSelectAll()
            }

        }
        // Builds the comma-separated id string from the selected beans, or shows a toast when none
        // is selected.
        ui.deleteAllLauout.setOnClickListener {
            //删除
            var isSelect = false
            for (i in generResult.indices){
                if (generResult[i].isSelect) {
                    isSelect = true
                }
            }
            deleteString = StringBuffer()
            if (isSelect){
                for (i in generResult.indices) {
                    if (generResult[i].isSelect) {
                        deleteString.append(generResult[i].chapterId.toString()).append(",")
                    }
                }
                // Drops the trailing comma, so ids 5 and 9 give "5,9," and then "5,9"; this branch
                // runs only after at least one id was appended.
                deleteString.deleteCharAt(deleteString.length - 1).toString()
                LogUtil.logChunked("小明删除拼接：$deleteString")
            } else {
                ToastHelper.showText("请选择要删除的课程")
            }
            onRequestChapterDelete(deleteString.toString())
        }

    }

    /*****编辑专用******
     * 取消全选
     */
    fun onChapterCloseAll() {
        // Also posts the clear event, so the select-all icon resets even when this is called from
        // the edit button.
        for (i in generResult.indices){
            generResult[i].isSelect = false
        }
        adapter?.items = generResult
        adapter?.notifyDataSetChanged()
        RxUtil.post("2131362492")

    }
    /*****编辑专用******
     * 全选
     */
    fun onChapterSelectAll() {
        for (i in generResult.indices){
            generResult[i].isSelect = true
        }
        adapter?.items = generResult
        adapter?.notifyDataSetChanged()
    }
    //关闭当前界面
    override fun onBackFinish() {
        onBack()
    }
    /*****接口整理*****
     * 根据课程id请求全部章节
     */
    override fun onRequestChapterCollectionList(course_id: String) {
        model.onRequestChapterCollectionList(course_id)
    }
    /*****接口整理*****
     * 删除选中的章节
     */
    override fun onRequestChapterDelete(course_ids: String) {
        // Shows the loading dialog that the model dismisses when its callback runs.
        LoadingDialogUtil.showLoading(this)
        model.onRequestChapterDelete(course_ids)
    }
    /*****接口整理*****
     * 全部章节的响应
     */
    override fun onResponseChapterCollectionList(result: ChapterGeneralListResult) {
        // onChapterInit runs after each successful load, so the listeners exist only once data has
        // been bound, and a reload sets them again.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            // playBarImg and mediaType are passed on to every item UI.
            onBindView(this,result.data!!.list,playBarImg,result.data!!.mediaType)
            onChapterInit()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_none_course,"暂无数据")
        }
    }
    /*****接口整理*****
     * 删除的响应
     */
    override fun onResponseChapterDelete(smResult: SMResult) {
        // Removes the rows whose isSelect flag is still set; if the list ends up empty, a fresh
        // load runs through onResponseChapterCollectionList again.
        if (smResult.code==1) {
            if (deleteString.toString().isNotEmpty()){
                val iterator  = generResult.iterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    if (data.isSelect) {
                        iterator.remove()
                    }
                }
                adapter?.items = generResult
                adapter?.notifyDataSetChanged()
                if (generResult.isEmpty()) {
                    onRequestChapterCollectionList("$course_id")
                }
            }
        }
        // The server message is shown as a toast whatever the result code is.
        ToastHelper.showText(smResult.message)
    }

    override fun onStart() {
        super.onStart()
        activityName = "ChapterGeneralListActivity"
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Posts the play event for RxUtil subscribers, then sets the bar from the stored title: a
     * non-empty title shows the play bar, and otherwise both areas are hidden.
     */
    fun onPlayView(){
        //判断是否有正在播放的小窗口
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
        } else {
            ui.setBottomPlayViewState(View.GONE,View.GONE,this)
        }
    }
}
