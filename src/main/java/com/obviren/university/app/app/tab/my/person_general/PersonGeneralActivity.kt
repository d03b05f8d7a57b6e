/*
 * Shows one of three course lists, chosen by the int extra under ZDActivity.key1: 0 purchased, 1
 * collection, 2 history. Collection and history also get an edit mode with select-all and delete.
 * onCreate builds the ui and a PersonGeneralModel that sends the requests. The model calls back
 * into the onResponse* methods, which build a fresh adapter, fill it and show the edit button only
 * when the list is non-empty. Selection, deletion, refresh and the bottom play bar are coordinated
 * through string and bean events on RxUtil, subscribed in init and tied to disposables. A stop
 * followed by a resume reloads the current list through onInitView.
 */
package com.obviren.university.app.app.tab.my.person_general

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_general.adapter.PersonGeneralAdapter
import com.obviren.university.app.app.tab.my.person_general.bean.PersonCollectionResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonDeleteBean
import com.obviren.university.app.app.tab.my.person_general.bean.PersonDeleteHistroyBean
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralData
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHistroyResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.setContentView

/**
 * 已购课程、我的收藏、历史记录
 */
class PersonGeneralActivity : ZDActivity(), PersonCollectContract {
    var classType: Int = 0// 0已购，1收藏，2历史
    var bottomSelectAll: Boolean = false // 底部全选按钮默认为未全选状态
    var editZT: Boolean = false // 编辑按钮默认为未编辑状态
    /**
     * Set in onStop and cleared in onResume, so the list reloads only when the screen comes back
     * after a stop, not on the first resume.
     */
    var isResume: Boolean = false
    var adapter: PersonGeneralAdapter? = null
    lateinit var ui: PersonCollectUi<PersonGeneralActivity>

