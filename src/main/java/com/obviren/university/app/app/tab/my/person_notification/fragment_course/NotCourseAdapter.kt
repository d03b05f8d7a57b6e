/*
 * Supplies a diff-list delegate that renders course notification rows. createViewHolder hands back
 * a NotCourseViewHolder, which inflates item_not_course_vh and fills it from a JMNotCourseBean:
 * title, content, a formatted creation time, and a marker whose visibility follows the read flag.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.JMNotCourseBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTimestamp
import io.reactivex.disposables.CompositeDisposable

class NotCourseAdapter(var disposables: CompositeDisposable): DiffItemDelegate() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        item: Any
    ): DiffViewHolder<out Any> {
        // The item argument is ignored, so every item handled by this delegate gets the same
        // holder type.
        return NotCourseViewHolder(inflater, parent)
    }

    private inner class NotCourseViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<JMNotCourseBean>(inflater, parent, R.layout.item_not_course_vh) {

        /**
         * Views are looked up once per holder at construction and reused on every bind.
         */
        var titleView: TextView = itemView.findViewById(R.id.item_not_course_vh_title)
        var subTitleView: TextView = itemView.findViewById(R.id.item_not_course_vh_subtitle)
        var timeView: TextView = itemView.findViewById(R.id.item_not_course_vh_time)
        var goView: TextView = itemView.findViewById(R.id.item_not_course_vh_red)

        override fun bind(data: JMNotCourseBean, dataChanged: Boolean, context: Context, payload: Any?, position: Int) {
            goView.visibility = View.VISIBLE
            titleView.text = data.title
            subTitleView.text = data.content
            // createdAt is in seconds; appending "000" gives milliseconds
            timeView.text = formatTimestamp("${data.createdAt}000".toLong())
            // Only isRead == 0 shows the marker; any other value, 1 or otherwise, hides it, which
            // overrides the VISIBLE set at the top of bind.
            if(data.isRead == 0){
                goView.visibility = View.VISIBLE
            }else{
                goView.visibility = View.GONE
            }
        }
    }
}
