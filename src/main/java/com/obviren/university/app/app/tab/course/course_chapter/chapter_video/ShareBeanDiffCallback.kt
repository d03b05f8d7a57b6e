/*
 * Compares ShareBean items for list diffing by plain equality.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class ShareBeanDiffCallback : DiffCallback<ShareBean> {
    override fun areItemsTheSame(oldItem: ShareBean, newItem: ShareBean): Boolean = oldItem == newItem
    /**
     * Every change reports the same constant payload 1, so the payload carries no detail of what
     * differed.
     */
    override fun getChangePayload(oldItem: ShareBean, newItem: ShareBean): Any? = 1
}
