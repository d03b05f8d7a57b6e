/*
 * Shows a TeamLeftMessageBean as one row of a MultiType list. onCreateViewHolder inflates
 * item_team_message_left, and the holder looks up its three child views once. onBindViewHolder
 * then fills them with the message text, the receiver's head thumbnail and, only when lastTime is
 * non-zero, a formatted time.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamLeftMessageBean
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

class TeamLeftMessageAdapter : ItemViewBinder<TeamLeftMessageBean, TeamLeftMessageAdapter.TeamLeftMessageViewHolder>() {
    override fun onBindViewHolder(holder: TeamLeftMessageViewHolder, result: TeamLeftMessageBean) {
        // 填充数据
        holder.bind(result, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeamLeftMessageViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the layout's own layout params.
        val view = inflater.inflate(R.layout.item_team_message_left, parent, false)
        return TeamLeftMessageViewHolder(view)
    }

    class TeamLeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentTv = itemView.findViewById<TextView>(R.id.item_team_message_left_tv)//消息内容
        var imgHead = itemView.findViewById<MyImageView>(R.id.item_team_message_left_img)//图像
        var tvTime = itemView.findViewById<TextView>(R.id.item_team_message_left_time)//时间
        fun bind(result: TeamLeftMessageBean, position: Int) {
            contentTv.text = result.chatBean.content
            imgHead.setImageURI(result.receiverInfo.headThumb, true)
            // Both branches set visibility because holders are reused, and a row without a time
            // would otherwise keep the time shown by an earlier message.
            if (result.lastTime != 0) {//有时间数据
                tvTime.visibility = View.VISIBLE
                // Appending "000" scales the value by 1000 as text before formatTime(true) formats
                // it, e.g. 1234 becomes "1234000" and then 1234000L.
                tvTime.text = (result.lastTime.toString() + "000").toLong().formatTime(true)
            } else {//无时间
                tvTime.visibility = View.GONE
            }
        }
    }
}
