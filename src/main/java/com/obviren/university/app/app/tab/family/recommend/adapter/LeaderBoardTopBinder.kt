/*
 * Renders one leaderboard row inside the nested list that FamilyLeaderBoardAdapter builds.
 * createViewHolder returns a LeaderBoardTopViewHolder for any item. That holder's bindItem writes
 * the rank, image, title and hot value into the row layout and opens the course details screen on
 * tap.
 */
package com.obviren.university.app.app.tab.family.recommend.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.family.FamilyTopData
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

class LeaderBoardTopBinder : DiffItemDelegate() {


    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        // The item is not inspected, so every item handed to this delegate gets the same holder
        // type and layout.
        return LeaderBoardTopViewHolder(inflater, group)
    }


    private inner class LeaderBoardTopViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<FamilyTopData>(inflater, group, R.layout.item_framily_leader_board_adapter) {
        /**
         * z and o are not read, and the click uses the itemView's own context rather than the
         * context parameter.
         */
        override fun bindItem(item: FamilyTopData, z: Boolean, context: Context, o: Any?, i: Int) {
            // the first three ranks get their own colours
            when (i) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.leaderBoardNumTv).setTextColor(Color.parseColor("#DD0A0A"))
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.leaderBoardNumTv).setTextColor(Color.parseColor("#FE863E"))
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.leaderBoardNumTv).setTextColor(Color.parseColor("#FFC43E"))
                }
            }
            // sort is shown as its plain number, so 7 becomes "7".
            itemView.findViewById<TextView>(R.id.leaderBoardNumTv).text = (item.sort).toString()
            itemView.findViewById<MyConrnersNiceImageView>(R.id.leaderBoardImg).setImageUrlConrners(item.masterImgUrl)
            itemView.findViewById<TextView>(R.id.leaderBoardTitleTv).text = item.title
            // hot is appended after a fixed label and a space, so a hot of 120 shows that label
            // followed by 120.
            itemView.findViewById<TextView>(R.id.leaderBoardSubTitleTv).text =
                "热度 " + item.hot
            itemView.setOnClickListener { onItemClick(this, item, it) }
        }

        private fun onItemClick(holder: LeaderBoardTopViewHolder, item: FamilyTopData, v: View) {
            // Only courseId goes to CourseDetailsActivity under key1, the same extra that
            // CourseItemAdapter sends.
            ActivityLauncher.startActivity(
                holder.itemView.context,
                CourseDetailsActivity::class.java,
                arrayOf(Pair(ZDActivity.key1, item.courseId))
            )
        }
    }
}
