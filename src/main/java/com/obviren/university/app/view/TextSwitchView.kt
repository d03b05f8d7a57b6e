/*
 * Rotates a list of strings through a TextSwitcher with in and out animations, like a rolling
 * search hint. setTextStillTime starts a Timer whose background task only posts message 1 to a
 * Handler. The handler advances currentIndex with wrap-around and sets the text on the thread that
 * built the view. Clicks report the current string to the listener, which must be set before any
 * click.
 */
package com.obviren.university.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.obviren.university.app.R
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dimen
import java.util.Timer
import java.util.TimerTask

class TextSwitchView : TextSwitcher, ViewSwitcher.ViewFactory {

    lateinit var onItemClicklistener: OnItemClickListener

    /**
     * Starts at -1 so the first tick, sent with zero delay, shows index 0.
     */
    private var currentIndex = -1 // 当前要显示的下标

    private var context: Context

    private var resources = arrayOf("搜索课程")

    constructor(context: Context) : super(context) {
        this.context = context
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        setup()
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so text changes
     * happen there rather than on the Timer thread. Property initializers run before the
     * constructor bodies, so handler and timer already exist when setup runs.
     */
    private val handler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // 设置下一个要显示的文字的下标
                currentIndex = computeNextIndex()
                // 刷新文字内容
                updateText()
            }
        }
    }

    private var timerTask: TimerTask? = null

    private var timer: Timer? = null

    private fun setup() {
        if (timer == null)
            timer = Timer()
        // 设置view的工厂类
        setFactory(this)
        // 设置动画
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_animation)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_animation)
    }

    /**
     * Wraps to the start: with 3 items, index 2 becomes 0. With an empty array the result
     * is 0, which updateText cannot index.
     */
    private fun computeNextIndex(): Int {
        var i = currentIndex
        i++
        return if (i > resources.size - 1) {
            0
        } else {
            i
        }
    }

    private fun updateText() {
        setText(resources[currentIndex])
    }

    /**
     * setFactory builds the switcher's two alternating children through this method, so both
     * TextViews get the same styling and click listener.
     */
    override fun makeView(): View {
        val t = TextView(context)
        t.textSize = 12F
        t.textColorResource = R.color.color_gray_c0
        t.gravity = Gravity.CENTER_VERTICAL

        t.singleLine = true
        t.maxLines = 1
        t.ellipsize = TextUtils.TruncateAt.END
        t.height = getContext().dimen(R.dimen.dp_30)
        t.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        // Reports the text at the index current at click time, or, before the first tick or when a
        // shorter array has been set since the last one, the text this view shows.
        // onItemClicklistener must be set first, or reading this lateinit throws.
        t.setOnClickListener {
            onItemClicklistener.onItemClick(resources.getOrNull(currentIndex) ?: t.text.toString())
        }
        return t
    }


    fun setOnitemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClicklistener = onItemClickListener
    }

    /**
     * currentIndex is not reset; the next tick wraps to 0 if the index now lies past the end.
     */
    fun setResources(res: Array<String>) {
        resources = res
    }

    /**
     * time is the period in milliseconds and must be positive, or Timer.schedule throws; for
     * example, 3000 shows index 0 at once, then a new string every 3 seconds.
     */
    fun setTextStillTime(time: Long) {
        stopTimer()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // 需要做的事:发送消息
                handler.sendEmptyMessage(1)
            }
        }
        // 开始定时任务,每个几秒执行一次
        timer?.schedule(timerTask, 0, time)
    }

    /**
     * Cancelling stops later ticks, but a message already posted to the handler still advances the
     * text once.
     */
    fun stopTimer() {
        timer?.cancel()
        timer = null
        timerTask = null
    }

    interface OnItemClickListener {
        fun onItemClick(text: String)
    }

}
