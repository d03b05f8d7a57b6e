/*
 * Shows the intro screen for one of three parent evaluations, chosen by the integer extra under
 * ZDActivity.key1, and starts or resumes that test. onCreate fills the title, picture and texts
 * for the chosen kind and wires the back and start buttons. On start, a user with no stored token
 * is sent to onGetAutoLoginConfigActivity. Otherwise the saved answers for that kind decide
 * between two screens: ParentsQuestionActivity for a fresh test, or QuestionSaveActivity with the
 * saved answers placed in AppConfig.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_save.QuestionSaveActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsQuestionActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsQuestionSaveResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher

/**
 * Typed on ParentsEvaluationContract's View2 and Presenter, and acts as the View2 itself.
 */
class ParentsEvaluationActivity : BaseJMActivity<ParentsEvaluationContract.View2, ParentsEvaluationContract.Presenter>(), ParentsEvaluationContract.View2 {
    /**
     * The presenter is built during field initialisation, using the request manager from
     * request.
     */
    override var mPresenter: ParentsEvaluationContract.Presenter = ParentsEvaluationPresenter(request)

    /**
     * The view argument is ignored; the back arrow only calls onBack.
     */
    private fun onBackClicked(view: View) {
        onBack()
    }

    /**
     * name is the kind read in onCreate. Any value other than 1 to 3 passes the token check and
     * then does nothing. The three branches differ only in their storage keys and in the AppConfig
     * map they fill.
     */
    private fun onStartClicked(name: Int, view: View) {
        if (createDialogBuilder(this).getString2(StorageKeys.token).isEmpty()) {
            onGetAutoLoginConfigActivity()
            return
        }
        // Saved answers older than one day are discarded and the test starts over
        when (name) {
            // Kind 1 uses fatherAnswer for the answers, fatherAnswerTime for the save time and
            // successMapOne.
            1 -> {
                val result = createDialogBuilder(this).getObject(StorageKeys.fatherAnswer, ParentsQuestionSaveResult::class.java)
                LogUtil.logChunked("是否存在好爸爸测评数据：${result}")
                if (result != null) {
                    // The stored time is compared with System.currentTimeMillis(), so it is read
                    // as milliseconds.
                    val aLong = createDialogBuilder(this).getLong2(StorageKeys.fatherAnswerTime)
                    // 86400000 is 24 × 60 × 60 × 1000. Answers saved 25 hours ago give 90000000,
                    // which is larger, so they are removed. Answers saved 23 hours ago give
                    // 82800000 and are resumed.
                    if (System.currentTimeMillis() - aLong > 86400000L) {
                        // Only the answers are removed. The time key is read again only once
                        // answers exist.
                        createDialogBuilder(this).remove2(StorageKeys.fatherAnswer)
                        // An empty linked map replaces any answers left in AppConfig by an earlier
                        // run before the new test opens.
                        AppConfig.successMapOne = linkedMapOf()
                        ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                    } else {
                        // Resuming puts the saved result map into AppConfig.successMapOne before
                        // opening QuestionSaveActivity with the same kind.
                        AppConfig.successMapOne = result.result
                        ActivityLauncher.startActivity(this, QuestionSaveActivity::class.java, ZDActivity.key1 to name)
                    }
                } else {
                    // With nothing saved, the test opens directly and successMapOne is left as it
                    // is.
                    ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                }
            }
            // Kind 2 repeats the same flow with the motherAnswer and motherAnswerTime keys and
            // successMapTwo.
            2 -> {
                val result = createDialogBuilder(this).getObject(StorageKeys.motherAnswer, ParentsQuestionSaveResult::class.java)
                LogUtil.logChunked("是否存在好妈妈测评数据：${result}")
                if (result != null) {
                    val aLong = createDialogBuilder(this).getLong2(StorageKeys.motherAnswerTime)
                    if (System.currentTimeMillis() - aLong > 86400000L) {
                        createDialogBuilder(this).remove2(StorageKeys.motherAnswer)
                        AppConfig.successMapTwo = linkedMapOf()
                        ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                    } else {
                        AppConfig.successMapTwo = result.result
                        ActivityLauncher.startActivity(this, QuestionSaveActivity::class.java, ZDActivity.key1 to name)
                    }
                } else {
                    ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                }
            }
            // Kind 3 repeats it with the babyCaringAnswer and babyCaringAnswerTime keys and
            // successMapThree.
            3 -> {
                val result = createDialogBuilder(this).getObject(StorageKeys.babyCaringAnswer, ParentsQuestionSaveResult::class.java)
                LogUtil.logChunked("是否存在孩子关爱度测评数据：${result}")
                if (result != null) {
                    val aLong = createDialogBuilder(this).getLong2(StorageKeys.babyCaringAnswerTime)
                    if (System.currentTimeMillis() - aLong > 86400000L) {
                        createDialogBuilder(this).remove2(StorageKeys.babyCaringAnswer)
                        AppConfig.successMapThree = linkedMapOf()
                        ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                    } else {
                        AppConfig.successMapThree = result.result
                        ActivityLauncher.startActivity(this, QuestionSaveActivity::class.java, ZDActivity.key1 to name)
                    }
                } else {
                    ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to name)
                }
            }
        }
    }

    /**
     * setContentView must run before the findViewById calls, or they return null and the listener
     * setup fails.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parents_evaluation)
        findViewById<ImageView>(R.id.activity_base_back)
                .setOnClickListener { view -> onBackClicked(view) }
        findViewById<View>(R.id.activity_base_line).visibility = View.GONE
        // The kind defaults to 0 when the extra is absent. 0 matches no branch, so the layout's
        // own texts and picture remain.
        val name = intent.getIntExtra(ZDActivity.key1, 0)
        when (name) {
            1 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "好爸爸测评"
                findViewById<ImageView>(R.id.parentsEvaluationImg).setImageResource(R.mipmap.icon_evaluation_answer_good_father)
                findViewById<TextView>(R.id.parentsEvaluationText1).text = "“爸爸”这个角色，是从什么时候开始，以何种方式对孩子的心理、人格发育产生影响的呢？"
                findViewById<TextView>(R.id.parentsEvaluationText2).text = "家庭中，爸爸的位置在哪里？\n 爸爸的职责是什么？\n爸爸究竟该如何陪伴孩子成长才是好爸爸？\n来吧，跟着艾洛一起来测试一下吧。"
                findViewById<TextView>(R.id.parentsEvaluationText3).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "好妈妈测评"
                findViewById<ImageView>(R.id.parentsEvaluationImg).setImageResource(R.mipmap.icon_evaluation_answer_good_mother)
                findViewById<TextView>(R.id.parentsEvaluationText1).text = "“妈妈”这个角色，是从什么时候开始，以何种方式对孩子的心理、人格发育产生影响的呢？"
                findViewById<TextView>(R.id.parentsEvaluationText2).text = "家庭中，妈妈的位置在哪里？\n 妈妈的职责是什么？\n妈妈究竟该如何陪伴孩子成长才是好妈妈？\n来吧，跟着艾洛一起来测试一下吧。"
                findViewById<TextView>(R.id.parentsEvaluationText3).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "孩子关爱度测评"
                findViewById<ImageView>(R.id.parentsEvaluationImg).setImageResource(R.mipmap.icon_evaluation_answer_caring_baby)
                findViewById<TextView>(R.id.parentsEvaluationText1).text = "做了爸爸妈妈以后，所有的眼光都落在孩子身上，所有的爱都围绕着孩子转。"
                // Only kind 3 sets line spacing here: extra spacing of dpToPx(0) pixels and
                // multiplier 1. Kinds 1 and 2 keep the layout's spacing.
                findViewById<TextView>(R.id.parentsEvaluationText2).setLineSpacing(with(ViewExtensions) { this@ParentsEvaluationActivity.dpToPx(0) }.toFloat(), 1f)
                findViewById<TextView>(R.id.parentsEvaluationText2).text = "希望孩子像一棵小树苗一样茁壮成长。可是成长需要有方法，关爱需要有技巧，你真的关爱你的孩子吗？"
                // Kinds 1 and 2 hide this third text view. Kind 3 shows it and moves the closing
                // invitation line into it.
                findViewById<TextView>(R.id.parentsEvaluationText3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.parentsEvaluationText3).text = "来吧，跟着艾洛一起来测试一下吧。"
            }
        }
        // The listener captures name, so the start button acts on the kind read at creation.
        findViewById<TextView>(R.id.parentsEvaluationStart).setOnClickListener { view -> onStartClicked(name, view) }
    }
}
