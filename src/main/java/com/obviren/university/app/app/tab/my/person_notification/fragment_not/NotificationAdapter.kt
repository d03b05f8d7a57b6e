/*
 * Binds notification entries of type JMNotBean into rows inflated from item_not_course_vh. Each
 * row shows a title, the content, a formatted creation time and an unread marker. The adapter
 * hands every item the same holder type. The diff-based list then calls bind each time a row is
 * displayed or reused.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_not

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.JMNotBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import io.reactivex.disposables.CompositeDisposable

class NotificationAdapter(var disposables: CompositeDisposable) : DiffItemDelegate() {
    private inner class NotificationViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
            DiffViewHolder<JMNotBean>(inflater, group, R.layout.item_not_course_vh) {

        var titleView: TextView = itemView.findViewById(R.id.item_not_course_vh_title)
        var subtitleView: TextView = itemView.findViewById(R.id.item_not_course_vh_subtitle)
        var timeView: TextView = itemView.findViewById(R.id.item_not_course_vh_time)
        var redView: TextView = itemView.findViewById(R.id.item_not_course_vh_red)

        /**
         * Only item is read; selected, extra and position are ignored. The toLong call throws
         * NumberFormatException if the joined text isn't a whole number.
         */
        override fun bind(item: JMNotBean, selected: Boolean, context: Context, extra: Any?, position: Int) {
            titleView.text = item.title
            subtitleView.text = item.content
            // createdAt is in seconds; appending "000" turns it into milliseconds
            timeView.text = formatTime("${item.createdAt}000".toLong())
            // An isRead of 0 shows the marker, and any other value, such as 1, hides it. Both
            // branches set the visibility so that a reused holder doesn't keep the previous row's
            // marker.
            if (item.isRead == 0) redView.visibility = View.VISIBLE
            else redView.visibility = View.GONE
        }
    }

    /**
     * The item is not inspected, so every item this delegate receives gets a
     * NotificationViewHolder.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return NotificationViewHolder(inflater, group)
    }
}
