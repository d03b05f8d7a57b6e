/*
 * Shows a course's chapter history in three sections, today, week and before, and lets the user
 * select entries and delete them. onCreate builds the layout, reads the course id, name and
 * play-bar image from the intent, and asks ChapterHistroyPresenter for the history. The presenter
 * replies through onResponseChapterHistroy and onResponseChapterHistroyDelete. The isSelect flag
 * on each item object holds the selection, and it is shared by generResult's three section lists
 * and the flat deleteResult list. RxUtil events link the parts: string values switch the play bar
 * and the bottom select-all state, and ChapterHistroyDelete events start a deletion.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy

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
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.adapter.AdapterChapterHistroyItemUI
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterGeneralHistroyData
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterGeneralHistroyResult
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyBefore
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyDelete
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean.ChapterHistroyHotBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.dip

class ChapterGeneralHistroyActivity : ZDActivity(), ChapterHistroyView {
    lateinit var ui: ChapterHistroyLayout<ChapterGeneralHistroyActivity>
    /**
     * Set in onCreate and replaced by each successful response; the select-all helpers and every
     * row click handler index into its today, week and before lists.
     */
    lateinit var generResult: ChapterGeneralHistroyData
    lateinit var model: ChapterHistroyPresenter
    var adapterBefore: ItemListAdapter<ChapterHistroyBefore>? = null
    var adapterWeek: ItemListAdapter<ChapterHistroyBefore>? = null
    var adapterToday: ItemListAdapter<ChapterHistroyBefore>? = null
    /**
     * True while edit mode is on; the rightTv click flips it, and the play-bar handler in init
     * reads it to pick the first argument of setBottomPlayViewState.
     */
    var editZT = false
    /**
     * Tracks the bottom select-all toggle; both the selectAllLayout click and the string events
     * handled in init write it, so it always matches selectAllImg.
     */
    var bottomSelectAll = false
    /**
     * Stays -1 when the intent carries no key1 extra; it is sent as a string with every history
     * request and every row bind.
     */
    var course_id=-1
    var tname=""

    // 播放栏与底部全选状态的事件订阅
    init {
        // These handlers use ui, so they depend on onCreate having assigned it before any matching
        // event arrives.
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == R.id.activity_play.toString()) {
                // The bar state only changes when the play state is 2; the first argument follows
                // edit mode and the second is always VISIBLE.
                if (PlayNotification.playParams.isPlay == 2) {
                    if (editZT) {
                       ui.setBottomPlayViewState(View.VISIBLE, View.VISIBLE, this)
                    } else {
                       ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
                    }
                }
            }
            if (it == "2131362491") {//取消底部全选
                bottomSelectAll=false
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }
            // onOnClickAllSelect posts this value once every item is selected; it only updates the
            // flag and image, not the items.
            if (it == "2131362490") {
                bottomSelectAll=true
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
            }
        }

        // Any posted ChapterHistroyDelete starts a delete request for its id, with the same
        // loading dialog and reload path as the bottom delete button.
        RxUtil.subscribe(ChapterHistroyDelete::class.java, disposables) {
            onRequestChapterHistroyDelete(it.id)
        }
    }

    /**
     * Passed unchanged to every row bind, together with tname and course_id.
     */
    var playBarImg=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before onPlayView and the click wiring in onInitDate touch its
        // views.
        ui = ChapterHistroyLayout(this, disposables)
        ui.setContentView(this)
        generResult = ChapterGeneralHistroyData()
        onPlayView()
        model = ChapterHistroyPresenter(request, this)

        course_id=intent.getIntExtra(ZDActivity.key1,-1)
        // getStringExtra returns null for a missing extra, and Kotlin's toString on null gives the
        // text "null", not an empty string.
        tname=intent.getStringExtra(ZDActivity.key2).toString()
        playBarImg=intent.getStringExtra(ZDActivity.key5).toString()

        // Loads the history first; onInitDate then only attaches listeners, which read whatever
        // data has arrived by the time they are clicked.
        onRequestChapterHistroy(course_id.toString())
        onInitDate()

    }

    fun onInitDate() {
        // Leaving edit mode clears every selection through onSelectClose, which also resets the
        // bottom select-all state. Entering edit mode only shows the bottom bar, so earlier
        // selections start cleared.
        ui.rightTv.setOnClickListener {
            if (editZT) {
                onSelectClose()
                editZT = false
                ui.rightTv.text = "编辑"
                ui.updateBottomMargin(View.GONE, this)
                RxUtil.post(ChapterHistroyHotBean(false))
                // Section titles get 30dp horizontal padding outside edit mode and 50dp inside it.
                ui.textviewToday.horizontalPadding = dip(30)
                ui.textviewWeek.horizontalPadding = dip(30)
                ui.textviewBefore.horizontalPadding = dip(30)

            } else {
                editZT = true
                ui.rightTv.text = "取消"
                ui.updateBottomMargin(View.VISIBLE, this)
                RxUtil.post(ChapterHistroyHotBean(true))
                ui.textviewToday.horizontalPadding = dip(50)
                ui.textviewWeek.horizontalPadding = dip(50)
                ui.textviewBefore.horizontalPadding = dip(50)
            }
        }


        // Toggles the whole list. Selecting sets every isSelect flag, and deselecting goes through
        // onSelectClose, which also posts the clear value.
        ui.selectAllLayout.setOnClickListener {
            if (bottomSelectAll){
                bottomSelectAll=false
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                onSelectClose()
            }else{
                bottomSelectAll=true
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                onSelectAll()
            }
        }

        // Reads selection from deleteResult, which holds the same item objects as the three
        // section lists, so row clicks are already reflected here.
        ui.deleteAllLauout.setOnClickListener {
            var bb=false
            for (index in 0 until deleteResult.size){
                if (deleteResult.get(index).isSelect){
                    bb=true
                }
            }
            // A fresh buffer on each click keeps ids from an earlier click out of this request.
            deleteString= StringBuffer()
            if (bb){
                for (index in 0 until deleteResult.size){
                    if (deleteResult.get(index).isSelect){
                        deleteString.append(deleteResult.get(index).id.toString()+",")
                    }
                }
                // Removes the trailing comma. For example, selected ids 5 and 9 build "5,9," and
                // become "5,9"; the buffer is only non-empty here because bb guaranteed at least
                // one id.
                deleteString.deleteCharAt(deleteString.length-1).toString()
                LogUtil.logChunked("冷冰冰删除拼接："+deleteString)
            }else{
               ToastHelper.showText("请选择要删除的课程")
               return@setOnClickListener
            }

            onRequestChapterHistroyDelete(deleteString.toString())

        }

    }

    /**
     * Flat copy of today, then week, then before, rebuilt on each successful response; it feeds
     * only the delete button.
     */
    var deleteResult:MutableList<ChapterHistroyBefore> = mutableListOf()
    var deleteString=StringBuffer()

    /**
     * Marks every item in all three sections and re-sets each adapter's items so the rows redraw.
     * A null adapter, meaning a section that was empty in the response, is skipped.
     */
    fun onSelectAll(){
        for (index in 0 until generResult.today.size){
            generResult.today.get(index).isSelect=true
        }
        if (adapterToday!=null){
            adapterToday?.setItems(generResult.today)
        }
        adapterToday?.notifyDataSetChanged()
        for (index in 0 until generResult.week.size){
            generResult.week.get(index).isSelect=true
        }
        if (adapterWeek!=null){
            adapterWeek?.setItems(generResult.week)
        }
        adapterWeek?.notifyDataSetChanged()

        for (index in 0 until generResult.before.size){
            generResult.before.get(index).isSelect=true
        }
        if (adapterBefore!=null){
            adapterBefore?.setItems(generResult.before)
        }
        adapterBefore?.notifyDataSetChanged()

    }

    /**
     * Same as onSelectAll but clears the flags. It then posts the clear value so the init handler
     * resets bottomSelectAll and the bottom image.
     */
    fun onSelectClose(){
        for (index in 0 until generResult.today.size){
            generResult.today.get(index).isSelect=false
        }
        if (adapterToday!=null){
            adapterToday?.setItems(generResult.today)
        }
        adapterToday?.notifyDataSetChanged()
        for (index in 0 until generResult.week.size){
            generResult.week.get(index).isSelect=false
        }
        if (adapterWeek!=null){
            adapterWeek?.setItems(generResult.week)
        }
        adapterWeek?.notifyDataSetChanged()

        for (index in 0 until generResult.before.size){
            generResult.before.get(index).isSelect=false
        }
        if (adapterBefore!=null){
            adapterBefore?.setItems(generResult.before)
        }
        adapterBefore?.notifyDataSetChanged()
        RxUtil.post("2131362491")
    }




    fun onPlayView() {
        // The init subscriber listens for this same value and adjusts the bar when the play state
        // is 2.
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty play title shows the bar's second view; otherwise both views are hidden.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
        }
    }

    override fun onRequestChapterHistroy(course_id: String) {
        ui.startLoadingAnimation()
        model.onRequestChapterHistroy(course_id)
    }

    override fun onRequestChapterHistroyDelete(ids: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestChapterHistroyDelete(ids)
    }

    /**
     * Only code 1 with non-null data shows content and enables the edit button; anything else
     * hides editing and shows the empty placeholder.
     */
    override fun onResponseChapterHistroy(result: ChapterGeneralHistroyResult) {
        if (result.code == 1 && result.data != null) {
            val data = result.data!!
            //开启编辑功能
            ui.rightTv.visibility=View.VISIBLE

            ui.showContent()
            deleteResult.clear()
            deleteResult.addAll(data.today)
            deleteResult.addAll(data.week)
            deleteResult.addAll(data.before)
            // generResult must point at the same lists the adapters receive, because row click
            // handlers index into generResult by adapter position.
            generResult = data
            // An empty section hides its title and list, and no adapter is built for it.
            if (data.today.isNotEmpty()) {
                onTodayAdapter(data.today,data.mediaType)
            } else {
                ui.textviewToday.visibility = View.GONE
                ui.recyclerViewToday.visibility = View.GONE
            }
            if (data.week.isNotEmpty()) {
                onWeekAdapter(data.week,data.mediaType)
            } else {
                ui.textviewWeek.visibility = View.GONE
                ui.recyclerViewWeek.visibility = View.GONE
            }
            if (data.before.isNotEmpty()) {
                onBeforeAdapter(data.before,data.mediaType)
            } else {
                ui.textviewBefore.visibility = View.GONE
                ui.recyclerViewBefore.visibility = View.GONE
            }

            // Posted after every successful load, whatever the current editZT value.
            RxUtil.post(ChapterHistroyHotBean(true))

        }else{
            //关闭编辑功能
            ui.rightTv.visibility=View.GONE
            ui.showDefaultView(R.mipmap.icon_default_none_course,"暂无数据")
        }
    }

    /**
     * Reloads the history only on code 1, which rebuilds the lists and clears deleteResult; the
     * server message is shown in every case.
     */
    override fun onResponseChapterHistroyDelete(smResult: SMResult) {
        if (smResult.code==1){
            onRequestChapterHistroy(course_id.toString())
        }
        ToastHelper.showText(smResult.message)
    }

    /**
     * Builds a new adapter on each call. Each bind passes the row data plus course id, name,
     * play-bar image and mediaType to the row UI.
     */
    fun onBeforeAdapter(result: MutableList<ChapterHistroyBefore>, mediaType: Int) {
        adapterBefore = ItemListAdapter<ChapterHistroyBefore>(
            this,
            { AdapterChapterHistroyItemUI() },
            { item, t, index ->
                val itemUi = item as AdapterChapterHistroyItemUI<ChapterHistroyBefore>
                itemUi.bind(
                    t,
                    this@ChapterGeneralHistroyActivity,
                    course_id.toString(),
                    tname,
                    playBarImg,
                    mediaType
                )
                // The captured index addresses generResult.before, which is the list given to this
                // adapter, so the toggled flag belongs to the clicked row.
                itemUi.selectImg.setOnClickListener {
                    if (generResult.before.get(index).isSelect) {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                        generResult.before.get(index).isSelect = false
                        // Deselecting any row immediately posts the clear value; re-checking the
                        // whole list follows in onOnClickAllSelect.
                        RxUtil.post("2131362491")
                    } else {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                        generResult.before.get(index).isSelect = true
                    }
                    onOnClickAllSelect()
                }
            })
        val manager = LinearLayoutManager(this)
        ui.recyclerViewBefore.layoutManager = manager
        ui.recyclerViewBefore.adapter = adapterBefore
        adapterBefore?.setItems(result)
    }

    /**
     * Scans all three sections in order and posts a set or clear value for each item.
     */
    fun onOnClickAllSelect(){
        var list:MutableList<ChapterHistroyBefore> = mutableListOf()
        list.addAll(generResult.today)
        list.addAll(generResult.week)
        list.addAll(generResult.before)

        // aa equals 1 plus the selected items minus the unselected items seen so far. It reaches
        // list.size only after the first size-1 items are all selected. With three selected items,
        // the set value is posted at the second item. If the third item is unselected, a clear
        // value follows, so the last post is set only when every item is selected. A single
        // selected item posts set directly.
        var aa=1
        for (a in 0 until list.size){
            if (!list.get(a).isSelect){
                aa--
                RxUtil.post("2131362491")
            }else{
                if (list.size<=1){
                    RxUtil.post("2131362490")
                }else {
                    aa++
                    if (aa == list.size) {
                        RxUtil.post("2131362490")
                    }
                }
            }
        }


    }

    /**
     * Same construction as onBeforeAdapter, with clicks toggling generResult.week by position.
     */
    fun onWeekAdapter(result: MutableList<ChapterHistroyBefore>, mediaType: Int) {
        adapterWeek = ItemListAdapter<ChapterHistroyBefore>(
            this,
            { AdapterChapterHistroyItemUI() },
            { item, t, index ->
                val itemUi = item as AdapterChapterHistroyItemUI<ChapterHistroyBefore>
                itemUi.bind(
                    t,
                    this@ChapterGeneralHistroyActivity,
                    course_id.toString(),
                    tname,
                    playBarImg,
                    mediaType
                )
                itemUi.selectImg.setOnClickListener {
                    if (generResult.week.get(index).isSelect) {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                        generResult.week.get(index).isSelect = false
                        RxUtil.post("2131362491")
                    } else {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                        generResult.week.get(index).isSelect = true
                    }
                    onOnClickAllSelect()
                }
            })
        val manager = LinearLayoutManager(this)
        ui.recyclerViewWeek.layoutManager = manager
        ui.recyclerViewWeek.adapter = adapterWeek
        adapterWeek?.setItems(result)
    }

    /**
     * Same construction as onBeforeAdapter, with clicks toggling generResult.today by position.
     */
    fun onTodayAdapter(result: MutableList<ChapterHistroyBefore>, mediaType: Int) {
        adapterToday = ItemListAdapter<ChapterHistroyBefore>(
            this,
            { AdapterChapterHistroyItemUI() },
            { item, t, index ->
                val itemUi = item as AdapterChapterHistroyItemUI<ChapterHistroyBefore>
                itemUi.bind(
                    t,
                    this@ChapterGeneralHistroyActivity,
                    course_id.toString(),
                    tname,
                    playBarImg,
                    mediaType
                )
                itemUi.selectImg.setOnClickListener {
                    if (generResult.today.get(index).isSelect) {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                        generResult.today.get(index).isSelect = false
                        RxUtil.post("2131362491")
                    } else {
                        itemUi.selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                        generResult.today.get(index).isSelect = true
                    }
                    onOnClickAllSelect()
                }
            })
        val manager = LinearLayoutManager(this)
        ui.recyclerViewToday.layoutManager = manager
        ui.recyclerViewToday.adapter = adapterToday
        adapterToday?.setItems(result)
    }

    override fun onBackFinish() {
        onBack()
    }

    override fun onStart() {
        super.onStart()
        // Records this screen's name in the base class's activityName on every start.
        activityName = "ChapterGeneralHistroyActivity"
    }


}
