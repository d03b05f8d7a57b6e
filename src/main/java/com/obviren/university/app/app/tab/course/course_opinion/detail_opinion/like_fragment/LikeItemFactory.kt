/*
 * Builds the row views for the like list. Each row shows the liker's avatar and name from an
 * OpinionDetailLikeBean, and the fragment's DiffRecyclerAdapter uses this delegate to create and
 * bind them.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailLikeBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_course_like_opinion_adapter.view.*

class LikeItemFactory : DiffItemDelegate() {
    // The item is ignored, so every row uses the same like-row layout.
    override fun createViewHolder(layoutInflater: LayoutInflater, root: ViewGroup?, item: Any): DiffViewHolder<*> {
        return LikeViewHolder(layoutInflater, root)
    }

    private inner class LikeViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<OpinionDetailLikeBean>(inflater,parent,R.layout.item_course_like_opinion_adapter) {
        override fun bind(item: OpinionDetailLikeBean, isSelect: Boolean, context: Context, extras: Any?, position: Int) {
            // headThumb is loaded as the avatar, and icon_my_baby is passed as the fallback image
            // resource.
            itemView.opinionLikeImg.setImageURI(item.headThumb, true, false, R.mipmap.icon_my_baby)
            itemView.opinionLikeTitle.text = item.name
        }
    }

}
