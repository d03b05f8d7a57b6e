/*
 * Shows a TeamRightMessageBean as one row of a MultiType list and mirrors the left adapter. It
 * differs in its layout, item_team_message_right, and in its head image, which comes from userInfo
 * and not receiverInfo. The holder looks up the content, image and time views once, and bind fills
 * them. The time row is shown only when lastTime is non-zero.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamRightMessageBean
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

class TeamRightMessageAdapter : ItemViewBinder<TeamRightMessageBean, TeamRightMessageAdapter.TeamRightMessageViewHolder>() {
    override fun onBindViewHolder(holder: TeamRightMessageViewHolder, result: TeamRightMessageBean) {
        // 填充数据
        holder.bind(result, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeamRightMessageViewHolder {
        // parent is passed so the row's layout params apply; false leaves adding the row to the
        // RecyclerView.
        val view = inflater.inflate(R.layout.item_team_message_right, parent, false)
        return TeamRightMessageViewHolder(view)
    }

    class TeamRightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentTv = itemView.findViewById<TextView>(R.id.item_team_message_right_tv)//消息内容
        var imgHead = itemView.findViewById<MyImageView>(R.id.item_team_message_right_img)//图像
        var tvTime = itemView.findViewById<TextView>(R.id.item_team_message_right_time)//时间
        fun bind(result: TeamRightMessageBean, position: Int) {
            contentTv.text = result.chatBean.content
            // This call passes two more arguments than the left adapter, the last one being the
            // icon_default_photo_place resource.
            imgHead.setImageURI(result.userInfo.headThumb, true, false, R.mipmap.icon_default_photo_place)
            // Visibility is set in both cases because a reused holder keeps the state of its last
            // message.
            if (result.lastTime != 0) {//有时间数据
                tvTime.visibility = View.VISIBLE
                // The value is scaled by 1000 through text, e.g. 42 becomes "42000" and then
                // 42000L, before it is formatted.
                tvTime.text = (result.lastTime.toString() + "000").toLong().formatTime(true)
            } else {//无时间
                tvTime.visibility = View.GONE
            }
        }
    }
}
