/*
 * Binds the home page's banner row: a BannerResult becomes a list of cover URLs fed to a carousel
 * with a page indicator. Each page view is inflated from item_home_banner_adapter, and MyImageView
 * loads its URL with a placeholder. A tap on page i passes data[i].url to the click listener the
 * adapter holds. The listener is read when a holder is bound, not when it is tapped.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.banner.Banner
import com.zd.university.library.view.banner.IndicatorLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerBean
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerResult
import com.obviren.university.app.util.recyclerview.OnItemClickListener
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder for BannerResult items.
 */
class HomeBannerAdapter : ItemViewBinder<BannerResult, HomeBannerAdapter.BannerViewHolder>() {
    /**
     * Null until setOnClickBannerInterface is called; a tap with no listener does nothing.
     */
    private var bannerClickListener: OnItemClickListener? = null

    /**
     * Passes the listener as it is now, so holders already bound keep the listener they had.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, item: BannerResult) {
        holder.bind(item, bannerClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(inflater.inflate(R.layout.item_home_banner, parent, false))
    }

    /**
     * Holds the banner and indicator views from item_home_banner.
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner = itemView.findViewById<Banner>(R.id.item_home_banner)
        val indicatorLayout =
            itemView.findViewById<IndicatorLayout>(R.id.item_home_banner_indicator)
        /**
         * Rebuilt by each bind, in the same order as data, so a page index maps straight to data.
         */
        var imageUrls: MutableList<String> = ArrayList()
        var context = itemView.context

        companion object {
            /**
             * Ignores group and i and inflates with no parent, so every page gets the same fresh
             * layout.
             */
            private fun inflateBannerItem(context: Context, group: ViewGroup?, i: Int): View {
                return View.inflate(context, R.layout.item_home_banner_adapter, null)
            }

            /**
             * o is the page's entry from imageUrls, cast to String?; the placeholder mipmap is
             * used while the image loads.
             */
            private fun loadBannerImage(view: View, o: Any?, i: Int) {
                view.findViewById<MyImageView>(R.id.itemHomeBannerAdapterImg).setImageURI(
                    o as String?,
                    false,
                    true,
                    R.mipmap.icon_default_banner_place
                )
            }

            /**
             * The lambda captures the BannerResult from bind, so a tap uses the data of the last
             * bind.
             */
            private fun onBannerClick(
                listener: OnItemClickListener?,
                strings: BannerResult,
                view: View,
                o: Any?,
                i: Int
            ) {
                // The page index i indexes data directly.
                listener?.onItemClick(strings.data[i].url)
            }
        }


        fun bind(strings: BannerResult, bannerClickListener: OnItemClickListener?) {
            imageUrls = ArrayList()
            // With an empty data list, the banner is not set up again and keeps its earlier setup.
            if (strings.data.count() >= 1) {
                for (bean in strings.data) {
                    imageUrls.add((bean.coverUrl))
                }
                // Setup calls are chained on the banner; setImageUrls comes last, after the
                // factory, loader, click handler and indicator are set.
                banner
                    .setViewFactory(::inflateBannerItem)
                    .setImageLoader { view, o, i ->
                        loadBannerImage(
                            view,
                            o,
                            i
                        )
                    }
                    .setOnItemClick { v, o, i ->
                        onBannerClick(
                            bannerClickListener,
                            strings,
                            v,
                            o,
                            i
                        )
                    }
                    .setIndicator(indicatorLayout)
                    .setImageUrls(imageUrls)
            }
        }


    }

    /**
     * Call this before the list is bound, because onBindViewHolder reads the field at bind time.
     */
    fun setOnClickBannerInterface(onClickBannerInterface: OnItemClickListener) {
        bannerClickListener = onClickBannerInterface
    }
}
