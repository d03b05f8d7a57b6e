/*
 * Binds feedback items into list rows. The delegate always creates the same private view holder,
 * whatever the item is. The holder looks up its four text views once, when it is built, from the
 * row layout. Each bind then fills the title, the content and a formatted time, and shows or hides
 * an unread marker.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.JMFeedBackBean
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import io.reactivex.disposables.CompositeDisposable

class FeedbackDelegate(
    var disposables: CompositeDisposable,
) : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return FeedbackViewHolder(inflater, parent)
    }

    private inner class FeedbackViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<JMFeedBackBean>(inflater, parent, R.layout.item_not_course_vh) {

        var titleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_title)
        var subTitleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_subtitle)
        var timeView = itemView.findViewById<TextView>(R.id.item_not_course_vh_time)
        var redView = itemView.findViewById<TextView>(R.id.item_not_course_vh_red)

        override fun bind(item: JMFeedBackBean, selected: Boolean, context: Context, payloads: Any?, position: Int) {
            titleView.text = item.title
            subTitleView.text = item.content
            // createdAt is taken as seconds and turned into milliseconds by appending three zeros
            // to its text, so 1700000000 becomes 1700000000000. If the text is not all digits,
            // toLong throws.
            timeView.text = formatTime((item.createdAt.toString() + "000").toLong())
            // Only an isRead value of 0 shows the marker. Any other value hides it and frees its
            // space.
            if (item.isRead == 0) {
                redView.visibility = View.VISIBLE
            } else {
                redView.visibility = View.GONE
            }
        }
    }
}
