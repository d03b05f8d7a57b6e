/*
 * Shows the header row of one search result section, with a label picked by the bean's type and
 * the section's total count. The 'more' area is shown unless the item is marked isNumber. Tapping
 * that area opens JMSecondaryActivity with the section type under key1 and the search word under
 * key2.
 */
package com.obviren.university.app.app.search.jm_search.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.jm_search.bean.JMSearchTitleBean
import com.obviren.university.app.app.search.jm_search.secondary.JMSecondaryActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.highlight
import com.obviren.university.app.util.kotlin.ActivityLauncher

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

class SearchTitleBinder : ItemViewBinder<JMSearchTitleBean, SearchTitleBinder.SearchTitleViewHolder>() {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SearchTitleViewHolder, item: JMSearchTitleBean) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchTitleViewHolder {
        val view = inflater.inflate(R.layout.item_searche_title_adapter, parent, false)
        return SearchTitleViewHolder(view)
    }

    class SearchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleText: TextView = itemView.findViewById(R.id.item_search_title_adapter_tv)
        var moreLayout: ConstraintLayout = itemView.findViewById(R.id.item_search_title_adapter_more)
        var moreText: TextView = itemView.findViewById(R.id.item_search_title_adapter_more_tv)
        var context: Context = itemView.context
        @SuppressLint("SetTextI18n")
        fun bindData(item: JMSearchTitleBean) {
            // The count text is built with append, so it is cleared first; otherwise a recycled
            // holder would keep the previous item's text and add to it.
            moreText.text = ""
            // When isNumber is true, the whole more area is hidden, taking the count and the click
            // target with it.
            if (item.isNumber) {
                moreLayout.visibility = View.GONE
            } else {
                moreLayout.visibility = View.VISIBLE
            }
            // Only types 1, 2 and 3 set a label, count text and click target. Each branch passes
            // its own type number as key1.
            if (item.type == 1) {
                titleText.text = "课程"
                moreText.append("共 ")
                // The total goes through context.highlight with the theme colour, between the
                // plain prefix and the unit word.
                moreText.append(context.highlight(item.total, R.color.color_theme, 0, 0))
                moreText.append(" 门")
                moreLayout.setOnClickListener {
                    with(ViewExtensions) {
                        // The listener is set again on each bind, so a recycled row opens the
                        // secondary page for the current item's word.
                        ActivityLauncher.startActivity(context, JMSecondaryActivity::class.java, arrayOf(ZDActivity.key1 to 1, ZDActivity.key2 to item.word))
                    }
                }
            } else if (item.type == 2) {
                titleText.text = "知识"
                moreText.append("共 ")
                moreText.append(context.highlight(item.total, R.color.color_theme, 0, 0))
                moreText.append(" 个")
                moreLayout.setOnClickListener {
                    // This starts the same activity as type 1, but calls AnkoInternals directly
                    // and passes 2 as the section type.
                    AnkoInternals.internalStartActivity(context, JMSecondaryActivity::class.java, arrayOf(ZDActivity.key1 to 2, ZDActivity.key2 to item.word))
                }
            } else if (item.type == 3) {
                titleText.text = "课程内容"
                moreText.append("共 ")
                moreText.append(context.highlight(item.total, R.color.color_theme, 0, 0))
                moreText.append(" 个")
                moreLayout.setOnClickListener {
                    AnkoInternals.internalStartActivity(context, JMSecondaryActivity::class.java, arrayOf(ZDActivity.key1 to 3, ZDActivity.key2 to item.word))
                }
            }
        }
    }
}
