/*
 * Shows the detail screen for one opinion comment on a course chapter: a header filled from the
 * OpinionListComment passed in the intent, a course card filled from the server's comment list,
 * and a pager with a comments tab and a likes tab. The activity is the view half of a presenter
 * pair: onCreate asks for the list, taps call like, unlike or delete on the presenter, and the
 * matching onResponse methods update the likeNum and commentNum counters and redraw the labels
 * through onOpinionLikeComment. Writing and replying open other activities for a result, handled
 * by request codes 1 and 3 in onActivityResult. Leaving returns the comment id, counts and like
 * flag with result code 1, and RxUtil events tell other subscribers to refresh.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog.BottomDialogActivity
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailContent
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailCourseInfoBean
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailData
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailItemCommentRx
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeRx
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailResult
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpiniondetailCommentRx
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListComment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListUserComment
import com.obviren.university.app.app.tab.course.course_opinion.read_opinion.ReadOpinionDialogActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.tab_layout.viewpage_indicator.ZzPagerIndicator

import org.jetbrains.anko.dimen
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/** 见解详情
 * commentNum：回复数
 * likeNum 点赞数量
 */
class OpinionDetailActivity : BaseJMActivity<DetailOpinionContract.DetailOpinionView, DetailOpinionContract.DetailOpinionPresenter>(), DetailOpinionContract.DetailOpinionView {

    /**
     * Set as a field initializer, so the presenter exists before onCreate calls loadCommentList.
     */
    override var mPresenter: DetailOpinionContract.DetailOpinionPresenter = DetailOpinionPresenterImpl(request)
    lateinit var ui: DetailOpinionUi<OpinionDetailActivity>

