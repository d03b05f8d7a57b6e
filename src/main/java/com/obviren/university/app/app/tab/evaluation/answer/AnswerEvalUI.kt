/*
 * Builds an Anko screen for a paged evaluation quiz: a title bar, a progress bar above a
 * horizontally snapping RecyclerView of questions, and a pause panel with the baby's avatar and
 * continue and restart buttons. The init block subscribes to three RxUtil event types. An answer
 * event stores the answer in AnswerEvalStore.successResult, then either pages forward or, on the
 * last question, submits the answers through the presenter. A back event pages back one question,
 * and a String event carrying the pause id toggles the pause panel. Those handlers read result,
 * layoutManager and the views, so contentView and then onBindView must run before any event
 * arrives. Saved progress and its age in local storage decide whether binding opens on the quiz or
 * on the pause panel.
 */
package com.obviren.university.app.app.tab.evaluation.answer

import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.DaoSession
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.tab.evaluation.BabyInfo
import com.obviren.university.app.app.tab.evaluation.answer.adapter.AnswerEvalAdapterUI
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopic
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopicTow
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoTo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoToResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResultList
import com.obviren.university.app.app.tab.evaluation.answer.presenter.AnswerEvalPresenter
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import com.obviren.university.app.R
import java.util.ArrayList

/**
 * The same disposable is handed to every RxUtil subscription below and to each AnswerEvalAdapterUI
 * page.
 */
