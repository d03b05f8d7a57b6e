/*
 * Tells the diff utility that two share items hold the same contents when they are equal by ==.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class LivePlayerDiffCallback : DiffCallback<ShareBean> {
    override fun areContentsTheSame(oldItem: ShareBean, newItem: ShareBean): Boolean = oldItem == newItem
    /**
     * Every changed pair yields the same payload, 1, whatever actually differs between the two
     * items.
     */
    override fun getChangePayload(oldItem: ShareBean, newItem: ShareBean): Any? = 1
}
