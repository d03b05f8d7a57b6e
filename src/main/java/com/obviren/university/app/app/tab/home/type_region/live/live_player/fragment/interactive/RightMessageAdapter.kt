/*
 * Binds ImRightUserInfo messages into right-side rows, in the same way as the left-message binder.
 * The binder inflates the right-side layout, and the holder fills in the sender name, avatar,
 * message text and an optional timestamp.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.ImRightUserInfo
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView
import kotlinx.android.synthetic.main.item_interactive_msg_right.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 右边的adapter
 */
class RightMessageAdapter : ItemViewBinder<ImRightUserInfo, RightMessageAdapter.RightMessageViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RightMessageViewHolder {
        val view = inflater.inflate(R.layout.item_interactive_msg_right,parent,false)
        return  RightMessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RightMessageViewHolder, item: ImRightUserInfo) {
        holder.bind(item,holder.layoutPosition)
    }

    class RightMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These three views are looked up once per holder. findViewById returns null when an id is
         * missing from the layout, and assigning that null to a non-null type throws while the
         * holder is being constructed.
         */
        var text: TextView = itemView.findViewById(R.id.item_team_message_right_tv)
        var avatar: MyImageView = itemView.findViewById(R.id.item_team_message_right_img)
        var time: TextView = itemView.findViewById(R.id.item_team_message_right_time)

        fun bind(result: ImRightUserInfo, position: Int){
            itemView.itemInteractiveMsgRightNameTv.text = result.name
            itemView.itemInteractiveMsgRightImg.setImageURI(result.faceUrl, true, false, R.mipmap.icon_default_photo_place)
            itemView.itemInteractiveMsgRightText.text = result.text
            // A null time throws at the !!, and an empty one hides the time view. Any other value
            // must parse as a Long, or toLong throws NumberFormatException. Both branches set
            // visibility so that a recycled row never keeps the previous message's time state.
            if(result.time!!.isNotEmpty()){
                itemView.itemInteractiveMsgRightTime.visibility = View.VISIBLE
                itemView.itemInteractiveMsgRightTime.text = formatTime(result.time!!.toLong(), true)
            }else{
                itemView.itemInteractiveMsgRightTime.visibility = View.GONE
            }
        }
    }
}
