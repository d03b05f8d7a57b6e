package com.zd.university.library.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zd.university.library.view.banner.adapter.BannerItemClickListener
import com.zd.university.library.view.banner.adapter.BannerViewBinder
import com.zd.university.library.view.banner.adapter.BannerViewCreator

/**
 * A pager of one page per item: the creator makes each page's view (an image view unless one is
 * set), the binder fills it from its item, a tap goes to the click listener, and the indicator marks
 * the page shown. The setters return the banner so that calls chain; setData builds the pages, so
 * it comes last.
 */
@Suppress("UNCHECKED_CAST")
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private var creator: BannerViewCreator<out View> = BannerViewCreator { ctx, _, _ -> AppCompatImageView(ctx ?: context) }
    private var binder: BannerViewBinder<View, Any?>? = null
    private var clickListener: BannerItemClickListener<View, Any?>? = null
    private var indicator: IndicatorLayout? = null
    private var items: List<Any?> = emptyList()

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator?.select(position)
            }
        })
    }

    fun setViewCreator(creator: BannerViewCreator<out View>): Banner {
        this.creator = creator
        return this
    }

    fun <V : View, T> setBinder(binder: BannerViewBinder<V, T>): Banner {
        this.binder = binder as BannerViewBinder<View, Any?>
        return this
    }

    fun <V : View, T> setOnBannerClick(listener: BannerItemClickListener<V, T>): Banner {
        clickListener = listener as BannerItemClickListener<View, Any?>
        return this
    }

    fun setIndicator(indicator: IndicatorLayout?): Banner {
        this.indicator = indicator
        return this
    }

    /** Shows one page per item of [list] (none for null), from the first. */
    fun setData(list: List<*>?): Banner {
        items = list ?: emptyList<Any?>()
        indicator?.setCount(items.size)
        pager.adapter = PageAdapter()
        indicator?.select(pager.currentItem)
        return this
    }

    // The same members under the names other callers use.
    fun <V : View, T> setBannerAdapter(binder: BannerViewBinder<V, T>) = setBinder(binder)
    fun <V : View, T> setOnBannerListener(listener: BannerItemClickListener<V, T>) = setOnBannerClick(listener)
    fun setPages(list: List<*>?) = setData(list)
    fun setImageUrls(urls: List<String>?) = setData(urls)
    fun setPageCreator(create: (Context) -> View) = setViewCreator { _, _, _ -> create(context) }
    fun setViewFactory(create: (Context, ViewGroup?, Int) -> View) =
        setViewCreator { ctx, parent, type -> create(ctx ?: context, parent, type) }
    fun <T> setPageBinder(binder: BannerViewBinder<View, T>) = setBinder(binder)
    fun setImageLoader(binder: BannerViewBinder<View, Any?>) = setBinder(binder)
    fun <T> setOnItemClickListener(listener: BannerItemClickListener<View, T>) = setOnBannerClick(listener)
    fun setOnItemClick(listener: BannerItemClickListener<View, Any?>) = setOnBannerClick(listener)

    private inner class PageAdapter : PagerAdapter() {
        override fun getCount() = items.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page: View = creator.createView(context, container, 0)
            val item = items[position]
            binder?.bindView(page, item, position)
            page.setOnClickListener { clickListener?.onItemClick(page, item, position) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
