/*
 * Renders each ImService.ImUserInfo as one row of the live interactive message list, writing the
 * name, a full-width colon and the message text into one TextView.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.util.im.ImService
import me.drakeet.multitype.ItemViewBinder

class InteractiveMsgBinder : ItemViewBinder<ImService.ImUserInfo, InteractiveMsgBinder.MsgViewHolder>() {
    class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(result: ImService.ImUserInfo, position: Int) {
            itemView.findViewById<TextView>(R.id.itemLiveFullInteractiveMsg).text = result.name + "：" + result.text
        }
    }

    override fun onBindViewHolder(holder: MsgViewHolder, item: ImService.ImUserInfo) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MsgViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's XML layout params apply.
        val view = inflater.inflate(R.layout.item_live_full_interactive_msg, parent, false)
        return MsgViewHolder(view)
    }
}
