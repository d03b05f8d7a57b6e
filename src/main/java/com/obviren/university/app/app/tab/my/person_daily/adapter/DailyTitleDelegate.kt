/*
 * Shows a DailyTitleResult as a section header. onCreateViewHolder inflates item_daily_title, and
 * bind sets the title text and decides whether the divider line is shown. Views are looked up by
 * id on each bind rather than cached.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_daily.DailyTitleResult

import me.drakeet.multitype.ItemViewBinder

class DailyTitleDelegate : ItemViewBinder<DailyTitleResult, DailyTitleDelegate.DailyTitleViewHolder>() {
    override fun onBindViewHolder(holder: DailyTitleViewHolder, item: DailyTitleResult) {
        // Passes the holder's layout position along with the item.
        holder.bind(item, holder.getLayoutPosition())
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): DailyTitleViewHolder {
        var view: View = layoutInflater.inflate(R.layout.item_daily_title, viewGroup, false)
        return DailyTitleViewHolder(view)
    }


    class DailyTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(result: DailyTitleResult, pos: Int) {
            val ctx = itemView.context
            // Only titleType 2 shows the divider line. For example, 0, 1 or 5 all set the title
            // and hide the line. Every branch sets the line's visibility, so a reused holder
            // cannot carry over an earlier state.
            when (result.titleType) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.itemDailyTitle).setText(result.title)
                    itemView.findViewById<View>(R.id.itemDailyLine).visibility = View.GONE
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.itemDailyTitle).setText(result.title)
                    itemView.findViewById<View>(R.id.itemDailyLine).visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.itemDailyTitle).setText(result.title)
                    itemView.findViewById<View>(R.id.itemDailyLine).visibility = View.GONE
                }

            }
        }
    }
}
