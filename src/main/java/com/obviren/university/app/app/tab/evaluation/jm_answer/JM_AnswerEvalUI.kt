/*
 * Builds an evaluation screen with Anko and drives it from events on the RxUtil bus. The content
 * holds two stacked panels: a question list under a progress bar, and a pause panel with the
 * baby's picture, name and resume and restart buttons. The code shows only one panel at a time.
 * onBindView must run after the views are built and before any bus event is handled, because it
 * sets evalResult, the layout manager and the adapter that the handlers use. Each answer event is
 * stored in EvalData.answerList and moves the list one page forward; the answer to the last
 * question instead submits through the callback.
 */
package com.obviren.university.app.app.tab.evaluation.jm_answer

import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zd.university.library.ContextUtils
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.BaseAnkoUI
import com.obviren.university.app.R
import com.obviren.university.app.UserPrefs
import com.obviren.university.app.app.tab.evaluation.BabyInfo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopic
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopicTow
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoTo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoToResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResultList
import com.obviren.university.app.app.tab.evaluation.jm_answer.JM_AnswerEvalContract.CourseDetailsListener
import com.obviren.university.app.util.EvalData
import com.obviren.university.app.util.adapter.ItemAdapter
import com.obviren.university.app.util.adapter.ItemComparator
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.a_2
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalProgressBar
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * callback receives the back, pause, restart and submit actions. disposable is handed to every
 * RxUtil subscription and to the page view holder.
 */
class JM_AnswerEvalUI<T>(var callback: CourseDetailsListener, var disposable: a_2) : BaseAnkoUI<T>() {
    /**
     * Builds a white bar of activity_title_size height. Tapping the back icon calls
     * callback.onBackfinsh(), and the fixed title is centred both ways.
     */
    override fun createTitleView(context: Context): LinearLayout = with(context) {
        verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { callback.onBackfinsh() }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView() {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "0~6岁婴幼儿发展评估"
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
        }
    }

