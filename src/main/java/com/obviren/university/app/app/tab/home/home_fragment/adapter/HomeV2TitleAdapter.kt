/*
 * Binds a section heading on the home page: it shows the bean's title and a "more" area that opens
 * HomeLecturerActivity. For the bean with id 7 the "more" area is hidden. For any other id, both
 * the "more" area and the bottom layout are made visible.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TitleBean
import com.obviren.university.app.app.tab.home.type_region.HomeLecturerActivity
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity

/**
 * MultiType binder for HomeV2TitleBean headings.
 */
class HomeV2TitleAdapter : ItemViewBinder<HomeV2TitleBean, HomeV2TitleAdapter.TitleViewHolder>() {
    /**
     * layoutPosition is passed in as i, but bind does not read it.
     */
    override fun onBindViewHolder(holder: TitleViewHolder, item: HomeV2TitleBean) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(inflater.inflate(R.layout.item_home_title_adapter, parent, false))
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.item_home_title_adapter_tv)
        var moreLayout =
            itemView.findViewById<ConstraintLayout>(R.id.item_home_title_adapter_more)
        var bottomLayout =
            itemView.findViewById<ConstraintLayout>(R.id.item_home_title_adapter_bottom_whilt_layout)

        /**
         * Visibility is set on each bind, so a reused holder is reset for the new bean's id.
         */
        fun bind(bean: HomeV2TitleBean, i: Int) {
            titleView.text = bean.title
            // With id 7, bottomLayout is left as it was, whether visible or not.
            if (bean.id == 7) {
                moreLayout.visibility = View.GONE
            } else {
                bottomLayout.visibility = View.VISIBLE
                moreLayout.visibility = View.VISIBLE
            }
            // The listener is set even when the area is hidden; it starts HomeLecturerActivity
            // with no extras for every heading.
            moreLayout.setOnClickListener {
                itemView.context.startActivity<HomeLecturerActivity>()
            }
        }
    }
}