class AnswerEvalUI<T>(var presenter : AnswerEvalPresenter, var disposable: CompositeDisposable) : DaoSession<T>() {
    /**
     * Set by onBindView; every handler dereferences it with !!, so an event before binding throws.
     */
    var result: AnswerEvalResult? = null
    init {
        // 监听题目的选择数据：跳到下一题，最后一题时提交测评数据
        RxUtil.register(AnswerEvalGoTo::class.java, disposable) {
          // Once the last answer has been submitted, further answer events are ignored, so the
          // presenter is asked to submit only once.
          if(!isSubmitted) {
              val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
              // Blocks the thread that delivers the event for 200 ms before progress and paging
              // are updated.
              Thread.sleep(200)
              AppLogger.d("阿木传说擦：${it.pos}")
              // pos is the zero-based index of the answered question; progress becomes the
              // one-based number of the next question, e.g. answering pos 0 sets progress 2.
              progressBar.progress = it.pos + 1 + 1
              // Drops any earlier answer for this question, then inserts the new one at index pos.
              // Inserting there needs pos no greater than the list size, which holds when
              // questions are answered in order, e.g. re-answering pos 1 of stored 0,1,2 removes
              // it and puts it back at index 1.
              AnswerEvalStore.successResult.removeAll { old -> old.pos == it.pos }
              AnswerEvalStore.successResult.add(it.pos, it)
              if (result!!.data != null && it.pos <= result!!.data!!.list.size) {
                  // Last question when pos + 1 equals the list size, e.g. pos 19 of 20 questions.
                  if (it.pos + 1 == result!!.data!!.list.size) {// 已经到最后一题了，直接提交数据
                      AppLogger.d("阿木测评题目下一题数据：>>提交宝宝测评数据")
                      // Set before submitting, so answer events that arrive during the request are
                      // already ignored.
                      isSubmitted = true
                      val idStringBuilder = StringBuffer()
                      val itemStringBuilder = StringBuffer()
                      // Answers with success 1 go into the first id list and those with success 2
                      // into the second; other values are left out, e.g. (5,1), (8,2), (9,1) give
                      // "5,9" and "8".
                      for (successItem in AnswerEvalStore.successResult) {
                          when {
                              successItem.success == 1 -> {
                                  idStringBuilder.append((successItem).id)
                                  idStringBuilder.append(",")
                              }
                              successItem.success == 2 -> {
                                  itemStringBuilder.append((successItem).id)
                                  itemStringBuilder.append(",")
                              }
                          }
                      }
                      // Strips the trailing comma; a list with no ids stays an empty string.
                      if (idStringBuilder.isNotEmpty())
                          idStringBuilder.deleteCharAt(idStringBuilder.length - 1)
                      if (itemStringBuilder.isNotEmpty())
                          itemStringBuilder.deleteCharAt(itemStringBuilder.length - 1)
                      presenter.RequestEvalSuccess(idStringBuilder.toString(),itemStringBuilder.toString())
                  } else {
                      AppLogger.d("阿木测评题目下一题数据：>>页面跳转")
                      // Jumps straight to the next page; no swipe is involved.
                      recyclerView.scrollToPosition(it.pos + 1)
                  }
                  AppLogger.d("阿木测评题目下一题数据：>>${AnswerEvalStore}.successResult")
              }
          }
        }
        // 监听返回上一题
        RxUtil.register(AnswerEvalBackTopic::class.java,disposable) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // After going back from pos to pos - 1, the shown question's one-based number equals
            // pos, e.g. back from pos 3 shows index 2 with progress 3.
            progressBar.progress = it.pos
            if (it.pos <= result!!.data!!.list.size) {
                recyclerView.scrollToPosition(it.pos - 1)
                // Tells other subscribers the new page index.
                RxUtil.post(AnswerEvalBackTopicTow(it.pos - 1))
            }
        }
        // String events carry view ids as text; only the pause id is handled and any other string
        // is ignored.
        RxUtil.register(String::class.java, disposable){
            when(it){
                R.id.evaluation_answer_paus.toString()->{
                    // Pausing swaps to the pause panel and notifies the presenter; resuming here
                    // only swaps the panels back.
                    if(isPaused){
                        rcLayout.visibility = View.VISIBLE
                        pausLayout.visibility = View.GONE
                        isPaused = false
                    }else {
                        isPaused = true
                        rcLayout.visibility = View.GONE
                        pausLayout.visibility = View.VISIBLE
                        presenter.onPausAnswer()
                    }
                }
            }
        }
    }

    var isPaused = false // 是否处于暂停评估状态
    var isSubmitted = false // 是否已经提交测评数据
    /**
     * Created in onBindView; the event handlers read it, so they need binding to have happened
     * first.
     */
    lateinit var layoutManager: LinearLayoutManager
    var adapter:RecyclerAdapter<AnswerEvalResultList>? = null
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var babyImg: MyImageView
    /**
     * White title bar of the height given by activity_title_size, with one line of text centred in
     * it.
     */
    override fun titleViewContinue(context: Context): LinearLayout {
        return context.verticalLayout {
            this.relativeLayout {
                backgroundResource = R.color.white
                textView("0~6岁婴幼儿发展评估") {
                    textSize = 17f
                    textColorResource = R.color.black
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
        }
    }

    lateinit var rcLayout:LinearLayout
    lateinit var pausLayout:LinearLayout

    lateinit var babyNameTv: TextView
    lateinit var goTv: TextView
    lateinit var restartTv: TextView
    lateinit var horizontalScrollView: HorizontalScrollView
    /**
     * rcLayout and pausLayout fill the same RelativeLayout area, and the code keeps exactly one of
     * them visible by toggling their visibility.
     */
    override fun contentView(context: Context): LinearLayout {
        return context.verticalLayout {
            relativeLayout {
                rcLayout = verticalLayout {
                    progressBar = horizontalProgressBar {
                        progressDrawable = HttpClient.getDrawable(context,R.drawable.bg_horizontal_progressbar)
                    }.lparams(matchParent, dip(6))
                    // The RecyclerView sits inside this scroll view, whose touches onBindView
                    // hands to AnswerEvalTouchBlocker.
                    horizontalScrollView = horizontalScrollView {
                        recyclerView = recyclerView {
                        }.lparams(matchParent, matchParent)
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, matchParent)
                // Hidden at first; onBindView and the pause event decide when it shows.
                pausLayout = verticalLayout {
                    visibility = View.GONE
                    babyImg = ankoView({ MyImageView(it) }, 0) {
                    }.lparams(dip(107), dip(107)) {
                        topMargin = dip(55)
                        gravity = Gravity.CENTER
                    }
                    babyNameTv = textView {
                        textSize = 17f
                        // Replaced with info.name in onBindView.
                        text = "张小明"
                        gravity = Gravity.CENTER
                        textColorResource = R.color.black
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(10)
                    }
                    textView {
                        text = "已为您保存暂停的评估"
                        textSize = 17f
                        gravity = Gravity.CENTER
                        textColorResource = R.color.blue_1B
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(39)
                    }
                    textView {
                        text = "您可随时在48小时内进行评估 宝宝月龄增长后，需要重新评估"
                        minLines = 2
                        textSize = 15f
                        textColorResource = R.color.black_333
                        maxLines = 2
                        gravity = Gravity.CENTER
                        ellipsize = TextUtils.TruncateAt.END
                        setLineSpacing(1f,1.2f)
                        // letterSpacing exists only from API 21, so older devices keep the default
                        // spacing.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            letterSpacing = 0.1f
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(8)
                    }
                    goTv = textView {
                        text = "继续评估"
                        textSize = 18f
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bt_close_login
                        textColorResource = R.color.white
                    }.lparams(matchParent, dip(50)) {
                        topMargin = dip(22)
                    }
                    restartTv = textView {
                        text = "重新评估"
                        textSize = 18f
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bg_evaluation_bt_soild
                        textColorResource = R.color.gray_666
                    }.lparams(matchParent, dip(50)) {
                        topMargin = dip(14)
                    }

                }.lparams(matchParent, matchParent) {
                    setMargins(dip(25), 0, dip(25), 0)
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Call after contentView, since it uses the lateinit views; it also creates layoutManager and
     * the adapter that the event handlers need.
     */
    fun onBindView(context: Context, result: AnswerEvalResult,info: BabyInfo) {
        // 题目数据,宝儿宝贝基本信息
        this.result = result
        // 已经作为一个bean数据序列化到本地 并且反序列化拿来用
        val goTo = HttpClient.storage(context).getObject(AppConfig.UserPrefs.answerEvalKey, AnswerEvalGoToResult::class.java)
        AppLogger.d("77777："+goTo)
        if(goTo != null){
            val getTokenTime = HttpClient.storage(context).getLong(AppConfig.UserPrefs.answerEvalTimeKey)
            // Saved progress older than 24 hours (86,400,000 ms) is dropped, e.g. a save from 25
            // hours ago gives 90,000,000 ms and the quiz starts fresh with an empty list passed to
            // AnswerEvalStore.PRINTSTORE.
            if (System.currentTimeMillis() - getTokenTime > 24 * 60 * 60 * 1000) {
                // 超过24小时清除缓存
                HttpClient.storage(context).remove(AppConfig.UserPrefs.answerEvalKey)
                AnswerEvalStore.PRINTSTORE(ArrayList())
                rcLayout.visibility = View.VISIBLE
                pausLayout.visibility = View.GONE
                isPaused = false
            }else{
                // 显示继续评估的主界面
                isPaused = true
                // Recent saved answers are loaded into the store and the pause panel is shown
                // first, offering continue or restart.
                AnswerEvalStore.PRINTSTORE(goTo.result)
                rcLayout.visibility = View.GONE
                pausLayout.visibility = View.VISIBLE
            }
        }else{
            // 显示正常的答题界面
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            isPaused = false
        }
        // Starts on the first question.
        progressBar.progress = 1
        // Each page gets its own AnswerEvalAdapterUI sharing the disposable; the binder casts the
        // page UI back to that type to bind the item and its position.
        this.adapter = RecyclerAdapter(context,{AnswerEvalAdapterUI(disposable)},{
                ui,item,position->(ui as AnswerEvalAdapterUI<*>).bindData(item,position,context)
        })
        layoutManager= LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val mPagerSnapHelper = PagerSnapHelper()
        // 按整页吸附滑动
        mPagerSnapHelper.attachToRecyclerView(recyclerView)
        // 屏蔽掉touch 系统自带touch事件
        horizontalScrollView.setOnTouchListener(AnswerEvalTouchBlocker())
        // Scrolling inside the RecyclerView does not propagate to the surrounding scroll view.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // The bar's maximum comes from data.total, while the pages come from data.list.
        progressBar.max = result.data!!.total
        adapter?.setData(result.data!!.list)
        goTv.setOnClickListener {
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            isPaused = false
            // goTo was read when binding, so continuing reloads those saved answers and jumps to
            // the question after the last one stored. For example, a last saved pos of 4 sets
            // progress 5 and scrolls to index 5. This needs at least one saved answer in the list.
            if(goTo != null){
                AnswerEvalStore.PRINTSTORE(goTo.result)
                progressBar.progress = AnswerEvalStore.successResult.get(AnswerEvalStore.successResult.size-1).pos + 1
                recyclerView.scrollToPosition(AnswerEvalStore.successResult.get(AnswerEvalStore.successResult.size-1).pos + 1)
            }
        }
        restartTv.setOnClickListener {
            // Restarting is left to the presenter; this view changes no state itself.
            presenter.onRestartAnswer()
        }
        // A non-empty avatar is loaded from its URI; otherwise gender 1 shows the boy icon and any
        // other value the girl icon.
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
}