    /**
     * Both panels sit in one RelativeLayout that fills the screen, so they overlap and only their
     * visibility decides which one is seen.
     */
    override fun createContentView(context: Context): LinearLayout = with(context) {
        verticalLayout {
            relativeLayout {
                rcLayout = verticalLayout {
                    // The 6 dp bar is reset to 1 in onBindView, which also sets its max.
                    this@JM_AnswerEvalUI.progressBar = horizontalProgressBar {
                        this.setProgressDrawable(ContextUtils.getDrawable(context, R.drawable.bg_horizontal_progressbar))
                    }.lparams(width = matchParent, height = dip(6))
                    // Pages move only through scrollToPosition calls in this class, because
                    // onBindView gives the list a layout manager that refuses horizontal user
                    // scrolling.
                    this@JM_AnswerEvalUI.recyclerView = recyclerView {
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = matchParent)
                // Starts GONE. onBindView and the pause toggle switch it against rcLayout.
                pausLayout = verticalLayout {
                    visibility = View.GONE
                    this@JM_AnswerEvalUI.babyImg = ankoView({ MyImageView(it) }, theme = 0) {
                    }.lparams(width = dip(107), height = dip(107)) {
                        topMargin = dip(55)
                        gravity = Gravity.CENTER
                    }
                    this@JM_AnswerEvalUI.babyNameTv = textView() {
                        textSize = 17f
                        // Placeholder text, replaced by info.name in onBindView.
                        text = "张小星"
                        gravity = Gravity.CENTER
                        textColorResource = R.color.black
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(10)
                    }
                    textView() {
                        text = "已为您保存暂停的评估"
                        textSize = 17f
                        gravity = Gravity.CENTER
                        textColorResource = R.color.blue_1B
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(39)
                    }
                    textView() {
                        text = "您可随时在48小时内进行评估 宝宝月龄增长后，需要重新评估"
                        minLines = 2
                        textSize = 15f
                        textColorResource = R.color.black_333
                        maxLines = 2
                        gravity = Gravity.CENTER
                        ellipsize = TextUtils.TruncateAt.END
                        setLineSpacing(1.toFloat(), 1.2.toFloat())
                        // letterSpacing exists only from API 21, so older devices keep the default
                        // spacing.
                        if (Build.VERSION.SDK_INT >= 21) {
                            letterSpacing = 0.1f
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(8)
                    }
                    // Resume button; its click handler is set in onBindView.
                    this@JM_AnswerEvalUI.goTv = textView {
                        text = "继续评估"
                        textSize = 18f
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bt_close_login
                        textColorResource = R.color.white
                    }.lparams(width = matchParent, height = dip(50)) {
                        topMargin = dip(22)
                    }
                    // Restart button; a tap only forwards to callback.onRestartAnswer().
                    restartTv = textView {
                        text = "重新评估"
                        textSize = 18f
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bg_evaluation_bt_soild
                        textColorResource = R.color.gray_666
                    }.lparams(width = matchParent, height = dip(50)) {
                        topMargin = dip(14)
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    setMargins(dip(25), 0, dip(25), 0)
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * Assigned in onBindView. The bus handlers read it, so no event may arrive before binding.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * These views are assigned while createContentView builds the layout, and they must exist
     * before onBindView runs.
     */
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var babyImg: MyImageView
    lateinit var babyNameTv: TextView
    lateinit var rcLayout: LinearLayout
    lateinit var pausLayout: LinearLayout
    lateinit var goTv: TextView
    lateinit var restartTv: TextView

    /**
     * Set in onBindView to the adapter returned by the ItemAdapter builder chain.
     */
    var adapter: ItemAdapter<AnswerEvalResultList>? = null

    /**
     * Holds the bound data. The handlers compare positions with data!!.list.size to detect the
     * last question.
     */
    var evalResult: AnswerEvalResult? = null

    // 当前是否显示暂停界面
    var paused: Boolean = false
    // 已提交或已暂停时忽略后续的选择
    var chosen: Boolean = false

    init {
        // Answer events store the answer, move the bar, and then either show the next page or
        // submit.
        RxUtil.subscribe(AnswerEvalGoTo::class.java, disposable) { to ->
            if (!chosen) {
                layoutManager.findFirstVisibleItemPosition()
                Thread.sleep(200)
                LogUtil.log("小蓝鲸传说擦：${to.pos}")
                // Answering pos 0 sets 2 and pos 3 sets 5, so the bar stays one above the number
                // of questions answered in order.
                progressBar.progress = to.pos + 2
                // An existing entry at to.pos is replaced; otherwise the answer is added there.
                // to.pos must not exceed answerList.size.
                if (to.pos < EvalData.answerList.size) {
                    EvalData.answerList[to.pos] = to
                } else {
                    EvalData.answerList.add(to.pos, to)
                }
                // With no data, the answer is still stored but the page does not move.
                if (evalResult!!.data != null) {
                    if (to.pos <= evalResult!!.data!!.list.size) {
                        // The last question has pos equal to list.size - 1. With 10 questions,
                        // answering pos 9 submits. Setting chosen here makes every later answer
                        // event only log, until a failed submit clears it.
                        if (to.pos + 1 == evalResult!!.data!!.list.size) {
                            LogUtil.log("小蓝鲸测评题目下一题数据：>>提交宝宝测评数据")
                            chosen = true
                            // Answers are split by their success code: ids with 1 go to the first
                            // buffer, ids with 2 to the second, and any other code is left out.
                            // For ids 3 (1), 5 (2) and 7 (1) this yields "3,7" and "5". A group
                            // with no ids stays an empty string.
                            val strSuccessResult = StringBuffer()
                            val strFailResult = StringBuffer()
                            for (k in EvalData.answerList) {
                                if (k.success == 1) {
                                    strSuccessResult.append(k.id).append(",")
                                } else if (k.success == 2) {
                                    strFailResult.append(k.id).append(",")
                                }
                            }
                            // Drops the trailing comma left by the loop; the check keeps
                            // deleteCharAt away from an empty buffer.
                            if (strSuccessResult.isNotEmpty()) {
                                strSuccessResult.deleteCharAt(strSuccessResult.length - 1)
                            }
                            if (strFailResult.isNotEmpty()) {
                                strFailResult.deleteCharAt(strFailResult.length - 1)
                            }
                            LogUtil.log("小蓝鲸测评题目下一题数据：>>提交请求结果${strSuccessResult}.toString()")
                            callback.onEvalSuccess(strSuccessResult.toString(), strFailResult.toString())
                        } else {
                            LogUtil.log("小蓝鲸测评题目下一题数据：>>页面跳转")
                            // Shows the next question. Since the user cannot swipe, this call is
                            // the only way forward.
                            recyclerView.scrollToPosition(to.pos + 1)
                        }

                        LogUtil.log("小蓝鲸测评题目下一题数据：>>${EvalData}.successResult")
                    }
                }
            } else {
                LogUtil.log("小蓝鲸测评题目下一题数据：>>重复选择")
            }
        }
        // Back events set the bar to topic.pos, show the previous page and post which page is now
        // shown. Going back from pos 3 sets progress 3, shows page 2 and posts
        // AnswerEvalBackTopicTow(2). This handler does not check chosen and leaves the stored
        // answers as they are.
        RxUtil.subscribe(AnswerEvalBackTopic::class.java, disposable) { topic ->
            layoutManager.findFirstVisibleItemPosition()
            progressBar.progress = topic.pos
            // Unlike the answer handler, this reads data!! without a null check, so it needs
            // evalResult with data.
            if (topic.pos <= evalResult!!.data!!.list.size) {
                recyclerView.scrollToPosition(topic.pos - 1)
                RxUtil.post(AnswerEvalBackTopicTow(topic.pos - 1))
            }
        }
        // Any String event equal to the text form of the evaluation_answer_paus id flips between
        // the list and the pause panel. Only the switch into pause calls callback.onPausAnswer().
        RxUtil.subscribe(String::class.java, disposable) {
            if (it == (R.id.evaluation_answer_paus).toString()) {
                if (paused) {
                    rcLayout.visibility = View.VISIBLE
                    pausLayout.visibility = View.GONE
                    paused = false
                } else {
                    paused = true
                    rcLayout.visibility = View.GONE
                    pausLayout.visibility = View.VISIBLE
                    callback.onPausAnswer()
                }
            }
        }
    }

    /**
     * Sets up one evaluation. It uses the cache to decide whether to open on the pause panel,
     * builds the question list and fills the baby card. It must run once the content views exist
     * and before bus events arrive.
     */
    fun onBindView(context: Context, evalResult: AnswerEvalResult, info: BabyInfo) {
        this.evalResult = evalResult
        // 加载是否暂停过
        var result = ContextUtils.getCache(context).getObject(UserPrefs.evalAnswerKey, AnswerEvalGoToResult::class.java) as AnswerEvalGoToResult?
        LogUtil.log("77777：${result}")
        if (result != null) {
            // The timestamp is kept under its own key; on expiry only the answer entry is removed.
            val time = ContextUtils.getCache(context).getLong(UserPrefs.evalAnswerTimeKey)
            // 暂停记录超过24小时后作废
            if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                ContextUtils.getCache(context).remove(UserPrefs.evalAnswerKey)
                result = null
                EvalData.answerList = arrayListOf()
                rcLayout.visibility = View.VISIBLE
                pausLayout.visibility = View.GONE
                paused = false
            } else {
                paused = true
                // The restored answers become the shared list that the answer handler writes into
                // and submits from.
                EvalData.answerList = result.result
                rcLayout.visibility = View.GONE
                pausLayout.visibility = View.VISIBLE
            }
        } else {
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            paused = false
        }
        // Starts at 1 before any answer; each answer then sets pos + 2.
        progressBar.progress = 1
        // 设置 RecyclerView 横向布局
        layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // 设置 Adapter
        adapter = ItemAdapter<AnswerEvalResultList>(context, JM_AnswerEvalVH(disposable)).attachTo(recyclerView)
                .setItems(evalResult.data!!.list).setComparator(AnswerEvalDiffCallback())
        recyclerView.isNestedScrollingEnabled = false
        // The max comes from data.total, while progress values come from page positions.
        progressBar.max = evalResult.data!!.total

        // Resume shows the list and, if a saved record survived the expiry check, jumps past its
        // last saved answer. With the last entry at pos 4, the bar becomes 5 and page 5 is shown.
        // This reads the last entry, so a kept record must hold at least one answer. After expiry,
        // result is null and the list stays where it is.
        goTv.setOnClickListener {
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            paused = false
            if (result != null) {
                EvalData.answerList = result.result

                progressBar.progress = EvalData.answerList[EvalData.answerList.size - 1].pos + 1
                recyclerView.scrollToPosition(EvalData.answerList[EvalData.answerList.size - 1].pos + 1)

            }
        }
        restartTv.setOnClickListener {
            callback.onRestartAnswer()
        }

        // A non-empty avatar is loaded by URI. Otherwise gender 1 picks the boy icon and any other
        // value picks the girl icon.
        if (info.avatar.isNotEmpty()) {
            babyImg.setImageURI(info.avatar, true)
        } else {
            if (info.gender == 1) {
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            } else {
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }
        }

        babyNameTv.text = info.name


    }

    /**
     * Pages count as the same item when their ids match. getChangePayload always returns 1, so a
     * changed page always gets a non-null payload.
     */
    class AnswerEvalDiffCallback : ItemComparator<AnswerEvalResultList> {
        override fun areItemsTheSame(oldItem: AnswerEvalResultList, newItem: AnswerEvalResultList): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(oldItem: AnswerEvalResultList, newItem: AnswerEvalResultList): Any? {
            return 1
        }
    }

}