    var chapter_id = ""    //章节id
    var comment_id = ""    //评论id
    /**
     * likeNum and commentNum are seeded from commentBean in onInitData, changed by the response
     * callbacks, and sent back to the caller on exit.
     */
    var likeNum = 0   //点赞数量
    var commentNum = 0  //评论数量
    /**
     * A value of 1 collapses the app bar when the screen opens; any other value leaves it as laid
     * out.
     */
    var isAppBarEx = 0
    var adapter: OpinionDetailPagerAdapter? = null
    var commentBean = OpinionListComment()  //列表评论实体
    var course_id = ""
    var courseInfo = OpinionDetailCourseInfoBean()  //课程信息
    /**
     * Kept after the list loads so the like callbacks can read replyNum and onOpinionLikeComment
     * can hand data to the adapter.
     */
    var detailResult = OpinionDetailResult()    //评论列表
    var commentContent = OpinionDetailContent()  //弹窗评论内容
    /**
     * uid and replyId hold the author and reply id from the most recent reply-tap event, read when
     * request 3 returns.
     */
    var uid = ""    //用户id
    var replyId = ""    //回复id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = DetailOpinionUi<OpinionDetailActivity>()
        ui.setContentView(this)
        // A missing extra gives null, and toString turns it into the text "null" rather than an
        // empty string.
        chapter_id = intent.getStringExtra(ZDActivity.key1).toString()   //章节id
        comment_id = intent.getStringExtra(ZDActivity.key2).toString()   //评论id
        // The intent must carry an OpinionListComment under key3, or onCreate throws.
        commentBean = intent.getParcelableExtra<OpinionListComment>(ZDActivity.key3)!!  //评论内容
        course_id = intent.getStringExtra(ZDActivity.key4).toString()
        isAppBarEx = intent.getIntExtra(ZDActivity.key5,0)
        // The course card and tab titles stay empty until onResponseCommentList receives code 1.
        mPresenter.loadCommentList(chapter_id!!, comment_id!!, "1")
        onInitData()
        // Installs a first adapter with plain titles so the tabs show at once; the list response
        // replaces it.
        onBindViewPage()
        findViewById<ImageView>(R.id.opinionDetailBackImg).setOnClickListener {    //返回
            val intent = Intent()
            // toInt throws NumberFormatException if comment_id is not a plain integer, for example
            // the text "null".
            intent.putExtra("commentId",comment_id.toInt())
            intent.putExtra("replyNum",commentNum)
            intent.putExtra("likeNum",likeNum)
            intent.putExtra("is_like",commentBean.isLike)
            // The same four extras and result code 1 are sent from onKeyUp, so the caller gets one
            // result shape for both ways out.
            this.setResult(1, intent)
            onBack()
        }

    }

    /** 初始化数据 **/
    fun onInitData() {
        findViewById<MyImageView>(R.id.opinionListVhImg).setImageURI(commentBean.headThumb, true, false, R.mipmap.icon_my_baby)
        findViewById<TextView>(R.id.opinionListVhTitle).text = commentBean.name
        // createdAt is in seconds; appending "000" to its text makes milliseconds, so 1700000000
        // becomes 1700000000000.
        findViewById<TextView>(R.id.opinionListVhSub).text = formatTime("${commentBean.createdAt}000".toLong())
        findViewById<TextView>(R.id.opinionListVhContent).text = commentBean.content

        findViewById<ConstraintLayout>(R.id.opinionListReadLikeLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.opinionListReadLineLayout).setPadding(0, dimen(R.dimen.dp_10), 0, 0)
        // A count of zero shows the word label instead of "0"; onOpinionLikeComment repeats this
        // rule for later updates.
        if (commentBean.totalReply == 0) {
            findViewById<TextView>(R.id.opinionListRead).text = "评论"
        } else {
            findViewById<TextView>(R.id.opinionListRead).text = commentBean.totalReply.toString()
        }
        if (commentBean.totalLike == 0) {
            findViewById<TextView>(R.id.opinionListGreat).text = "点赞"
        } else {
            findViewById<TextView>(R.id.opinionListGreat).text = commentBean.totalLike.toString()
        }
        /* 弹窗内容 */
        commentContent.img = commentBean.headThumb
        commentContent.title = commentBean.name
        commentContent.content = commentBean.content
        likeNum = commentBean.totalLike
        commentNum = commentBean.totalReply
        if (commentBean.isLike == 1) {
            findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_great)
        } else {
            findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_dis_great)
        }

        // Text and icon behave the same. isLike changes only when a like or unlike response
        // returns code 1, so a tap that comes before that response sends the same request again.
        findViewById<TextView>(R.id.opinionListGreat).setOnClickListener {
            if (commentBean.isLike == 1) {
                mPresenter.unlikeComment(chapter_id!!, comment_id!!)
            } else {
                mPresenter.likeComment(chapter_id!!, comment_id!!)
            }
        }
        findViewById<ImageView>(R.id.opinionListGreatImg).setOnClickListener {
            if (commentBean.isLike == 1) {
                mPresenter.unlikeComment(chapter_id!!, comment_id!!)
            } else {
                mPresenter.likeComment(chapter_id!!, comment_id!!)
            }
        }
        if (commentBean.isTop == 1) {
            findViewById<ImageView>(R.id.opinionListVhRightImg).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.opinionListVhRightImg).visibility = View.GONE
        }
        if (isAppBarEx == 1){
            LogUtil.logChunked("阿明见解自动折叠")
            findViewById<AppBarLayout>(R.id.opinionDetailAppbar).setExpanded(false)
        }

        findViewById<LinearLayout>(R.id.opinionDetailLayout).setOnClickListener { //去查看课程详情
            // Types 1 to 3 open the course detail, multimedia chapter or video chapter screen; any
            // other type does nothing. Before the list loads, courseInfo still holds default
            // values.
            when (courseInfo.courseType) {
                1 -> {
                    startActivity<CourseDetailsActivity>(ZDActivity.key1 to courseInfo.courseId)
                }
                2 -> {
                    startActivity<ChapterMultiMediaActivity>(ZDActivity.key1 to courseInfo.chapterId.toString(),
                            ZDActivity.key3 to courseInfo.courseId.toString())
                }
                3 -> {
                    startActivity<VideoChapterActivity>(ZDActivity.key1 to courseInfo.chapterId, ZDActivity.key3 to courseInfo.courseId)
                }
            }
        }

        findViewById<TextView>(R.id.opinionDetailSend).setOnClickListener { //打开评论弹窗
            // A new content object is built so the values from a previously tapped reply do not
            // carry over; type 2 with uid "0" marks a comment on the opinion itself.
            commentContent = OpinionDetailContent()
            commentContent.img = commentBean.headThumb
            commentContent.title = commentBean.name
            commentContent.content = commentBean.content
            onStartDialogActivity(commentContent, 2,"0")
        }
        // The subscription is added to disposables and runs each time a reply in the pager posts
        // OpinionDetailItemCommentRx.
        RxUtil.subscribe(OpinionDetailItemCommentRx::class.java, disposables, {data -> //评论回复弹窗
            val uid = createDialogBuilder(this).getString(StorageKeys.uid)  //用户id
            this.uid = data.uid
            this.replyId = data.reply_id
            commentContent = OpinionDetailContent()
            commentContent.img = data.photo
            commentContent.title = data.name
            commentContent.content = data.content
            // Tapping one's own reply opens BottomDialogActivity for request 3, and its choice
            // returns as the "isC" extra; another user's reply opens the reply dialog directly.
            if (uid == data.uid){
                var opinionIntent = Intent(this, BottomDialogActivity::class.java)
                opinionIntent.putExtra("title","回复")
                startActivityForResult(opinionIntent, 3)
            }else{
                onStartDialogActivity(commentContent, 3,data.uid)
            }
        })
    }

    /* 拉起dialog弹窗，未登录时转去登录 */
    fun onStartDialogActivity(commentContent: OpinionDetailContent, commentType: Int,uid: String) {   //打开评论弹窗
        // An empty token means no login, so the auto-login flow opens instead of the dialog.
        var token = createDialogBuilder(this).getString(StorageKeys.token)
        if (token.isNotEmpty()) {
            val list: ArrayList<OpinionListUserComment> = ArrayList()
            var comment = OpinionListUserComment()
            comment.commentContent = commentContent
            // The dialog receives a one-element list whose only entry wraps the content being
            // answered.
            list.add(0, comment)
            LogUtil.logChunked("阿明见解详情：" + course_id + "--" + chapter_id + "--" + comment_id)
            val intent = Intent(this, ReadOpinionDialogActivity::class.java)
            intent.putExtra(ZDActivity.key1, course_id)
            intent.putExtra(ZDActivity.key2, chapter_id)
            intent.putParcelableArrayListExtra(ZDActivity.key3, list)
            intent.putExtra(ZDActivity.key4, commentType)
            // Here key5 carries the comment id, not the app-bar flag this screen reads on
            // entry.
            intent.putExtra(ZDActivity.key5,comment_id)
            intent.putExtra(ZDActivity.key6,uid)
            // Request 1: when it returns result code 1 with data, onActivityResult adds one to
            // commentNum.
            startActivityForResult(intent, 1)
        } else {
            onGetAutoLoginConfigActivity()
        }
    }

    fun onBindViewPage() {    //邦定VP和indicator
        val listTitle = ArrayList<String>()
        listTitle.add("评论")
        listTitle.add("赞")
        // Only the two ids are set here; the rest of OpinionDetailData stays default until the
        // list response arrives.
        var data = OpinionDetailData()
        adapter = OpinionDetailPagerAdapter(supportFragmentManager, data.apply {
            chapter_id = this@OpinionDetailActivity.chapter_id
            comment_id = this@OpinionDetailActivity.comment_id
        }, listTitle)
        findViewById<ViewPager>(R.id.opinionDetailVP).adapter = adapter
        // A limit of 2 keeps both tab pages alive when switching between them.
        findViewById<ViewPager>(R.id.opinionDetailVP).offscreenPageLimit = 2
        findViewById<ZzPagerIndicator>(R.id.opinionDetailIndicator).setViewPager(findViewById<ViewPager>(R.id.opinionDetailVP))
    }

    /**
     * Only the back key is handled, and false is returned even then.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("commentId",comment_id.toInt())
            intent.putExtra("replyNum",commentNum)
            intent.putExtra("likeNum",likeNum)
            intent.putExtra("is_like",commentBean.isLike)
            this.setResult(1, intent)
            onBack()
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1 && requestCode == 1 && data != null) {  //发送评论
            LogUtil.logChunked("阿明comment返回刷新评论内容")
            // Pre-increment updates the counter before it is shown: 4 replies become 5 and the
            // label reads "5".
            onOpinionLikeComment((++commentNum).toString(), likeNum.toString())
            RxUtil.post(OpiniondetailCommentRx(true))    //刷新列表评论
        } else if (resultCode == 3 && requestCode == 3 && data != null) {   //回复见解
            // 1 reopens the reply dialog for the stored author, 2 deletes the reply stored in
            // replyId, and any other value does nothing.
            val chooseX = data!!.getIntExtra("isC",0)
            when(chooseX){
                1 -> {
                    onStartDialogActivity(commentContent,3,uid)
                }
                2 -> {  //删除评论
                    LogUtil.logChunked("阿明comment返回刷新评论内容---删除回复")
                    activityShowState = true
                    mPresenter.deleteComment(replyId)
                }
            }
        }
    }

    /**
     * Counts arrive as text, so the zero check compares against the exact string "0".
     */
    fun onOpinionLikeComment(commentNum: String, likeNum: String) {
        LogUtil.logChunked("阿明见解详情刷新评论和点赞数量" + likeNum)
        val listTitle = ArrayList<String>()
        if (commentNum == "0") {
            findViewById<TextView>(R.id.opinionListRead).text = "评论"
        } else {
            findViewById<TextView>(R.id.opinionListRead).text = commentNum
        }
        if (likeNum == "0") {
            findViewById<TextView>(R.id.opinionListGreat).text = "点赞"
        } else {
            findViewById<TextView>(R.id.opinionListGreat).text = likeNum
        }
        // Titles carry their counts, e.g. 5 replies and 3 likes give "评论5" and "赞3".
        listTitle.add("评论" + commentNum)
        listTitle.add("赞" + likeNum)
        // Before any list response, detailResult is a default object, so the adapter receives its
        // default data.
        adapter?.updateData(detailResult?.data, listTitle)
        // The indicator is bound again so it reads the new titles from the adapter.
        findViewById<ZzPagerIndicator>(R.id.opinionDetailIndicator).setViewPager(findViewById<ViewPager>(R.id.opinionDetailVP))
    }

    /*领取评论列表*/
    override fun onResponseCommentList(result: OpinionDetailResult) {
        var resultE = result
        // Any code other than 1 leaves the screen as it was, with no message.
        if (resultE!!.code == 1) {
            LogUtil.logChunked("阿明见解详情，这是content内容")
            detailResult = resultE!!
            courseInfo = resultE!!.data.courseInfo
            findViewById<MyImageView>(R.id.opinionDetailImg).setImageURI(courseInfo.masterImgUrl, false, true)
            findViewById<TextView>(R.id.opinionDetailCourseTitle).text = "${courseInfo.chapterSort} | ${courseInfo.chapterTitle}"
            findViewById<TextView>(R.id.opinionDetailCourseSub).text = courseInfo.teacherName.toString()
            if (courseInfo.teacherTitle.isNotEmpty()){
                findViewById<View>(R.id.opinionDetailCourseSubView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.opinionDetailCourseSubTx).text = courseInfo.teacherTitle
            }else{
                findViewById<View>(R.id.opinionDetailCourseSubView).visibility = View.GONE
            }
            val list: MutableList<String> = mutableListOf<String>()
            list.add("评论${resultE!!.data.replyNum}")
            list.add("赞${resultE!!.data.likeNum}")
            // The ids are copied onto the response data so the adapter's pages receive them along
            // with the lists.
            resultE!!.data.comment_id = comment_id
            resultE!!.data.chapter_id = chapter_id
            // Replaces the placeholder adapter from onBindViewPage, now with counts in the titles.
            adapter = OpinionDetailPagerAdapter(supportFragmentManager, resultE!!.data, list)
            findViewById<ViewPager>(R.id.opinionDetailVP).adapter = adapter
            findViewById<ViewPager>(R.id.opinionDetailVP).offscreenPageLimit = 2
            findViewById<ZzPagerIndicator>(R.id.opinionDetailIndicator).setViewPager(findViewById<ViewPager>(R.id.opinionDetailVP))
        }
    }

    /*删除评论回复*/
    override fun onResponseOpinionDeleteComment(result: SMResult) {
        if (result!!.code == 1) {
            LogUtil.logChunked("阿明删除评论回复刷新数据")
            // Drops the counter before redrawing: 5 replies become 4. The check below sets the
            // same header label that onOpinionLikeComment has just set.
            commentNum--
            onOpinionLikeComment(commentNum.toString(),likeNum.toString())
            // The same refresh event is posted after a new comment is sent.
            RxUtil.post(OpiniondetailCommentRx(true))
            if (commentNum == 0) {
                findViewById<TextView>(R.id.opinionListRead).text = "评论"
            } else {
                findViewById<TextView>(R.id.opinionListRead).text = commentNum.toString()
            }
            ToastHelper.showCustomIcon(this, "删除成功", R.mipmap.icon_toast_yes)
        } else {
            // On failure the counter is left unchanged and the server's message is shown.
            ToastHelper.showText(result!!.message)
        }
    }

    /*点赞*/
    override fun onResponseOpinionLike(result: SMResult) {
        if (result!!.code == 1) {
            commentBean.isLike = 1
            findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_great)
            // Pre-increment: 3 likes become 4 and the label reads "4".
            findViewById<TextView>(R.id.opinionListGreat).text = (++likeNum).toString()
            // The reply count for the tab comes from detailResult, the value loaded with the list,
            // not from commentNum.
            onOpinionLikeComment(detailResult!!.data.replyNum.toString(), likeNum.toString())
            // The flag carried by the event tells subscribers whether this was a like (true) or an
            // unlike (false).
            RxUtil.post(OpinionDetailLikeRx(true))
        }
    }

    /*去掉点赞*/
    override fun onResponseOpinionUNLike(result: SMResult) {
        if (result!!.code == 1) {
            commentBean.isLike = 0
            findViewById<ImageView>(R.id.opinionListGreatImg).setImageResource(R.mipmap.icon_opinion_dis_great)
            // Pre-decrement: 4 likes become 3 before the label is set.
            findViewById<TextView>(R.id.opinionListGreat).text = (--likeNum).toString()
            onOpinionLikeComment(detailResult!!.data.replyNum.toString(), likeNum.toString())
            RxUtil.post(OpinionDetailLikeRx(false))
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers the screen name with the base class each time the activity becomes visible.
        setActivityName("OpinionDetailActivity")
    }

}
