/*
 * Runs a course chapter's opinion screen. It inflates the layout through CourseOpinionUi, reads
 * the chapter and course ids from the launching intent, and builds a two-tab pager whose fragments
 * get those ids through one shared OpinionListData. Results from child activities are turned into
 * RxUtil events for the fragments. An RxUtil subscription keeps the title's comment count current.
 */
package com.obviren.university.app.app.tab.course.course_opinion

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListData
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshBean
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionRefreshCommentNum
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionResult
import com.obviren.university.app.app.tab.course.course_opinion.read_opinion.ReadOpinionDialogActivity
import com.obviren.university.app.util.AppConfig
import kotlinx.android.synthetic.main.activity_course_opinion.*
import org.jetbrains.anko.dimen
import org.jetbrains.anko.setContentView

class CourseOpinionActivity: BaseJMActivity<CourseOpinionContract.View2, CourseOpinionContract.Presenter>(),CourseOpinionContract.View2{
    override var mPresenter:CourseOpinionContract.Presenter = CourseOpinionPresenter(request)

    var chapter_id: String = ""
    var course_id: String = ""
    /**
     * The single data object handed to the pager adapter; both fragments are bound to this same
     * instance.
     */
    var opResult = OpinionListData()

    lateinit var ui: CourseOpinionUi<CourseOpinionActivity>

    var adapter: CourseOpinionPagerAdapter? = null

    fun onBindViewPage() {
        // These tags set both the page titles and the page count: '默认' (default) for position 0
        // and '最新' (newest) for position 1.
        var tags = mutableListOf<String>()
        tags.add("默认")
        tags.add("最新")
        LogUtil.logChunked("小林见解：章节id--" + chapter_id)
        // The ids must already be read from the intent, which is why onCreate calls this method
        // only after setting them.
        opResult.chapter_id = chapter_id
        opResult.course_id = course_id
        adapter = CourseOpinionPagerAdapter(supportFragmentManager, opResult, tags)
        opinionViewPager.adapter = adapter
        opinionViewPager.offscreenPageLimit = 2
        opinionVPIndeicator.setIndicatorLayoutLeftPadding(dimen(R.dimen.dp_60))
        opinionVPIndeicator.setViewPager(opinionViewPager)

        //评价课程
        courseOpinionReadEt.setOnClickListener {
            // An empty stored token means no login, so the user is sent to
            // onGetAutoLoginConfigActivity instead of the opinion editor.
            if (createDialogBuilder().getString(StorageKeys.token).isNotEmpty()) {
                var it = Intent(this, ReadOpinionDialogActivity::class.java)
                it.putExtra(ZDActivity.key1, course_id)
                it.putExtra(ZDActivity.key2, chapter_id)
                // The cast needs AppConfig.opinionCommentList to be an ArrayList at runtime; any
                // other list type throws here.
                it.putParcelableArrayListExtra(ZDActivity.key3, AppConfig.opinionCommentList as ArrayList<Parcelable>)
                it.putExtra(ZDActivity.key4, 1)
                // Request code 2 matches the requestCode and resultCode 2 check in
                // onActivityResult.
                startActivityForResult(
                    it,
                    2
                )
            } else {
                onGetAutoLoginConfigActivity()
            }
        }

        opinionBackImg.setOnClickListener { onBack()
        }

        //评论数变化时更新标题
        RxUtil.subscribe(OpinionRefreshCommentNum::class.java,disposables){
            opinionTitle.text = "见解（${it.commentNum}）"
        }

    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = CourseOpinionUi()
        ui.setContentView(this)

        // A missing extra turns into the text "null" through toString(). Here key1 holds the
        // chapter and key2 the course, while the editor launch above puts the course under key1.
        chapter_id = intent.getStringExtra(ZDActivity.key1).toString()
        course_id = intent.getStringExtra(ZDActivity.key2).toString()

        onBindViewPage()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Umeng share SDK before the opinion-specific checks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2 && requestCode == 2 && data != null) {
            LogUtil.logChunked("小林readOpinion返回刷新发布内容")
            // Posts a fixed string on the RxUtil bus for whichever subscriber reacts to the editor
            // returning.
            RxUtil.post("2131363813")
        }
        // Values missing from data default to 0. They are repacked into OpinionRefreshBean so a
        // list subscriber can update one comment's replies, likes and like state.
        if (resultCode == 1 && requestCode == 1 && data != null) {
            LogUtil.logChunked("小林见解详情返回刷新见解内容list")
            var commentId = data.getIntExtra("commentId", 0)
            var replyNum = data.getIntExtra("replyNum", 0)
            var likeNum = data.getIntExtra("likeNum", 0)
            var isLike = data.getIntExtra("is_like", 0)
            RxUtil.post(OpinionRefreshBean(commentId, replyNum, likeNum, isLike))
        }
    }

    override fun onResponseOpinionList(result: OpinionResult) {
        if (result.code == 1) {
            LogUtil.logChunked("小林opinion刷新vp更新dialog内容")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        activityName = "CourseOpinionActivity"
    }
}
