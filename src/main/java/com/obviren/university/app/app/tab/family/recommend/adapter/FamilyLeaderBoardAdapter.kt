/*
 * Shows a leaderboard card whose rows come from a nested vertical list. For each FamilyData, bind
 * gives the inner RecyclerView a LinearLayoutManager and a DiffRecyclerAdapter that renders
 * FamilyTopData rows with LeaderBoardTopBinder. Rows are matched through TopDataDiffCallback. bind
 * then loads the first row's image as the card background.
 */
package com.obviren.university.app.app.tab.family.recommend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyTopData
import com.obviren.university.app.util.loadImageUrl
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import kotlinx.android.synthetic.main.item_framily_leader_board_list_adapter.view.*

import me.drakeet.multitype.ItemViewBinder

class FamilyLeaderBoardAdapter : ItemViewBinder<FamilyData, FamilyLeaderBoardAdapter.FamilyLeaderBoardViewHolder>() {
    override fun onBindViewHolder(holder: FamilyLeaderBoardViewHolder, item: FamilyData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FamilyLeaderBoardViewHolder {
        val view = inflater.inflate(R.layout.item_framily_leader_board_list_adapter, parent, false)
        return FamilyLeaderBoardViewHolder(view)
    }

    class FamilyLeaderBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context = itemView.context
        var diffAdapter: DiffRecyclerAdapter<FamilyTopData>? = null
        fun bind(data: FamilyData, i: Int) {
            // 排行数据
            val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemView.baseRecyclerView.layoutManager = manager
            // A new adapter is built, attached and stored on every bind, replacing the one from
            // any earlier bind, and receives data.topData as its items.
            diffAdapter =
                DiffRecyclerAdapter<FamilyTopData>(context, LeaderBoardTopBinder()).attachTo(itemView.baseRecyclerView).setItems(data.topData)
                    .setDiffCallback(
                        TopDataDiffCallback()
                    )
            try {
                // With an empty topData the background is left untouched; otherwise only element
                // 0's masterImgUrl is loaded, with icon_default_banner_place passed alongside it.
                if (data.topData.size > 0) {
                    itemView.leaderBoardListBg.loadImageUrl(
                        data.topData[0].masterImgUrl,
                        R.mipmap.icon_default_banner_place
                    )
                }
            } catch (e: Exception) {

            }
        }

        /**
         * Two rows count as the same item when their courseId values are equal, and
         * getChangePayload returns 1 for every pair it is given.
         */
        class TopDataDiffCallback : DiffCallback<FamilyTopData> {
            override fun areItemsTheSame(oldItem: FamilyTopData, newItem: FamilyTopData): Boolean {
                return oldItem.courseId == newItem.courseId
            }

            override fun getChangePayload(oldItem: FamilyTopData, newItem: FamilyTopData): Any? {
                return 1
            }
        }
    }
}
