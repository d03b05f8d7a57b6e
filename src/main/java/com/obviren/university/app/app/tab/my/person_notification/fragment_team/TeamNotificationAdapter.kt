/*
 * Supplies a list-item delegate that shows team notifications in the shared course-notification
 * row layout. createViewHolder builds a TeamNotificationViewHolder, which looks up its four text
 * views once and then fills them from a JMNotTeamBean on every bind.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_team

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime

class TeamNotificationAdapter(disposables: io.reactivex.disposables.CompositeDisposable) : DiffItemDelegate() {
    var disposables: io.reactivex.disposables.CompositeDisposable
    init {
        this.disposables = disposables
    }
    /**
     * The item is not examined, so every item this delegate handles gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return TeamNotificationViewHolder(inflater, parent)
    }

    private inner class TeamNotificationViewHolder(inflater: LayoutInflater,
                                                   parent: ViewGroup?
    ) : DiffViewHolder<JMNotTeamBean>(
            inflater,
            parent,
            R.layout.item_not_course_vh
    ) {
        var titleView: TextView
        var subtitleView: TextView
        var timeView: TextView
        var redView: TextView


        /**
         * Views are resolved once per holder and reused on each bind, so the ids must exist in
         * item_not_course_vh.
         */
        init {
            titleView = itemView.findViewById(R.id.item_not_course_vh_title)
            subtitleView = itemView.findViewById(R.id.item_not_course_vh_subtitle)
            timeView = itemView.findViewById(R.id.item_not_course_vh_time)
            redView = itemView.findViewById(R.id.item_not_course_vh_red)
        }

        /**
         * Only the item is used here; the selection flag, payload and position do not affect what
         * is shown.
         */
        override fun bind(
                item: JMNotTeamBean,
                isSelected: Boolean,
                context: Context,
                payload: Any?,
                position: Int) {
            titleView.text = item.title
            subtitleView.text = item.content
            // createdAt is in seconds, the formatter takes milliseconds
            timeView.text = formatTime(java.lang.Long.parseLong("${item.createdAt}000"))
            // Both branches set visibility because holders are reused. Without the else, a read
            // item could keep the red dot from an earlier unread one. Only 0 counts as unread: an
            // isRead of 0 shows the dot, and 1 or any other value hides it.
            if (item.isRead==0){
                redView.visibility=View.VISIBLE
            }else{
                redView.visibility=View.GONE
            }
        }
    }
}
