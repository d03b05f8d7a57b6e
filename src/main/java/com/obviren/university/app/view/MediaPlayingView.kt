/*
 * Draws three white rounded bars on the bottom padding edge whose heights rise and fall like a
 * playing-audio indicator. startAnimation starts a thread that every 40 ms recomputes the heights
 * and messages InvalidateHandler, which invalidates the view on the handler's looper so onDraw
 * repaints. onLayout rebuilds the bars with random heights and spreads them across the width,
 * locking the list the thread also writes. Detaching stops the thread, and reattaching restarts it
 * if it was running.
 */
package com.obviren.university.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.zd.university.library.ScreenUtil
import java.lang.ref.WeakReference
import java.util.Random

class MediaPlayingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private lateinit var paint: Paint

    /**
     * 柱体队列
     */
    private var bars: MutableList<Bar>? = null

    /**
     * 游标位置
     */
    private var cursorX = 0f

    /**
     * 底
     */
    private var bottom = 0f
    /**
     * 是否启动方法体
     */
    @Volatile
    private var running = false

    /**
     * 当前动画线程
     */
    @Volatile
    private var animThread: Thread? = null

    /**
     * 重新附着时是否恢复动画
     */
    private var resumeOnAttach = false

    /**
     * 柱体个数
     */
    private val barCount = 3

    /**
     * 柱体间距
     */
    private var barSpacing: Float = ScreenUtil.instance.dpToPx(1.5f).toFloat()

    /**
     * 柱体宽度
     */
    private val barWidth: Float = ScreenUtil.instance.dpToPx(1.5f).toFloat()

    /**
     * 柱体颜色
     */
    private val barColor = Color.WHITE

    /**
     * 柱体移动速度
     */
    private val frameDelay = 40

    init {
        initBars()
    }

    /**
     * 刷新主线程
     */
    private val handler: InvalidateHandler = InvalidateHandler(WeakReference(this))

    /**
     * Holds the view weakly so a queued message does not keep a detached view alive; each message
     * only triggers invalidate.
     */
    private class InvalidateHandler(val viewRef: WeakReference<MediaPlayingView>) : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view: MediaPlayingView? = viewRef.get()
            view?.invalidate()
        }
    }

    inner class Bar(var barHeight: Float)

    /**
     * 初始化柱体
     */
    private fun initBars() {
        paint = Paint()
        paint.isAntiAlias = true
        paint.color = barColor
        bars = ArrayList()
    }

    /**
     * 按正弦函数循环更新柱体高度
     * @param view MediaPlayingView
     */
    private fun runAnimation(view: MediaPlayingView) {
        var i = 0f
        // The identity check ends an older thread that is still sleeping when a stop and restart
        // replace animThread, so only one thread animates.
        while (running && animThread === Thread.currentThread() && i < Int.MAX_VALUE) {
            try {
                synchronized(view.bars!!) {
                    for (j in view.bars!!.indices) {
                        // Bar j is offset by one radian from its neighbour, and the phase advances
                        // 0.1 per frame. At i = 0 the heights are 0, 0.84 and 0.91 of the space
                        // between the top padding and bottom.
                        val k = (Math.abs(Math.sin((j + i).toDouble())).toFloat())
                        view.bars!![j].barHeight = (view.bottom - view.paddingTop) * k
                    }
                }
                Thread.sleep(frameDelay.toLong())
                if (running) {
                    handler.sendEmptyMessage(0)
                    i += 0.1f
                }
            } catch (ie: InterruptedException) {
                ie.printStackTrace()
            }
        }
    }

    /**
     * 开始动画
     */
    fun startAnimation() {
        if (!running) {
            running = true
            Thread(Runnable { runAnimation(this) }).also { animThread = it }.start()
        }
    }

    /**
     * 结束动画
     */
    fun stopAnimation() {
        // Only clears the flag, so the thread exits after its current sleep. Clearing
        // resumeOnAttach stops a later attach from restarting it.
        running = false
        resumeOnAttach = false
        invalidate()
    }

    /**
     * 界面销毁
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Remembers whether to resume, then ends the thread through both loop conditions and drops
        // pending redraws.
        resumeOnAttach = running
        running = false
        animThread = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startAnimation()
        }
    }

    /**
     * 绘制图形
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cursorX = 0.0f
        cursorX += paddingLeft.toFloat()
        for (i in bars!!.indices) {
            val region = RectF(
                cursorX,
                bottom - bars!![i].barHeight,
                cursorX + barWidth,
                bottom
            )
            canvas.drawRoundRect(region, 10f, 10f, paint)
            cursorX += barSpacing + barWidth
        }
    }

    /**
     * 初始化布局
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.bottom = (height - paddingBottom).toFloat()
        val random = Random()

        synchronized(bars!!) {
            bars?.clear()

            for (i in 0 until barCount) {
                // Each starting height is a random tenth, from 10% to 100%, of the height inside
                // the vertical padding.
                val barHeight = 0.1 * (random.nextInt(10) + 1) * (height - paddingBottom - paddingTop)
                bars!!.add(Bar(barHeight.toFloat()))
            }
        }

        // 可用宽度
        val usableWidth = (width - paddingLeft - paddingRight).toFloat()
        // Spreads the gaps so the last bar ends at the right padding. With 30 px usable and 3 px
        // bars, spacing is (30 − 9) / 2 = 10.5, and the bars start at 0, 13.5 and 27.
        barSpacing = (usableWidth - barWidth * barCount) / (barCount - 1)
    }

}
