/*
 * Supplies view holders for the dots under the live banner in a diff-based list. createViewHolder
 * ignores the item it is given and always builds a BannerIndicatorViewHolder. That holder's bind
 * reads only the item's isSelect flag and ignores selected, context, payload and position.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_home_live_banner_indicator_vh.view.*

class BannerIndicatorItem() : DiffItemDelegate() {
    private inner class BannerIndicatorViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<HomeLiveBannerIndicator>(
            inflater, group, R.layout.item_home_live_banner_indicator_vh
        ) {
        override fun bind(
            item: HomeLiveBannerIndicator,
            selected: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            // Both branches set the image, so a recycled holder never keeps the previous item's
            // dot; the selected drawable is chosen only when isSelect is true.
            if (item.isSelect) {
                itemView.itemHomeLiveBannerIndicatorVhImg.setImageResource(R.drawable.bg_home_banner_select)
            } else {
                itemView.itemHomeLiveBannerIndicatorVhImg.setImageResource(R.drawable.bg_home_banner_unselect)
            }

        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<*> {
        return BannerIndicatorViewHolder(inflater, group)
    }
}
