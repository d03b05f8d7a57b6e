/*
 * Runs a parents' questionnaire as a horizontal row of pages, one question per page, for one of
 * three evaluation types read from the launching intent. initView wires the buttons and the list
 * adapter and asks the presenter for the questions. onResponseEvalutionParents fills the list and,
 * when AppConfig already holds answers for the type, ticks the saved options and jumps past them.
 * Progress is shared through AppConfig: a per-type answer map and a per-type position field, which
 * item clicks, the previous button and the exit dialog update or reset. Finishing the last
 * question sends the answers to QuestionSuccessActivity, while pausing passes them to storage and
 * opens QuestionSaveActivity.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_save.QuestionSaveActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.QuestionSuccessActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.dialog.ZDDialogBottomResult
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.dialog.general.BottomGeneralDialog

import app.json.toJsonString

import kotlinx.android.synthetic.main.activity_parents_question_ui.*

class ParentsQuestionActivity : BaseJMActivity<ParentsQuestionContract.ParentsQuestionView, ParentsQuestionContract.ParentsQuestionPresenter>(), ParentsQuestionContract.ParentsQuestionView {

    // Built from the base class's request when the activity is constructed.
    override var mPresenter: ParentsQuestionContract.ParentsQuestionPresenter = ParentsQuestionPresenter(request)

    // Zero-based adapter position of the page on screen; the previous button is shown only while
    // it is above 0.
    var nowPosition = 0
    // Read from intent key2; the description dialog appears only when it is 0, which includes an
    // absent extra.
    var source = 0
    // Set only from a successful response, so a click before loading can never take the finishing
    // branch.
    var parentsData: ParentsQuestionData? = null
    private var adapter: DiffRecyclerAdapter<ParentsQuestionBean>? = null

    // One-based number of the question on screen, shown in parentsQuestionNum; a click while it
    // equals questionNum ends the evaluation.
    var nowSort = 1
    /**
     * 1-好爸爸检测
     * 2-好妈妈检测
     * 3-孩子关爱度检测
     */
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parents_question_ui)
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_gray_f3)
                .navigationBarColor(R.color.color_theme)
                .init()
        initView()
    }

    private fun initView() {
        // The loading state stays until the response handler calls showContent or showStatus.
        parentsQuestionStatusView.showLoading()
        // A missing extra yields 0, which matches none of the per-type branches, so no title is
        // set and no answer map is used.
        type = intent.getIntExtra(ZDActivity.key1, 0)
        source = intent.getIntExtra(ZDActivity.key2, 0)

        when(type) {
            1 -> {
                parentsQuestionTitle.text = "好爸爸测评"
            }
            2 -> {
                parentsQuestionTitle.text = "好妈妈测评"

            }
            3 -> {
                parentsQuestionTitle.text = "孩子关爱度测评"

            }
        }

        // The on-screen back button opens the same confirmation as the hardware back key.
        parentsQuestionBack.setOnClickListener {
            showExitDialog()
        }

        // Pausing wraps the type's whole answer map in ParentsQuestionSaveResult and passes it,
        // with the current time in milliseconds, to putObject and putLong2 under that type's keys.
        parentsQuestionPause.setOnClickListener {
            when(type) {
                1 -> {
                    val success = ParentsQuestionSaveResult()
                    success.result = AppConfig.successMapOne
                    createDialogBuilder(this@ParentsQuestionActivity).putObject(StorageKeys.fatherAnswer, success)
                    createDialogBuilder(this@ParentsQuestionActivity).putLong2(StorageKeys.fatherAnswerTime, System.currentTimeMillis())
                }
                2 -> {
                    val success = ParentsQuestionSaveResult()
                    success.result = AppConfig.successMapTwo
                    createDialogBuilder(this@ParentsQuestionActivity).putObject(StorageKeys.motherAnswer, success)
                    createDialogBuilder(this@ParentsQuestionActivity).putLong2(StorageKeys.motherAnswerTime, System.currentTimeMillis())
                }
                3 -> {
                    val success = ParentsQuestionSaveResult()
                    success.result = AppConfig.successMapThree
                    createDialogBuilder(this@ParentsQuestionActivity).putObject(StorageKeys.babyCaringAnswer, success)
                    createDialogBuilder(this@ParentsQuestionActivity).putLong2(StorageKeys.babyCaringAnswerTime, System.currentTimeMillis())
                }
            }

            // This screen closes before QuestionSaveActivity is started, and that activity
            // receives the type under key1.
            onBack()

            ActivityLauncher.startActivity(this,QuestionSaveActivity::class.java,Pair(ZDActivity.key1,type))
        }
        // Requests the question list for the type, sent as a string, e.g. 2 becomes "2".
        mPresenter.loadParentsQuestions(type.toString())

        // Scrolling is disabled, so swiping can't change pages; only the scrollToPosition calls in
        // this class move between questions.
        val manager = object : LinearLayoutManager(this@ParentsQuestionActivity, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        parentsQuestionRecyclerView.layoutManager = manager

        parentsQuestionRecyclerView.adapter = adapter

        // The delegate draws each question for the type; its listener receives the tapped page's
        // position and a sort index.
        val delegate = ParentsQuestionAdapter(type)
        delegate.setOnClickInterface(object : ParentsQuestionAdapter.OnSortClickListener {
            override fun onItemClick(position: Int, sortIndex: Int) {

                Thread.sleep(300)

                //当选完最后一题
                if (parentsData != null && parentsData!!.questionNum == nowSort) {


                    // Reached when the current number equals questionNum, e.g. question 10 of 10.
                    // Each map entry becomes one ParentsSuccessPost of the entry key and the entry
                    // value's key, in the map's insertion order.
                    var list = ArrayList<ParentsSuccessPost>()
                    when (type) {
                        1 -> {
                            for (item in AppConfig.successMapOne) {
                                list.add(ParentsSuccessPost(item.key, item.value.key))
                            }
                            // The paused copy, the in-memory map and the position field are all
                            // cleared, so a later run of this type starts at question 1.
                            createDialogBuilder(this@ParentsQuestionActivity).remove2(StorageKeys.fatherAnswer)
                            AppConfig.successMapOne = LinkedHashMap()
                            AppConfig.selectedIndex = 0
                        }
                        2 -> {
                            for (item in AppConfig.successMapTwo) {
                                list.add(ParentsSuccessPost(item.key, item.value.key))
                            }
                            createDialogBuilder(this@ParentsQuestionActivity).remove2(StorageKeys.motherAnswer)
                            AppConfig.successMapTwo = LinkedHashMap()
                            AppConfig.pageCount = 0
                        }
                        3 -> {
                            for (item in AppConfig.successMapThree) {
                                list.add(ParentsSuccessPost(item.key, item.value.key))
                            }
                            createDialogBuilder(this@ParentsQuestionActivity).remove2(StorageKeys.babyCaringAnswer)
                            AppConfig.successMapThree = LinkedHashMap()
                            AppConfig.questionIndex = 0
                        }
                    }
                    LogUtil.logChunked("答案json:${list.toJsonString()}")

                    //跳转成功页面
                    ActivityLauncher.startActivity(
                            this@ParentsQuestionActivity, QuestionSuccessActivity::class.java,
                            Pair(ZDActivity.key1, type), Pair(ZDActivity.key2, list.toJsonString()))
                    // Leaves after launching the success page, which gets the type under key1 and
                    // the answer list as JSON under key2.
                    onBack()
                } else {
                    // Advancing: position 2 with sortIndex 3 gives nowSort 4 and nowPosition 3,
                    // and the list then scrolls to page 3.
                    nowSort = sortIndex + 1
                    parentsQuestionNum.text = "$nowSort"
                    nowPosition = position + 1

                    if (nowPosition != 0) {
                        parentsQuestionUpTv.visibility = View.VISIBLE
                    } else {
                        //隐藏上一题
                        parentsQuestionUpTv.visibility = View.GONE
                    }
                    parentsQuestionRecyclerView.scrollToPosition(position + 1)

                    // Stores the new position in the AppConfig field for this type; the exit
                    // dialog and the finishing branch reset it to 0.
                    when (type) {
                        1 -> {
                            AppConfig.selectedIndex = nowPosition
                        }

                        2 -> {
                            AppConfig.pageCount = nowPosition
                        }
                        3 -> {
                            AppConfig.questionIndex = nowPosition
                        }
                    }
                }
            }
        })
        // Starts with an empty list that the response handler replaces with the questions; the
        // diff callback matches items by id.
        adapter = DiffRecyclerAdapter<ParentsQuestionBean>(this,delegate).bindTo(parentsQuestionRecyclerView).setData(ArrayList()).setDiffCallback(QuestionDiffCallback())
        parentsQuestionRecyclerView.setNestedScrollingEnabled(false);

        // Steps back one page: with nowPosition 3 and nowSort 4 the list scrolls to page 2,
        // leaving nowPosition 2 and nowSort 3. Reaching page 0 hides the button.
        parentsQuestionUpTv.setOnClickListener {

            nowSort--
            parentsQuestionNum.text = "$nowSort"
            parentsQuestionRecyclerView.scrollToPosition(nowPosition - 1)
            nowPosition--
            if (nowPosition != 0) {
                parentsQuestionUpTv.visibility = View.VISIBLE
            } else {
                //隐藏上一题
                parentsQuestionUpTv.visibility = View.GONE
            }
            when (type) {
                1 -> {
                    AppConfig.selectedIndex = nowPosition
                }

                2 -> {
                    AppConfig.pageCount = nowPosition
                }
                3 -> {
                    AppConfig.questionIndex = nowPosition
                }
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // The back key is consumed and routed to the exit dialog, so this screen never closes
        // straight from it.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()

            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 退出时弹窗
     */
    private fun showExitDialog() {
        val dialog = ExitDialog(this, "确定要退出测评吗？", "取消", "确定")
        dialog.show()
        // Made non-cancelable, so the back key can't dismiss it and one of the two callbacks has
        // to run.
        dialog.setCancelable(false)
        dialog.callback = QuestionExitListener(dialog, this)
    }

    /**
     * 测评说明弹窗
     */
    private fun showDescDialog(content: String) {

        // Shows the evaluation's desc text with one button, whose callback only dismisses the
        // dialog.
        val dialog = BottomGeneralDialog(this, ZDDialogBottomResult(content, "知道了"))
        dialog.show()
        dialog.callback = QuestionResultListener(dialog)
    }

    // onConfirm only closes the dialog, so the evaluation stays open. onCancel discards the type's
    // in-memory answers and position and then leaves the screen, without touching the paused copy
    // under the storage keys.
    class QuestionExitListener(private val dialog: ExitDialog, private val parentsQuestionActivity: ParentsQuestionActivity) : ExitDialogCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()

            when (parentsQuestionActivity.type) {
                1 -> {
                    AppConfig.successMapOne = LinkedHashMap()
                    AppConfig.selectedIndex = 0
                }

                2 -> {
                    AppConfig.successMapTwo = LinkedHashMap()
                    AppConfig.pageCount = 0
                }

                3 -> {
                    AppConfig.successMapThree = LinkedHashMap()
                    AppConfig.questionIndex = 0
                }
            }

            parentsQuestionActivity.onBack()
        }
    }

    class QuestionResultListener(private val dialog: BottomGeneralDialog) : ZDDialogCallback {

        override fun onConfirm() {
            dialog.dismiss()
        }
    }

    // Only code 1 with non-null data counts as success; anything else shows the status view
    // instead of the questions.
    override fun onResponseEvalutionParents(result: ParentsQuestionResult) {
        if (result.code == 1 && result.data != null) {
            parentsQuestionStatusView.showContent()
            parentsData = result.data
            if (parentsData != null) {

                if (source == 0) {
                    showDescDialog(parentsData!!.desc)
                }

                // The counter starts at 1 of questionNum, e.g. 1 and /20, and the restore branch
                // below may overwrite it.
                parentsQuestionNum.text = "1"
                parentsQuestionTotal.text = "/${parentsData?.questionNum}"
            }
            //加载上次答完的
            when (type) {
                // Restore: with 3 saved answers, nowSort becomes 4 and nowPosition 3. Each saved
                // entry ticks option pos of the question with the same id, and the list scrolls to
                // page 3, the fourth question.
                1 -> {
                    if (AppConfig.successMapOne.isNotEmpty()) {
                        nowSort = AppConfig.successMapOne.size + 1
                        parentsQuestionNum.text = "${nowSort}"
                        nowPosition = nowSort - 1

                        if (AppConfig.successMapOne.size != 0) {
                            parentsQuestionUpTv.visibility = View.VISIBLE
                        } else {
                            //隐藏上一题
                            parentsQuestionUpTv.visibility = View.GONE
                        }
                        if (AppConfig.successMapOne.isNotEmpty()) {

                            // Every question is compared with every saved entry; an entry whose
                            // key matches no question id ticks nothing.
                            for (item in parentsData!!.list.withIndex()) {
                                for (select in AppConfig.successMapOne) {
                                    if (item.value.id == select.key) {
                                        parentsData!!.list[item.index].option[select.value.pos].isSelect = true
                                    }
                                }
                            }

                        }
                        // The list is replaced and fully redrawn before scrolling, so the restored
                        // ticks are visible on the target page.
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                        parentsQuestionRecyclerView.scrollToPosition(nowSort - 1)
                    } else {
                        // With no saved answers the list loads unchanged and stays at question 1.
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                }
                // Same restore as type 1, but reading successMapTwo.
                2 -> {
                    if (AppConfig.successMapTwo.isNotEmpty()) {
                        nowSort = AppConfig.successMapTwo.size + 1
                        parentsQuestionNum.text = "${nowSort}"
                        nowPosition = nowSort - 1

                        if (AppConfig.successMapTwo.size != 0) {
                            parentsQuestionUpTv.visibility = View.VISIBLE
                        } else {
                            //隐藏上一题
                            parentsQuestionUpTv.visibility = View.GONE
                        }
                        if (AppConfig.successMapTwo.isNotEmpty()) {

                            for (item in parentsData!!.list.withIndex()) {
                                for (select in AppConfig.successMapTwo) {
                                    if (item.value.id == select.key) {
                                        parentsData!!.list[item.index].option[select.value.pos].isSelect = true
                                    }
                                }
                            }

                        }
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                        parentsQuestionRecyclerView.scrollToPosition(nowSort - 1)
                    } else {
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                }
                // Same restore as type 1, but reading successMapThree.
                3 -> {
                    if (AppConfig.successMapThree.isNotEmpty()) {
                        nowSort = AppConfig.successMapThree.size + 1
                        parentsQuestionNum.text = "${nowSort}"
                        nowPosition = nowSort - 1

                        if (AppConfig.successMapThree.size != 0) {
                            parentsQuestionUpTv.visibility = View.VISIBLE
                        } else {
                            //隐藏上一题
                            parentsQuestionUpTv.visibility = View.GONE
                        }
                        if (AppConfig.successMapThree.isNotEmpty()) {

                            for (item in parentsData!!.list.withIndex()) {
                                for (select in AppConfig.successMapThree) {
                                    if (item.value.id == select.key) {
                                        parentsData!!.list[item.index].option[select.value.pos].isSelect = true
                                    }
                                }
                            }

                        }
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                        parentsQuestionRecyclerView.scrollToPosition(nowSort - 1)
                    } else {
                        adapter?.updateData(parentsData!!.list)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        } else {
            // The question list stays empty and parentsData stays null, so clicks can't reach the
            // finishing branch.
            parentsQuestionStatusView.showStatus()
        }
    }

    // Items are the same question when their ids match, and every changed pair gets the constant
    // payload 1.
    class QuestionDiffCallback : DiffCallback<ParentsQuestionBean> {
        override fun areItemsTheSame(oldItem: ParentsQuestionBean, newItem: ParentsQuestionBean) = oldItem.id == newItem.id
        override fun getChangePayload(oldItem: ParentsQuestionBean, newItem: ParentsQuestionBean):Any? = 1
    }

}