    var resultBean: PersonGeneralResult? = null
    var resultCollectionBean: PersonCollectionResult? = null
    var resultHistoryionBean: PersonHistroyResult? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonCollectUi(this,disposables)
        ui.setContentView(this)
        model = PersonGeneralModel(request, this)
        // A missing extra gives -1, which matches no branch in onInitView, so no list request is
        // sent.
        classType = intent.getIntExtra(ZDActivity.key1, -1)
        // Must run after model is assigned, because every branch of onInitView starts a request
        // through model.
        onInitView()
    }

    /**
     * Leaving edit mode first posts the unselect-all key so the list drops its selections, then
     * restores the button text and a bottom margin of 8. Entering edit mode sets the margin to 0.
     * In both cases a PersonHotBean carrying the new state is posted for other subscribers.
     */
    private fun onEditToggle(activity:PersonGeneralActivity,view: View){
        if(activity.editZT) { // 编辑状态，点击取消

            RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
            activity.editZT = false
            activity.ui.rightTv.text = "编辑"
            activity.ui.updateBottomMargin(8,activity)
            RxUtil.post(PersonHotBean(false))
        }else{ // 非编辑状态，点击编辑
            activity.editZT = true
            activity.ui.rightTv.text = "取消"
            activity.ui.updateBottomMargin(0,activity)
            RxUtil.post(PersonHotBean(true))
        }
    }

    /**
     * This only flips the local flag and icon, and the posted key says which way the selection
     * went. The personCacheVideoListCancelAll/personCacheVideoListCancelAllOneVideo handlers in init set
     * the flag and icon without posting, so outside changes are not echoed back.
     */
    private fun onSelectAllToggle(activity: PersonGeneralActivity,view: View){
        if(activity.bottomSelectAll) { // 当前是全选状态 那么点击后就是非选中状态
            activity.bottomSelectAll = false
            activity.ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
        }else{ // 当前是非全选状态 那么点击后就是全选状态
            activity.bottomSelectAll = true
            activity.ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
            RxUtil.post(R.id.personCacheVideoSelectAll.toString())
        }
    }

    /**
     * Each branch hides the edit button until the response shows whether there is anything to
     * edit, then sends the list request and sets the play bar. Only collection and history wire up
     * the edit controls.
     */
    fun onInitView(){
        when (classType) {
            0 ->{
                ui.titleName.text = "已购课程"
                ui.rightTv.visibility = View.GONE
                onRequestPurchased()
                onPlayView()
            }
            1 ->{
                ui.titleName.text = "我的收藏"
                ui.rightTv.visibility = View.GONE
                onRequestMyCollection()
                onPlayView() // 判断是否有播放状态bar
                onCollectionHistroy()
            }
            2 ->{
                ui.titleName.text = "历史记录"
                ui.rightTv.visibility = View.GONE
                onRequestHistory()
                onPlayView()
                onCollectionHistroy()
            }
        }

    }

    // 收藏和历史存在编辑状态，所以在这里统一处理
    fun onCollectionHistroy(){
        ui.rightTv.setOnClickListener { onEditToggle(this,it) }

        ui.selectAllLayout.setOnClickListener {
            onSelectAllToggle(this,it)
        }

        // Delete only posts a key; the request itself starts when a PersonDeleteBean or
        // PersonDeleteHistroyBean with non-empty course_ids arrives in the init subscriptions.
        ui.deleteAllLauout.setOnClickListener {
            RxUtil.post(R.id.personCacheVideoDelete.toString())
        }
    }

    /**
     * The two counters are new on each call and shared only with the listener built here, which
     * reads and resets both.
     */
    fun onRecyclerviewScroll(){
        val scrollDownCount = Ref.IntRef() // 向下滚动的计数
        val scrollUpCount = Ref.IntRef() // 向上滚动的计数

        ui.recyclerView.addOnScrollListener(PersonGeneralScrollListener(scrollDownCount,scrollUpCount))


    }

    // 隐藏或是显示底部播放状态
    fun onPlayView(){
        // Posting activity_play lets the init handler adjust the bar when playParams.isPlay is 2.
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty title gives the second state VISIBLE (0); otherwise both are GONE. The first
        // state is GONE here whatever the edit mode.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE,0,this)
        } else {
            ui.setBottomPlayViewState(View.GONE,View.GONE,this)
        }
    }


    /**
     * Shows the loading dialog; the model dismisses it when the response arrives, whether or not
     * it succeeded.
     */
    override fun onRequestMyCollection() {
        LoadingDialogUtil.showLoading(this)
        model.onRequestMyCollection()
    }

    /**
     * A failed request arrives here as a default-constructed result, so anything other than code 1
     * only shows its message.
     */
    override fun onResponseMyCollection(result: PersonCollectionResult) {
        if (result.code == 1) {
            ui.showContent()
            resultCollectionBean = result
            adapter = PersonGeneralAdapter(this)
            val layoutManager = LinearLayoutManager(this)
            // 这里用线性显示 类似于listview
            ui.recyclerView.layoutManager = layoutManager
            ui.recyclerView.adapter = adapter

            onRecyclerviewScroll()

            // Collection items are copied into a new PersonGeneralData's buyList so the adapter
            // receives the same container type as the purchased list.
            val personGeneralData = PersonGeneralData()
            personGeneralData.buyList.addAll(resultCollectionBean!!.data)
            adapter?.updateData(personGeneralData,classType)
            // An empty list hides the edit button and sets the bottom margin to 8, the same value
            // used when leaving edit mode.
            if (personGeneralData.buyList.isNotEmpty()&&personGeneralData.buyList.size>0) {
                ui.rightTv.visibility = View.VISIBLE
            } else {
                ui.rightTv.visibility = View.GONE
                ui.updateBottomMargin(8,this)
            }

        } else {
            ToastHelper.showText(result.message)
        }
    }

    override fun onRequestHistory() {
        LoadingDialogUtil.showLoading(this)
        model.onRequestHistory()

    }

    /**
     * Same flow as onResponseMyCollection, except that showContent runs after the adapter is
     * filled instead of before.
     */
    override fun onResponseHistory(result: PersonHistroyResult) {
        if (result.code == 1) {
            resultHistoryionBean = result
            adapter = PersonGeneralAdapter(this)
            val layoutManager = LinearLayoutManager(this)
            // 这里用线性显示 类似于listview
            ui.recyclerView.layoutManager = layoutManager
            ui.recyclerView.adapter = adapter

            onRecyclerviewScroll()


            val personGeneralData = PersonGeneralData()
            personGeneralData.buyList.addAll(resultHistoryionBean!!.data)
            adapter?.updateData(personGeneralData,classType)
            if (personGeneralData.buyList.isNotEmpty()&&personGeneralData.buyList.size>0) {
                ui.rightTv.visibility = View.VISIBLE
            } else {
                ui.rightTv.visibility = View.GONE
                ui.updateBottomMargin(8,this)
            }
            ui.showContent()
        } else {
            ToastHelper.showText(result.message)
        }

    }

    override fun onRequestPurchased() {
        LoadingDialogUtil.showLoading(this)
        model.onRequestPurchased()
    }

    override fun onResponsePurchased(result: PersonGeneralResult) {
        // Also requires data, since it is passed with !! to the adapter below; a code 1 with null
        // data falls through to the toast.
        if (result.code == 1 && result.data != null) {
            ui.showContent()
            resultBean = result
            adapter = PersonGeneralAdapter(this)
            val layoutManager = LinearLayoutManager(this)
            // 这里用线性显示 类似于listview
            ui.recyclerView.layoutManager = layoutManager
            ui.recyclerView.adapter = adapter

            onRecyclerviewScroll()

            // The response's own PersonGeneralData is passed directly, unlike the other two lists,
            // which build a new one.
            adapter?.updateData(resultBean!!.data!!,classType)
            ui.showContent()

            if (resultBean!!.data!!.buyList.isNotEmpty()&&resultBean!!.data!!.buyList.size>0) {
                ui.rightTv.visibility = View.VISIBLE

            } else {
                ui.rightTv.visibility = View.GONE
                ui.updateBottomMargin(8,this)
            }


        } else {
            ToastHelper.showText(result.message)
        }

    }

    override fun onRequestDeleteCollection(course_ids: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestDeleteCollection(course_ids)
    }

    /**
     * On code 1 posts "2131363887" for other subscribers; the message is shown in both cases.
     */
    override fun onResponseDeleteCollection(smResult: SMResult) {
        if(smResult.code==1){
            RxUtil.post("2131363887")
        }
        ToastHelper.showText(smResult.message)
    }

    override fun onRequestDeleteHistroy(course_ids: String) {
        LoadingDialogUtil.showLoading(this)
        model.onRequestDeleteHistroy(course_ids)
    }

    /**
     * Same handling as onResponseDeleteCollection.
     */
    override fun onResponseDeleteHistroy(smResult: SMResult) {
        if(smResult.code==1){
            RxUtil.post("2131363887")
        }
        ToastHelper.showText(smResult.message)
    }

    override fun onResume() {
        super.onResume()
        if(isResume){
            isResume =false
            onInitView()
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "PersonGeneralActivity"
    }

    override fun onStop() {
        super.onStop()
        isResume = true

    }

    override fun onBackFinish() {
        onBack()
    }

    lateinit var model: PersonGeneralModel

    /**
     * Runs at construction, before onCreate. The handlers use the lateinit ui, so they rely on
     * events arriving only after onCreate has set it. One String subscription dispatches on the
     * key value through separate if checks.
     */
    init {
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == R.id.activity_play.toString()) {
                // Only when isPlay is 2 does this change the bar: the first state is VISIBLE only
                // in edit mode, and the second is always VISIBLE (0).
                if (PlayNotification.playParams.isPlay == 2) {
                    if (editZT) {
                        ui.setBottomPlayViewState(View.VISIBLE, 0,this)
                    } else {
                        ui.setBottomPlayViewState(View.GONE, 0,this)
                    }
                }
            }
            if(it == R.id.personCacheVideoListCancelAll.toString()){ // 非全选
                bottomSelectAll = false
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }
            if(it == R.id.personCacheVideoListCancelAllOneVideo.toString()){ // 选中了全选
                bottomSelectAll = true
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
            }

            // Reloads only collection or history; the purchased list (classType 0) is not reloaded
            // on this key.
            if(it == "2131363890"){ // 刷新收藏或历史列表
                if (classType == 1){
                    onRequestMyCollection()
                }else if(classType == 2){
                    onRequestHistory()
                }

            }

            // Unlike the R.id.activity_play handler, this ignores isPlay. The first state argument is
            // VISIBLE only in edit mode.
            if (it == R.id.activity_play_bar_scroll_up.toString()) {//播放状态条显示
                if (editZT) {
                    ui.setBottomPlayViewState(View.VISIBLE, 0,this)
                } else {
                    ui.setBottomPlayViewState(View.GONE, 0,this)
                }
            }
            // Scrolling down hides the second state whatever the mode; edit mode keeps the first
            // one VISIBLE.
            if (it == R.id.activity_play_bar_scroll_down.toString()) {//播放状态条不显示
                if (editZT) {
                    // 编辑状态
                    ui.setBottomPlayViewState(View.VISIBLE, View.GONE,this)
                } else {
                    // 非编辑状态
                    ui.setBottomPlayViewState(View.GONE, View.GONE,this)
                }
            }
        }

        // Empty course_ids are ignored, so an empty selection starts no request and no loading
        // dialog.
        RxUtil.subscribe(PersonDeleteBean::class.java, disposables) {
            if (it.course_ids.isNotEmpty()) {
                onRequestDeleteCollection(it.course_ids)
            }
        }

        RxUtil.subscribe(PersonDeleteHistroyBean::class.java, disposables) {
            if (it.course_ids.isNotEmpty()) {
                onRequestDeleteHistroy(it.course_ids)
            }
        }
    }




    /**
     * Counts consecutive onScrolled callbacks in one direction, and only while isPlay is 2; a
     * callback in the other direction zeroes the opposite counter. The post fires when the
     * pre-incremented count equals exactly 20, so it fires once per run. Example: 25 down
     * callbacks post scroll_down once, at the 20th; one up callback followed by 20 more down
     * callbacks posts it again.
     */
    private class PersonGeneralScrollListener(private var scrollDownCount:Ref.IntRef,private var scrollUpCount:Ref.IntRef): RecyclerView.OnScrollListener() {
        private fun onScrolledDown(){
            LogUtil.logChunked("冷冰冰错额阿斯打扫onScrolledDown")
            if(scrollUpCount.element != 0){
                scrollUpCount.element = 0
            }
            if(++scrollDownCount.element == 20){ // 向下滑动一定的时候关闭
                RxUtil.post(R.id.activity_play_bar_scroll_down.toString())

            }
        }

        private fun onScrolledUp(){
            LogUtil.logChunked("冷冰冰错额阿斯打扫onScrolledUp")
            if(scrollDownCount.element != 0){
                scrollDownCount.element = 0
            }
            if(++scrollUpCount.element == 20){ // 向上滑动一定的时候展开
                RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
            }
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // dx表示水平滚动的距离、dy表示垂直滚动的距离。当从顶向底滚动的时候，dy为正数，从底向顶滚动的时候，dy为负数。

            if(PlayNotification.playParams.isPlay == 2) {
                // A dy of 0 counts in neither direction and leaves both counters unchanged.
                if (dy<0) {
                    onScrolledUp()
                }else if(dy>0){
                    onScrolledDown()
                }
            }
        }
    }
}
