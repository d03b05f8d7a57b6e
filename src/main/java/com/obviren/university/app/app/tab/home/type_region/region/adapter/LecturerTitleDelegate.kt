/*
 * Shows a String heading for lecturer content, inflated from
 * activity_home_type_region_lecturer_title. It follows the same pattern as HomeTitleDelegate but
 * uses its own layout and TextView id.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import me.drakeet.multitype.ItemViewBinder

class LecturerTitleDelegate : ItemViewBinder<String, LecturerTitleDelegate.LecturerTitleViewHolder>() {

    override fun onBindViewHolder(holder: LecturerTitleViewHolder, item: String) {
        var position: Int = holder.layoutPosition
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LecturerTitleViewHolder {
        val root = inflater.inflate(R.layout.activity_home_type_region_lecturer_title, parent, false)
        return LecturerTitleViewHolder(root)
    }

    class LecturerTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView

        init {
            // Resolved once in init; bind only changes the text on this view.
            title = itemView.findViewById(R.id.activity_home_type_region_lecturer_title_tv)
        }

        fun bind(bean: String, position: Int) {
            val context = this.itemView.context
            // Each bind overwrites the earlier text, so a recycled holder never keeps an old
            // heading.
            title.setText(bean)
        }
    }
}
