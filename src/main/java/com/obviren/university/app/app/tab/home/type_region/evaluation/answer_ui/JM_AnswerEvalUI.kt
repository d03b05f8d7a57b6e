/*
 * Builds and runs a paged question screen for a baby development assessment inside a StateLayout.
 * createHeaderView and createContentView build the views with Anko, and onBindView fills them from
 * an AnswerEvalResult and any answer record saved in storage. Three RxUtil event handlers
 * registered in init move the pages and the progress bar as answers arrive. Answers build up in
 * the shared AppConfig.answerEvalList, and the last answer turns them into two comma-joined id
 * strings for listener.onEvalSuccess. A pause panel covers the question list, and paused always
 * changes together with the visibility of rcLayout and pausLayout.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getDrawableCompat
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.BabyInfo
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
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
 * The type parameter T is only passed on to StateLayout. Screen actions go out through listener,
 * and every RxUtil registration below is tied to disposables.
 */
class JM_AnswerEvalUI<T>(var listener: AnswerEvalContract.AnswerEvalView, var disposables: CompositeDisposable): StateLayout<T>() {
    /**
     * Replaced by a new adapter on each onBindView call, which fills it with the question list.
     */
    var adapter: DiffRecyclerAdapter<AnswerEvalResultList>? = null
    /**
     * Set by onBindView. The init handlers dereference it with !!, so they need onBindView to have
     * run first.
     */
    var result: AnswerEvalResult? = null
    /**
     * True while pausLayout is shown instead of the question list.
     */
    var paused: Boolean = false
    var selectionLocked: Boolean = false


