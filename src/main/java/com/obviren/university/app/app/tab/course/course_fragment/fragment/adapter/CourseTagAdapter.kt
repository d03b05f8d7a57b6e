/*
 * Binds CourseTag items in a MultiType list. onCreateViewHolder inflates the
 * fragment_full_course_rcui row, and onBindViewHolder passes each item to the holder's bind. bind
 * fills the image, name and description, and hides the count text and the "more" block that the
 * shared row layout also contains.
 */
package com.obviren.university.app.app.tab.course.course_fragment.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseTag
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

class CourseTagAdapter : ItemViewBinder<CourseTag, CourseTagAdapter.CourseTagViewHolder>() {
    override fun onBindViewHolder(holder: CourseTagViewHolder, item: CourseTag) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseTagViewHolder {
        return CourseTagViewHolder(inflater.inflate(R.layout.fragment_full_course_rcui, parent, false))
    }

    /**
     * Each child view is looked up once when the holder is created, so bind only sets values on
     * cached references; every id must exist in the inflated layout.
     */
    class CourseTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.full_course_textview)
        var myImageView: MyImageView = itemView.findViewById(R.id.full_course_myImageView)
        var nameTv: TextView = itemView.findViewById(R.id.full_course_nameTv)
        var subTv: TextView = itemView.findViewById(R.id.full_course_subTv)

        // 更多页的
        var moreLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_title_adapter_more)
        var titleTv: TextView = itemView.findViewById(R.id.item_home_title_adapter_tv)
        /**
         * Every view is set on each call, including the GONE visibilities, because a recycled
         * holder keeps whatever the previous item left behind; titleTv gets the same name as
         * nameTv.
         */
        fun bind(bean: CourseTag, position: Int) {
            textView.visibility = View.GONE
            // The banner placeholder resource is passed in as the fallback image for masterImgUrl.
            myImageView.setImageURI(bean.masterImgUrl, false, false, R.mipmap.icon_default_banner_place)
            nameTv.text = bean.name
            subTv.text = bean.desc
            moreLayout.visibility = View.GONE
            titleTv.text = bean.name
        }
    }
}
