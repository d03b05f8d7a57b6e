/*
 * Binds a FamilyTitle item to one RecyclerView row for a MultiType adapter. onCreateViewHolder
 * inflates the row, and onBindViewHolder passes the item to the holder's bind. bind sets the title
 * text, then uses the item's status to decide whether the "more" view is shown and which activity
 * a tap on it starts. No state is kept outside the recycled holder and its views.
 */
package com.obviren.university.app.app.tab.family.recommend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.FamilyTitle
import com.obviren.university.app.app.tab.family.recommend.welcome_list.WelcomeListActivity
import com.obviren.university.app.util.kotlin.launchActivity

import kotlinx.android.synthetic.main.item_framily_title_adapter.view.*

import me.drakeet.multitype.ItemViewBinder

class FamilyTitleBinder : ItemViewBinder<FamilyTitle, FamilyTitleBinder.FamilyTitleViewHolder>() {
    class FamilyTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(bean: FamilyTitle, position: Int) {
            // 标题
            itemView.item_framily_title_adapter_title.text = bean.title
            // 按状态显示右侧“更多”入口
            when (bean.status) {
                // Status 0 opens the course details page, passing bean.courseId under
                // ZDActivity.key1.
                0 -> {
                    // Visibility is set in every handled branch because holders are recycled, and
                    // a row last bound with status 2 would otherwise keep the view GONE.
                    itemView.item_framily_title_adapter_more.visibility = View.VISIBLE
                    itemView.item_framily_title_adapter_more.setOnClickListener {
                        onCourseClick(bean, it)
                    }
                }
                // Status 1 opens the welcome list and passes no extras.
                1 -> {
                    itemView.item_framily_title_adapter_more.visibility = View.VISIBLE
                    itemView.item_framily_title_adapter_more.setOnClickListener {
                        onMoreClick(it)
                    }
                }
                // The listener from an earlier binding stays attached, but a GONE view receives no
                // taps. A status other than 0, 1 or 2 matches no branch, so it keeps the
                // visibility and listener left by the previous item.
                2 -> {
                    itemView.item_framily_title_adapter_more.visibility = View.GONE
                }
            }
        }

        private fun onCourseClick(bean: FamilyTitle, view: View) {
            // The context comes from the row view, so the binder never holds an Activity
            // reference.
            itemView.context.launchActivity(
                CourseDetailsActivity::class.java,
                ZDActivity.key1 to bean.courseId
            )
        }

        private fun onMoreClick(view: View) {
            itemView.context.launchActivity(WelcomeListActivity::class.java)
        }
    }

    override fun onBindViewHolder(holder: FamilyTitleViewHolder, item: FamilyTitle) {
        // layoutPosition is the position as of the latest layout pass.
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FamilyTitleViewHolder {
        // Passing parent with attachToRoot false lets the XML root's layout params resolve, while
        // the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_framily_title_adapter, parent, false)
        return FamilyTitleViewHolder(view)
    }
}