    /**
     * Created in onBindView, not when the views are built. The init handlers read it, so no answer
     * or back event may arrive before onBindView.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var babyImg: MyImageView
    lateinit var babyNameTv: TextView
    /**
     * rcLayout and pausLayout are siblings that fill the same RelativeLayout, and every code path
     * shows exactly one of them.
     */
    lateinit var rcLayout:LinearLayout
    lateinit var pausLayout:LinearLayout
    lateinit var goTv:TextView
    lateinit var restartTv:TextView

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        setImageResource(R.mipmap.icon_back)
                        scaleType = ImageView.ScaleType.CENTER
                        setOnClickListener {
                            // The back icon only reports to the listener; closing the screen is
                            // left to it.
                            listener.onBackfinsh()
                        }

                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                    textView{
                        textSize = 17f
                        text = "0~6岁婴幼儿发展评估"
                        textColorResource = R.color.black
                    }.lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
        }
    }



    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout{
                relativeLayout {
                    rcLayout = verticalLayout {
                        // Thin bar above the list that counts questions reached out of
                        // result.data.total.
                        progressBar = horizontalProgressBar {
                            progressDrawable = ctx.getDrawableCompat(R.drawable.bg_horizontal_progressbar)
                        }.lparams(matchParent, dip(6))
                        recyclerView = recyclerView {

                        }.lparams(matchParent, matchParent )
                    }.lparams(matchParent, matchParent )

                    // Starts hidden; onBindView decides whether a saved, unfinished record brings
                    // it up.
                    pausLayout = verticalLayout {
                        visibility = View.GONE
                        babyImg = ankoView({ MyImageView(it) }, 0) {

                        }.lparams(dip(107), dip(107)) {
                            gravity = Gravity.CENTER
                            topMargin = dip(55)
                        }
                         babyNameTv = textView {
                            textSize = 17f
                            text = "张小明"
                            gravity = Gravity.CENTER
                            textColorResource = R.color.black
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(10)
                        }
                        textView{
                            textSize = 17f
                            text = "已为您保存暂停的评估"
                            gravity = Gravity.CENTER
                            textColorResource = R.color.color_theme
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(39)
                        }
                        textView {
                            minLines = 2
                            text = "您可随时在48小时内进行评估 宝宝月龄增长后，需要重新评估"
                            textSize = 15f
                            gravity = Gravity.CENTER
                            textColorResource = R.color.color_black
                            maxLines = 2
                            ellipsize = TextUtils.TruncateAt.END
                            setLineSpacing(1f,1.2f)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                this.letterSpacing = 0.1f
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
                            textColorResource = R.color.color_gray_8d
                        }.lparams(matchParent, dip(50)) {
                            topMargin = dip(14)
                        }
                    }.lparams(matchParent,matchParent){
                        setMargins(dip(25), 0, dip(25), 0)
                    }
                }.lparams(matchParent, matchParent )
        }
    }

    fun onBindView(ctx: Context, result: AnswerEvalResult, babyInfo: BabyInfo){
        this@JM_AnswerEvalUI.result = result
        // A stored AnswerEvalGoToResult under StorageKeys.babyAnswer means an earlier assessment
        // was paused. Its result list holds the answers given so far.
        val resultAnswer = createDialogBuilder(ctx).getObject(StorageKeys.babyAnswer,AnswerEvalGoToResult::class.java)
        LogUtil.logChunked("77777："+resultAnswer)
        if (resultAnswer!=null){
            // 保存的答题记录超过一天则清除
            val lastUpdateTime = createDialogBuilder(ctx).getLong2(StorageKeys.babyAnswerTime)
            // 86,400,000 ms is 24 hours. For example, a record stamped 25 hours ago is deleted and
            // the list starts over, while one stamped 2 hours ago reopens in the paused state.
            if((System.currentTimeMillis() - lastUpdateTime) > 86400000L) {
                createDialogBuilder(ctx).remove(StorageKeys.babyAnswer)
                AppConfig.answerEvalList = arrayListOf()
                rcLayout.visibility = View.VISIBLE
                pausLayout.visibility = View.GONE
                paused = false
            }else {
                paused = true
                // The saved answers are loaded right away, so a submit made after resuming
                // includes them.
                AppConfig.answerEvalList = resultAnswer.result.toMutableList()
                rcLayout.visibility = View.GONE
                pausLayout.visibility = View.VISIBLE
            }
        }else{
            // With no saved record, AppConfig.answerEvalList is not reset here and keeps whatever
            // it held before.
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            paused = false
        }

        // Progress 1 stands for the first question on screen. Answer events then move it to pos +
        // 2.
        progressBar.progress = 1
        // Horizontal paging with finger scrolling turned off, so pages change only through the
        // scrollToPosition calls in this class.
        layoutManager = object : LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Each item is one question bound by JM_AnswerEvalVH. The diff callback matches items by
        // id.
        adapter = DiffRecyclerAdapter<AnswerEvalResultList>(ctx,JM_AnswerEvalVH(disposables)).attachTo(recyclerView)
                .setData(result.data!!.list)// 添加数据
                .setDiffCallback(AnswerEvalDiffCallback())
        recyclerView.isNestedScrollingEnabled = false
        // The maximum comes from data.total, while the submit check below uses data.list.size.
        progressBar.max = result.data!!.total

        // Resuming scrolls to the page after the last saved answer. For example, if the last saved
        // entry has pos 4, the list jumps to item 5 and progress becomes 5.
        goTv.setOnClickListener {
            rcLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.GONE
            paused = false
            if (resultAnswer!=null) {
                AppConfig.answerEvalList = resultAnswer.result.toMutableList()
                progressBar.progress = AppConfig.answerEvalList[AppConfig.answerEvalList.size-1].pos+1
                recyclerView.scrollToPosition(AppConfig.answerEvalList[AppConfig.answerEvalList.size-1].pos+1)
            }
        }
        restartTv.setOnClickListener {
            listener.onRestartAnswer()
        }
        // A non-empty avatar URI wins. Otherwise gender 1 gets the boy icon and any other value
        // gets the girl icon.
        if (babyInfo.avatar.isNotEmpty()) {
            babyImg.setImageURI(babyInfo.avatar,true)
        }else{
            if (babyInfo.gender==1){//男孩
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }else{
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }
        }
        babyNameTv.text = babyInfo.name

    }

    /**
     * These handlers touch lateinit views set in createContentView and fields set in onBindView,
     * so events must only be posted after both have run.
     */
    init {

        RxUtil.register(AnswerEvalGoTo::class.java,disposables){
            // Once the last answer has triggered submission, selectionLocked stays true until a
            // failed submit clears it, and any further answer events are only logged, so
            // onEvalSuccess is called at most once per lock.
            if (!selectionLocked) {
                layoutManager.findFirstVisibleItemPosition()
                Thread.sleep(200)
                LogUtil.logChunked("冷冰冰传说擦："+it.pos)
                // The answered question is pos, so the next one shown is pos + 1, counted 1-based
                // as pos + 2. For example, answering pos 0 sets progress to 2.
                progressBar.progress = it.pos + 1 + 1
                // Inserts at index pos rather than appending, so pos cannot be larger than the
                // current list length.
                AppConfig.answerEvalList.add(it.pos, it)

                if(result!!.data != null && it.pos<=result!!.data!!.list.size) {
                    // pos + 1 equal to the list size marks the last question. With 10 questions,
                    // pos 9 submits and pos 3 scrolls to item 4.
                    if ((it.pos + 1) == result!!.data!!.list.size) {
                        LogUtil.logChunked("冷冰冰测评题目下一题数据："+">>提交宝宝测评数据")
                        selectionLocked = true
                        val canBuffer = StringBuffer()
                        val cannotBuffer = StringBuffer()
                        // Only success codes 1 and 2 are collected; any other code is left out of
                        // both strings. For example, ids 5 (1), 7 (2) and 9 (1) give "5,9" and
                        // "7".
                        for (to in AppConfig.answerEvalList) {
                            when (to.success) {
                                1 -> {
                                    canBuffer.append(to.id)
                                    canBuffer.append(",")
                                }
                                2 -> {
                                    cannotBuffer.append(to.id)
                                    cannotBuffer.append(",")
                                }
                            }
                        }
                        // Removes the trailing comma. An empty buffer is left as an empty string.
                        if (canBuffer.isNotEmpty()) {
                            canBuffer.deleteCharAt(canBuffer.length - 1)
                        }
                        if (cannotBuffer.isNotEmpty()) {
                            cannotBuffer.deleteCharAt(cannotBuffer.length - 1)
                        }
                        LogUtil.logChunked("冷冰冰测评题目下一题数据：" + ">>提交请求结果" + canBuffer + ".toString()")
                        val canResult = canBuffer.toString()
                        val cannotResult = cannotBuffer.toString()
                        // selectionLocked was set before this call, so answer events arriving
                        // during submission are only logged.
                        listener.onEvalSuccess(canResult, cannotResult)
                    } else {
                        LogUtil.logChunked("冷冰冰测评题目下一题数据：" + ">>页面跳转")
                        // Not the last question, so the list advances one page.
                        recyclerView.scrollToPosition(it.pos + 1)
                    }
                    LogUtil.logChunked("冷冰冰测评题目下一题数据：" + ">>" + AppConfig + ".successResult")
                }
            } else {
                LogUtil.logChunked("冷冰冰测评题目下一题数据：" + ">>重复选择")
            }
        }

        // Going back from question pos shows item pos - 1 and sets progress to pos, its 1-based
        // number. For example, pos 3 scrolls to item 2 with progress 3. AnswerEvalBackTopicTow
        // then sends the new index on to other subscribers.
        RxUtil.register(AnswerEvalBackTopic::class.java,disposables){
            layoutManager.findFirstVisibleItemPosition()
            progressBar.progress = it.pos
            if (it.pos<=result!!.data!!.list.size) {
                recyclerView.scrollToPosition(it.pos - 1)
                RxUtil.post(AnswerEvalBackTopicTow(it.pos - 1))

            }

        }
        // 按钮点击事件：切换暂停状态
        RxUtil.register(String::class.java,disposables){
            // String events are compared with the decimal text of R.id.tv_go2, so only that exact
            // string toggles the pause state. Any other string is ignored.
            if (it == R.id.tv_go2.toString()){
                if (paused){
                    rcLayout.visibility = View.VISIBLE
                    pausLayout.visibility = View.GONE
                    paused = false
                }else {
                    paused = true
                    rcLayout.visibility = View.GONE
                    pausLayout.visibility = View.VISIBLE
                    // Only pausing tells the listener; resuming here just swaps the panels back.
                    listener.onPausAnswer()
                }
            }
        }

    }


    /**
     * Two items count as the same question when their ids match.
     */
    private class AnswerEvalDiffCallback : DiffCallback<AnswerEvalResultList> {

        override fun areItemsTheSame(oldItem: AnswerEvalResultList, newItem: AnswerEvalResultList): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(oldItem: AnswerEvalResultList, newItem: AnswerEvalResultList): Any? {
            // Always returns the same non-null payload, so a changed item is rebound through the
            // payload path rather than with a full rebind.
            return 1
        }
    }

}
