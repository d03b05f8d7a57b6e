/*
 * Renders plain String items as title rows in a multitype RecyclerView list, writing each string
 * straight into the row's text view.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import me.drakeet.multitype.ItemViewBinder

class CourseTitleAdapter : ItemViewBinder<String, CourseTitleAdapter.CourseTitleViewHolder>() {

    class CourseTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the text view on every bind instead of caching it in the holder; pos receives
         * the holder's layoutPosition.
         */
        fun bind(item: String, pos: Int) {
            itemView.findViewById<TextView>(R.id.interactiveCourseTitleTv).text = item
        }
    }

    override fun onBindViewHolder(holder: CourseTitleViewHolder, item: String) = holder.bind(item, holder.layoutPosition)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = CourseTitleViewHolder(inflater.inflate(R.layout.item_interactive_dialog_course_title_adapter, parent, false))

}
