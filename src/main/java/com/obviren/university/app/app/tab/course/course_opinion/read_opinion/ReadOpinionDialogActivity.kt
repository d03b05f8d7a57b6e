/*
 * Shows a bottom-anchored dialog screen where the user writes an opinion, comments, replies, or
 * edits an opinion, with the mode taken from the key4 extra. onCreate reads the intent extras and
 * replaces missing ones with defaults, then onInitData builds the list, sets the title and hint,
 * and wires the close and send buttons. Sends go through mPresenter, which calls back the matching
 * onResponse method; on code 1 that method sets an activity result and closes. A delete event
 * stores deleteCommentId and asks the presenter to delete that opinion. A successful delete sets
 * isDelete, so closing later reports result 2 with "3".
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionDeleteBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListUserComment
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import org.jetbrains.anko.setContentView

class ReadOpinionDialogActivity:BaseJMActivity<OpinionContract.OpinionView,OpinionContract.OpinionPresenter>(),OpinionContract.OpinionView{
    /**
     * Stays null in mode 4, so the later updateData call after a delete does nothing in that mode.
     */
    var adapter: DiffRecyclerAdapter<OpinionListUserComment>? = null
    var comment_id:String?=null   //回复时，评论id
    var reply_uid:String?=null  //回复uid
    var opinionContent:String?=null     //编辑时传递值
    var chapter_id = ""
    var course_id = ""
    var opinionType = 1  //1:写见解，2:写评论, 3:回复,4:编辑见解
    var ui = ReadOpinionDialogUi()
    /**
     * Filled from the required key3 extra; onResponseDeleteOpinion removes entries from it in
     * place.
     */
    var userCommentList:MutableList<OpinionListUserComment> = mutableListOf()
    /**
     * Built once from the base class's request; every send, edit and delete goes through it.
     */
    override var mPresenter: OpinionContract.OpinionPresenter = OpinionPresenterImpl(request)
    /**
     * A null token means no view has focus, so there is no window to hide the keyboard from.
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first finger-down of a gesture is checked, so moves and lifts never close the
        // keyboard. The event is always passed on to super, so the tap still reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = this.currentFocus
            if (isShouldHideKeyBord(v, ev)) {
                // isShouldHideKeyBord returns true only for an EditText, so v is non-null here.
                hideKeyboard(v!!.windowToken)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // The transition is set after super.finish() so that it applies to this closing.
        super.finish()
        //退出动画
        overridePendingTransition(R.anim.new_activity_enter, R.anim.new_activity_exit)
    }
    fun hideInput(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token, so it works whichever view holds focus; each send-success
        // callback calls it before closing.
        imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. For
     * example, an EditText at left 20, top 500, 300 wide and 80 high spans x 20..320 and y
     * 500..580. A touch at (100, 400) returns true. Because the comparisons are strict, a touch
     * exactly on the edge also counts as outside.
     */
    fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val vl = intArrayOf(0, 0)
            v.getLocationInWindow(vl)
            val left = vl[0]
            val top = vl[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ReadOpinionDialogUi()
        ui.setContentView(this)
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3)
            .keyboardEnable(true).init()
        // Full width, height of the content, pinned to the bottom, so the window sits like a sheet
        // over the caller.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // Taps outside do not close it; only the close image, the back key or a successful
        // callback do.
        setFinishOnTouchOutside(false)
        course_id = intent.getStringExtra(ZDActivity.key1).toString()
        chapter_id = intent.getStringExtra(ZDActivity.key2).toString()
        // The caller must supply this list; if key3 is missing, the !! throws and creation fails.
        userCommentList = intent.getParcelableArrayListExtra<OpinionListUserComment>(ZDActivity.key3)!!
        opinionType = intent.getIntExtra(ZDActivity.key4,1)
        comment_id = intent.getStringExtra(ZDActivity.key5)
        reply_uid = intent.getStringExtra(ZDActivity.key6)
        opinionContent = intent.getStringExtra(ZDActivity.key7)
        // After these defaults, comment_id, reply_uid and opinionContent are never null. This lets
        // the comment branch in onSendClick use them with !! safely.
        if(comment_id==null){
            comment_id = ""
        }
        if(reply_uid==null){
            reply_uid = "0"  //给个默认值，避免回复时发生空指针异常
        }
        if(opinionContent==null){
            opinionContent = ""  //给个默认值
        }

        onInitData()
    }

    fun onInitData(){
        val recyclerView = findViewById<RecyclerView>(R.id.read_opinion_recyclerview)
        val editText = findViewById<EditText>(R.id.read_opinion_et)
        // Requests focus and the keyboard as soon as the screen opens, so the user can type at
        // once.
        showInput(editText)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        when(opinionType){
            1->{
               // Mode 1 lists the shared comment list from AppConfig rather than the list passed
               // in the extras.
               adapter = DiffRecyclerAdapter<OpinionListUserComment>(this, OpinionReadDelegate())
                    .attachTo(recyclerView)
                    .withData(AppConfig.getOpinionCommentList())
                    .withDiffCallback(object : DiffCallback<OpinionListUserComment> {
                        // Two items count as the same when they are equal by ==. Any changed pair
                        // gets the constant 1 as its payload.
                        override fun areItemsTheSame(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Boolean {
                            return oldItem == newItem
                        }

                        override fun getChangePayload(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Any? {
                            return 1
                        }
                    })
            }
            2->{
                adapter = DiffRecyclerAdapter<OpinionListUserComment>(this, OpinionCommentDelegate())
                    .attachTo(recyclerView)
                    .withData(userCommentList)
                    .withDiffCallback(object : DiffCallback<OpinionListUserComment> {
                        override fun areItemsTheSame(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Boolean {
                            return oldItem == newItem
                        }

                        override fun getChangePayload(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Any? {
                            return 1
                        }
                    })
            }
            3->{
                adapter = DiffRecyclerAdapter<OpinionListUserComment>(this, OpinionCommentDelegate())
                    .attachTo(recyclerView)
                    .withData(userCommentList)
                    .withDiffCallback(object : DiffCallback<OpinionListUserComment> {
                        override fun areItemsTheSame(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Boolean {
                            return oldItem == newItem
                        }

                        override fun getChangePayload(
                            oldItem: OpinionListUserComment,
                            newItem: OpinionListUserComment
                        ): Any? {
                            return 1
                        }
                    })
            }
            // Edit mode builds no adapter; it only pre-fills the field with opinionContent.
            4->{
                recyclerView.visibility = View.VISIBLE
                findViewById<View>(R.id.read_opinion_line).visibility = View.GONE
                editText.setText(opinionContent)
            }
        }
        findViewById<ImageView>(R.id.read_opinion_closeImg).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.read_opinion_sendTv).setOnClickListener {
            onSendClick(it)
        }
        // Title, hint and divider are set separately from the adapter switch. An unknown
        // opinionType matches neither when, so the layout defaults stay and send does nothing.
        when(opinionType){
            1 -> {
                findViewById<TextView>(R.id.read_opinion_Title).text = "写见解"
                findViewById<View>(R.id.read_opinion_line).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.read_opinion_Title).text = "写评论"
                editText.hint = "写下你的评论"
                findViewById<View>(R.id.read_opinion_line).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.read_opinion_Title).text = "回复"
                editText.hint = "添加评论"
                findViewById<View>(R.id.read_opinion_line).visibility = View.GONE
            }
            4 -> {
                findViewById<TextView>(R.id.read_opinion_Title).text = "写见解"
                findViewById<View>(R.id.read_opinion_line).visibility = View.VISIBLE
            }
        }

        //收到删除事件后，请求删除对应见解
        RxUtil.subscribe(OpinionDeleteBean::class.java, disposables) { data ->
            deleteCommentId = data.commentId
            mPresenter.deleteOpinion( data.commentId.toString())
        }
    }
    /**
     * Holds the id of the most recent delete request; a new event replaces it before the reply
     * arrives.
     */
    var deleteCommentId:Int = 0
    /**
     * Once true it never resets, so every later close through the button or back key reports the
     * deletion.
     */
    var isDelete:Boolean = false
    private fun onCloseClick(view: View) {
        // Result code 2 with "3" tells the caller to refresh after a delete; without a delete, no
        // result is set here.
        if(isDelete){
            LogUtil.log("张三成长删除见解后关闭页面刷新数据")
            val intent = Intent()
            intent.putExtra("readOpinion","3")
            setResult(2,intent)
            onBack()
        }else{
            onBack()
        }
    }

    private fun onSendClick(view: View) {
        when(opinionType){
            1 -> {
                // The field is read again for each presenter call. Empty text shows a toast and
                // sends nothing, though whitespace alone passes the check.
                if(findViewById<EditText>(R.id.read_opinion_et).text.toString().isNotEmpty()){
                    mPresenter.sendOpinion(chapter_id,course_id,findViewById<EditText>(R.id.read_opinion_et).text.toString())
                }else{
                    ToastHelper.showText("请输入发布见解内容")
                }
            }
            // Comments and replies share this call. Their difference lies only in the comment_id
            // and reply_uid taken from the extras, which default to "" and "0".
            2,3-> {
                if(findViewById<EditText>(R.id.read_opinion_et).text.toString().isNotEmpty()){
                    if(comment_id!=null){
                        mPresenter.sendComment(chapter_id, course_id,comment_id!!, reply_uid!!,findViewById<EditText>(R.id.read_opinion_et).text.toString())
                    }
                }else{
                    ToastHelper.showText("请输入发布回复内容")
                }
            }
            4 -> {
                if(findViewById<EditText>(R.id.read_opinion_et).text.toString().isNotEmpty()){
                    // In edit mode, comment_id carries the id of the opinion being edited.
                    mPresenter.editOpinion(comment_id.toString(),findViewById<EditText>(R.id.read_opinion_et).text.toString())
                }else{
                    ToastHelper.showText("请输入发布见解内容")
                }
            }
        }
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed so it follows the same result logic as the close image. Other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isDelete){
                LogUtil.log("张三成长删除见解后关闭页面刷新数据")
                val intent = Intent()
                intent.putExtra("readOpinion","3")
                setResult(2,intent)
                onBack()
            }else{
                onBack()
            }
            return true
        }
        return false
    }
    override fun onResponseDeleteOpinion(result: SMResult) {
        LogUtil.log("张三删除见解测试")
        if(result.code==1){
            isDelete = true
            // Removes only the first entry whose commentId matches. If nothing matches, the list
            // stays the same but is still pushed to the adapter.
            for (i in userCommentList.indices) {
                if(userCommentList.get(i).commentId==deleteCommentId){
                    userCommentList.removeAt(i)
                    break
                }
            }
            adapter?.updateData(userCommentList)
        }
        // The server message is shown whether or not the delete succeeded.
        ToastHelper.showText(result.message)
    }

    override fun onResponseOpinionEdit(result: SMResult) {
        if(result.code==1){
            hideInput()
            val intent = Intent()
            intent.putExtra("readOpinion","2")
            // Edits and new opinions report the same result to the caller: code 2 with "2".
            setResult(2,intent)
            onBack()
            ToastHelper.showCustomIcon(this, "发布成功",R.mipmap.icon_toast_yes)
        }else{
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseSendComment(result: SMResult) {
        if(result.code==1){
            hideInput()
            val intent = Intent()
            intent.putExtra("readComment","1")
            // Comments and replies report code 1 under the key "readComment", apart from the
            // opinion results.
            setResult(1,intent)
            onBack()
            ToastHelper.showCustomIcon(this, "发布成功",R.mipmap.icon_toast_yes)
        }else{
            ToastHelper.showText(result.message)
        }
    }

    override fun onResponseSendOpinion(result: SMResult) {
        if(result.code==1){
            hideInput()
            val intent = Intent()
            intent.putExtra("readOpinion","2")
            setResult(2,intent)
            onBack()
            ToastHelper.showCustomIcon(this, "发布成功",R.mipmap.icon_toast_yes)
        }else{
            ToastHelper.showText(result.message)
        }
    }
    override fun onStart() {
        super.onStart()
        activityName = "CouponDialogActivity"
    }
    /**
     * Makes the field focusable by touch before requesting focus; showSoftInput only opens the
     * keyboard for the view that has focus.
     */
    fun showInput(et: EditText) {
        et.setFocusable(true)
        et.setFocusableInTouchMode(true)
        et.requestFocus()
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(et, 0)
    }
}
