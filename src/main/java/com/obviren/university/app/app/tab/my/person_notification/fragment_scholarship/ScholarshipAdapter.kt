/*
 * Renders each scholarship notification as one row of the item_not_course_vh layout, showing
 * title, content, formatted creation time and an unread red dot. The fragment passes it to a
 * DiffRecyclerAdapter as the item delegate, which asks it for holders and then binds
 * ScholarshipBean items into them.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.ScholarshipBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import io.reactivex.disposables.CompositeDisposable

internal class ScholarshipAdapter (var disposables: CompositeDisposable):  DiffItemDelegate() {

    /**
     * Returns the same holder type for every item, since the item argument is not inspected, so
     * all rows share one layout.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return ScholarshipViewHolder(inflater,parent)
    }

    /**
     * Looks up its four views once, when it is created, so that bind only sets text and visibility
     * each time the holder is reused.
     */
    private inner class ScholarshipViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<ScholarshipBean> (inflater,parent,R.layout.item_not_course_vh) {
        var titleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_title)
        var subtitleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_subtitle)
        var timeView = itemView.findViewById<TextView>(R.id.item_not_course_vh_time)
        var redDot = itemView.findViewById<TextView>(R.id.item_not_course_vh_red)
        override fun bind(item: ScholarshipBean, isSelect: Boolean, context: Context, payloads: Any?, position: Int) {
            titleView.text = item.title
            subtitleView.text = item.content
            // createdAt is in seconds; append "000" to get milliseconds
            timeView.text = "${item.createdAt}000".toLong().formatTime()
            // The dot shows only when isRead is 0. Any other value hides it, including 1, which
            // the fragment sets locally when an item is tapped.
            if (item.isRead == 0) {
                redDot.visibility = View.VISIBLE
            } else {
                redDot.visibility = View.GONE
            }
        }
    }


}
