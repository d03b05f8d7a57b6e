/*
 * Shows a CategoryTitle item as a header row in a MultiType list. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder hands the item to the holder's bind. bind sets the title text
 * from the item, then uses the item's pst value to pick a fixed subtitle, icon and background
 * drawable.
 */
package com.obviren.university.app.app.tab.family.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.family.category.CategoryTitle
import me.drakeet.multitype.ItemViewBinder

class CategoryTitleAdapter : ItemViewBinder<CategoryTitle, CategoryTitleAdapter.CategoryTitleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryTitleViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, and a view
        // that already has a parent cannot be added again.
        val view = inflater.inflate(R.layout.item_category_title_adapter, parent, false)
        return CategoryTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryTitleViewHolder, item: CategoryTitle) {
        // Passes the item and the holder's current layout position to bind.
        holder.bind(item, holder.layoutPosition)
    }

    class CategoryTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up each child view by id on every call, because the holder caches no view
         * references.
         */
        fun bind(bean: CategoryTitle, position: Int) {
            itemView.findViewById<TextView>(R.id.categoryTitleTv).text = bean.title
            // Only pst values 9 to 12 are handled. With any other value, the subtitle, icon and
            // background are not touched, so they keep what an earlier bind of this reused holder
            // set, or the layout defaults.
            when(bean.pst){
                // Each branch uses drawables named after its number: for example, pst 9 gives
                // bg_category_title_9_adapter.
                9 -> {
                    itemView.findViewById<TextView>(R.id.categorySubTitleTv).text = "让孩子在爱的环境中成长"
                    itemView.findViewById<ImageView>(R.id.categoryTitleImg).setImageResource(R.mipmap.icon_framily_qzgx)
                    itemView.findViewById<View>(R.id.categoryViewBg).setBackgroundResource(R.drawable.bg_category_title_9_adapter)
                }
                10 -> {
                    itemView.findViewById<TextView>(R.id.categorySubTitleTv).text = "理解伴侣，珍爱自己"
                    itemView.findViewById<ImageView>(R.id.categoryTitleImg).setImageResource(R.mipmap.icon_framily_hyjt)
                    itemView.findViewById<View>(R.id.categoryViewBg).setBackgroundResource(R.drawable.bg_category_title_10_adapter)
                }
                11 -> {
                    itemView.findViewById<TextView>(R.id.categorySubTitleTv).text = "影响孩子人生高度"
                    itemView.findViewById<ImageView>(R.id.categoryTitleImg).setImageResource(R.mipmap.icon_framily_yyff)
                    itemView.findViewById<View>(R.id.categoryViewBg).setBackgroundResource(R.drawable.bg_category_title_11_adapter)
                }
                12 -> {
                    itemView.findViewById<TextView>(R.id.categorySubTitleTv).text = "身体健康，心理阳光"
                    itemView.findViewById<ImageView>(R.id.categoryTitleImg).setImageResource(R.mipmap.icon_framily_jktg)
                    itemView.findViewById<View>(R.id.categoryViewBg).setBackgroundResource(R.drawable.bg_category_title_12_adapter)
                }
            }
        }
    }
}
