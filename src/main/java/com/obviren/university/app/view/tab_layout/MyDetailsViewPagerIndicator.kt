/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager, with a small rounded bar
 * painted under them. setTabItemTitles fills an internal LinearLayout with fixed-width TextViews,
 * each given a QBadgeView, and wires clicks to the pager. setViewPager installs a page listener
 * that moves the bar and strip through updateScrollOffset, restyles tabs on selection and forwards
 * every event to an optional IndicatorPageListener. Tab counts must be set before titles, and
 * setViewPager must be called before any tab click.
 */
package com.obviren.university.app.view.tab_layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zd.university.library.ScreenUtil
import com.obviren.university.app.R
import com.obviren.university.app.util.badge.QBadgeView

open class MyDetailsViewPagerIndicator @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null) : HorizontalScrollView(mContext, attrs) {

    /**视图
     * 容器
     */
    private val tabContainer: LinearLayout

    /**
     * 滑动监听
     */
    private var pageChangeListener: IndicatorPageListener? = null

    /**
     * 间隔
     */
    private var tabSpacing = 0

    /**
     * 画笔
     */
    private val linePaint: Paint

    /**
     * 移动的区域
     */
    private var indicatorRect: RectF? = null

    /**
     * 点击的point
     */
    private var touchStartX = 0

    /**
     * 要显示的tab的数量
     */
    private var visibleTabCount = DEFAULT_TAB_COUNT

    /**
     * 选中和未选中的颜色
     */
    private var normalTextColor = -0x767677
    /**
     * Also the first bar colour; setItemTextColor later overwrites the bar colour too.
     */
    private var selectedTextColor = -0x4be9e3
    /**
     * Sizes are in sp, as is the textSize setter used by updateTabStyles.
     */
    private var normalTextSize: Int = 16
    private var selectedTextSize: Int = 16

    /**
     * 线条颜色
     **/
    private var lineColor = -0x4be9e3

    /**
     * 密度
     */
    private var density: Int = 0

    /**
     * tabwidth
     **/
    private var tabWidth: Int = 0

    /**
     * 滚动条的偏移值
     */
    private var scrollOffset: Float = 0f

    //tab标题
    private var tabItems: List<VPIndicatorBean>? = null

    /**
     * 是否填充不满
     */
    var mIsWrap = false

    /**
     * 是否靠左，默认靠右
     */
    private var isLeft = false

    /**
     * ViewPager
     */
    var mViewPager: ViewPager? = null

