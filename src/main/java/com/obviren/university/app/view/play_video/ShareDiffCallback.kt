/*
 * Compares share items by equality for the shared diffing code and returns the fixed payload 1 for
 * every pair it is asked about.
 */
package com.obviren.university.app.view.play_video

import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class ShareDiffCallback : DiffCallback<ShareBean> {
    override fun areContentsTheSame(oldItem: ShareBean, newItem: ShareBean): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: ShareBean, newItem: ShareBean): Any? {
        return 1
    }
}
