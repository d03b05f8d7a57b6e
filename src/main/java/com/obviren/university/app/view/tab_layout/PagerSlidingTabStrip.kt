package com.obviren.university.app.view.tab_layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

/**
 * A row of text tabs: either the titles of a ViewPager's pages, following its page, or a plain
 * list of titles whose taps go to a listener (a list scrolled to a section).
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabs = LinearLayout(context)
    private var pager: ViewPager? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private var tabListener: ((Int) -> Unit)? = null
    private var normalColor = 0xFF8D8D8D.toInt()
    private var selectedColor = 0xFF000000.toInt()
    private var current = 0

    /** Text size (sp) of the tabs, and of the selected tab. */
    var textSize = 15
        set(value) {
            field = value
            select(current)
        }
    var selectTextSize = 15
        set(value) {
            field = value
            select(current)
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        val adapter = viewPager.adapter
        setTitles((0 until (adapter?.count ?: 0)).map { adapter?.getPageTitle(it)?.toString() ?: "" })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                select(position)
                pageListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageListener?.onPageScrollStateChanged(state)
            }
        })
        select(viewPager.currentItem)
    }

    fun setTabTitles(titles: List<String>) = setTitles(titles)

    /** Reads the tab titles from the pager again, after its pages changed. */
    fun notifyDataSetChanged() {
        val adapter = pager?.adapter ?: return
        setTitles((0 until adapter.count).map { adapter.getPageTitle(it)?.toString() ?: "" })
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageListener = listener
    }

    fun setRecyclerViewTabListener(listener: (Int) -> Unit) {
        tabListener = listener
    }

    fun setTextColorTypeResource(normal: Int, selected: Int) {
        normalColor = ContextCompat.getColor(context, normal)
        selectedColor = ContextCompat.getColor(context, selected)
        select(current)
    }

    /** Selects a tab and shows its page, if there is a pager. */
    fun setCurrentPosition(position: Int) {
        pager?.currentItem = position
        select(position)
    }

    /** Marks a tab selected without telling anyone: the list it stands for is already there. */
    fun setCurrentItem(position: Int) = select(position)

    private fun setTitles(titles: List<String>) {
        tabs.removeAllViews()
        titles.forEachIndexed { index, title ->
            tabs.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, 0, padding, 0)
                setOnClickListener {
                    setCurrentPosition(index)
                    tabListener?.invoke(index)
                }
            }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        select(current)
    }

    private fun select(position: Int) {
        current = position
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).apply {
                setTextColor(if (i == position) selectedColor else normalColor)
                textSize = (if (i == position) selectTextSize else this@PagerSlidingTabStrip.textSize).toFloat()
            }
        }
        tabs.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
    }
}