    /**
     * 屏幕的宽度
     */
    val screenWidth: Int
        get() {
            // Full display width, not this view's, so tab widths ignore any padding or margins
            // around the indicator.
            val wm = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }


    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
            .toInt()
    }

    /**
     * 创建一个tab的视图
     *
     * @param text
     * 表头的标题
     * @param isWrap
     * 是否填充不满
     */
    private fun createTabView(text: String, isWrap: Boolean, position: Int): TextView {
        val textView = TextView(context)
        val tabLayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // WRAP_CONTENT is replaced by a fixed share: a 1080 px screen with 2 visible tabs gives
        // 540 px per tab.
        tabLayoutParams.width = screenWidth / visibleTabCount
        textView.gravity = Gravity.CENTER
        textView.setTextColor(normalTextColor)
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize.toFloat())
        textView.layoutParams = tabLayoutParams
        return textView
    }

    /**
     * 更新移动条的位置
     */
    private fun updateIndicatorRect() {

        // Width 1080 and 2 tabs give tabWidth 540, so the 50 px bar spans 245 to 295 under the
        // first tab.
        tabWidth = width / visibleTabCount
        // Truncated, e.g. density 2.75 becomes 2.
        density = resources.displayMetrics.density.toInt()

        // With height 100 and density 2, dispatchDraw's translate puts this bar from y 92 to 100.
        indicatorRect = RectF(((tabWidth - 50) / 2).toFloat(), -6f, ((tabWidth - 50) / 2 + 50).toFloat(), density.toFloat())

    }

    /**
     * Treats each container child as a ViewGroup and restyles only its child at index 0 as the tab
     * text.
     */
    private fun updateTabStyles(curTab: Int) {
        for (i in 0 until tabContainer.childCount) {
            val getItem = tabContainer.getChildAt(i) as ViewGroup
            val count = getItem.getChildCount()
            for (j in 0 until count) {
                if (j == 0) {
                    val v = getItem.getChildAt(j) as TextView
                    v.setTextColor(if (i == curTab) selectedTextColor else normalTextColor)
                    if (i == curTab) {
                        v.textSize = selectedTextSize.toFloat()
                    } else {
                        v.textSize = normalTextSize.toFloat()
                    }
                }
            }
        }
    }

    /**
     * 渲染
     */
    override fun dispatchDraw(canvas: Canvas) {
        // indicatorRect is first assigned in onSizeChanged, so drawing relies on a size pass; save
        // and restore keep the translate off the children.
        canvas.save()
        // 画指示器
        canvas.translate(scrollOffset, (height - density).toFloat())
        canvas.drawRoundRect(indicatorRect!!, 20f, 20f, linePaint)
        canvas.restore()
        super.dispatchDraw(canvas)
    }

    /**
     * 视图加载完毕
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Counts the internal container, not this view; with no tabs nothing is resized or wired.
        val cCount = tabContainer.childCount

        if (cCount == 0) return

        for (i in 0 until cCount) {
            val view = tabContainer.getChildAt(i)
            val lp = view.layoutParams as LinearLayout.LayoutParams
            lp.weight = 0f
            lp.width = screenWidth / visibleTabCount
            view.layoutParams = lp
        }

        // 把tab的事件设置好
        setItemClickEvent()
    }

    /**
     * 视图的大小改变时
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The only place indicatorRect is computed, because tabWidth needs the measured width.
        updateIndicatorRect()
    }

    /**
     * 点击事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        val action = event.action

        if (action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.x.toInt()
        }

        val endX = event.x.toInt()

        // The parent may intercept only while the strip is unscrolled and the finger is right of
        // its start: down at 100, then a move to 140 at scrollX 0, passes false.
        parent.requestDisallowInterceptTouchEvent(scrollX != 0 || endX <= touchStartX)

        return super.onTouchEvent(event)
    }

    /**
     * 滑动响应事件
     *
     * @param position
     * @param positionOffset
     */
    fun updateScrollOffset(position: Int, positionOffset: Float) {

        // Width 1080, 2 tabs, position 1 and offset 0.5 give 540 × 1.5 = 810 px; the division is
        // integer.
        scrollOffset = (width / visibleTabCount * (position + positionOffset))

        // Keeps the previous tab at the left edge: the same inputs on a 1080 px screen scroll to
        // 270 px; at position 0 the negative value is clamped to 0 by
        // HorizontalScrollView.scrollTo.
        scrollTo(((position - 1 + positionOffset) * (screenWidth / visibleTabCount)).toInt(), 0)

        // scrollTo redraws only when the scroll position changes, but the bar moves on every call.
        invalidate()
    }

    fun setCurrentItem(position: Int) {
        mViewPager?.setCurrentItem(position)
        // Also covers a null pager or an unchanged page, where no onPageSelected arrives.
        updateTabStyles(position)
    }

    /**
     * 设置是否靠左
     */
    fun setIsLeft(isLeft: Boolean) {
        this.isLeft = isLeft
    }

    /**
     * item的点击事件
     */
    fun setItemClickEvent() {
        val cCount = tabContainer.childCount
        for (i in 0 until cCount) {
            val view = tabContainer.getChildAt(i)
            // Each listener captures its own i; mViewPager must be set before a tab is clicked.
            view.setOnClickListener { mViewPager!!.setCurrentItem(i) }
        }
    }

    fun setItemCount(tabQuantity: Int) {
        // Existing tab widths are not recomputed, so set the count before setTabItemTitles;
        // setVisibleTabCount does the same.
        this.visibleTabCount = tabQuantity
    }

    fun setItemLinesColor(lineColor: Int) {
        this.lineColor = lineColor
        linePaint.color = this.lineColor
    }

    fun setItemTextColor(normalTextColor: Int, selectedTextColor: Int) {
        this.normalTextColor = normalTextColor
        this.selectedTextColor = selectedTextColor
        // Overrides any earlier setItemLinesColor; tabs are recoloured only at the next
        // updateTabStyles.
        linePaint.color = this.selectedTextColor
    }

    fun setItemTextSize(normal: Int, select: Int) {
        this.normalTextSize = normal
        this.selectedTextSize = select
    }

    /**
     * 设置是否填充不满
     */
    fun setmIsWrap(isWrap: Boolean) {
        this.mIsWrap = isWrap
    }

    /**
     * 设置页面滑动监听在外面
     */
    fun setOnPageChangeListener(listener: IndicatorPageListener?) {
        this.pageChangeListener = listener
    }

    /**
     * 设置tab title
     *
     * @param datas
     */
    fun setTabItemTitles(datas: List<VPIndicatorBean>, position: Int = 0) {
        // An empty list leaves the old tabs in place; otherwise they are removed and rebuilt.
        if (datas.size > 0) {
            this.tabContainer.removeAllViews()
            this.tabItems = datas
            for (i in datas.indices) {
                val view = createTabView(datas[i].title, mIsWrap, i)
                tabContainer.addView(view)
                // An empty badge text still binds a badge, with number 0, other offsets and no
                // shadow.
                if (datas[i].badge.isEmpty()) {
                    QBadgeView(mContext)
                        .bindTarget(view)
                        .setBadgeNumber(0)
                        .setExactMode(false).setGravityOffset(ScreenUtil.instance.dpToPx(10.0f), ScreenUtil.instance.dpToPx(16.0f), false)
                        .setBadgePadding(3.0f, true)
                        .setBadgeTextSize(10.0f, true)
                        .setBadgeBackgroundColor(mContext.resources.getColor(R.color.color_red))
                        .stroke(mContext.resources.getColor(R.color.color_red), 1f, true)
                        .setBadgeTextColor(-0x1)
                        .setShowShadow(false)
                } else {
                    // Integer.valueOf turns "3" into 3; text such as "5+" throws
                    // NumberFormatException.
                    QBadgeView(mContext)
                        .bindTarget(view)
                        .setBadgeNumber(Integer.valueOf(datas[i].badge))
                        .setExactMode(false).setGravityOffset(ScreenUtil.instance.dpToPx(6.0f), ScreenUtil.instance.dpToPx(4.0f), true)
                        .setBadgePadding(3.0f, true)
                        .setBadgeTextSize(10.0f, true)
                        .setBadgeBackgroundColor(mContext.resources.getColor(R.color.color_red))
                        .stroke(mContext.resources.getColor(R.color.color_red), 1f, true)
                        .setBadgeTextColor(-0x1)
                }
            }
            // No tab is styled as selected until setCurrentItem or a page selection runs
            // updateTabStyles.
            setItemClickEvent()
        }
    }

    /**
     * 与侧边联系
     */
    fun setViewPager(mViewPager: ViewPager) {
        this.mViewPager = mViewPager
        // A pager keeps one listener set this way, so a later call on it replaces this one.
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (this@MyDetailsViewPagerIndicator.pageChangeListener != null) {
                    this@MyDetailsViewPagerIndicator.pageChangeListener?.onPageScrollStateChanged(state)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@MyDetailsViewPagerIndicator.updateScrollOffset(position, positionOffset)
                if (this@MyDetailsViewPagerIndicator.pageChangeListener != null) {
                    this@MyDetailsViewPagerIndicator.pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) {
                // The bar position comes only from onPageScrolled.
                this@MyDetailsViewPagerIndicator.updateTabStyles(position)
                if (this@MyDetailsViewPagerIndicator.pageChangeListener != null) {
                    this@MyDetailsViewPagerIndicator.pageChangeListener?.onPageSelected(position)
                }
            }
        })

    }

    /**
     * 显示可见的tab数量
     */
    fun setVisibleTabCount(count: Int) {
        this.visibleTabCount = count
    }

    /**
     * 滑动的接口
     */
    interface IndicatorPageListener {

        /**
         * 滑动的状态变化
         *
         * @param state
         */
        fun onPageScrollStateChanged(state: Int)

        /**
         * 页面滑动时
         *
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        /**
         * 选中某一页时
         *
         * @param position
         */
        fun onPageSelected(position: Int)

    }

    /**
     * Runs after the property initializers above, so selectedTextColor holds its default when
     * copied into the paint.
     */
    init {
        visibleTabCount = DEFAULT_TAB_COUNT

        // 准备画笔
        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.color = selectedTextColor

        // HorizontalScrollView takes a single child, so tabs go into this container, whose
        // WRAP_CONTENT width lets the row scroll past the screen.
        tabContainer = LinearLayout(mContext)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
        isHorizontalScrollBarEnabled = false
    }

    companion object {

        /**
         * Two tabs: 540 px each on a 1080 px screen unless a count setter runs first.
         */
        private val DEFAULT_TAB_COUNT = 2
    }

}
