/*
 * Binds ImLeftUserInfo chat messages into left-side rows of a MultiType list. The binder inflates
 * the row, and the holder writes the sender name, avatar, message text and an optional timestamp.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.ImLeftUserInfo
import com.obviren.university.app.util.formatTime
import kotlinx.android.synthetic.main.item_interactive_msg_left.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 左边的Adapter
 */
class LeftMessageAdapter : ItemViewBinder<ImLeftUserInfo, LeftMessageAdapter.LeftMessageViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LeftMessageViewHolder {
        val view = inflater.inflate(R.layout.item_interactive_msg_left, parent, false)
        return LeftMessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeftMessageViewHolder, item: ImLeftUserInfo) {
        holder.bind(item, holder.layoutPosition)
    }

    class LeftMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(result: ImLeftUserInfo, position: Int) {
            itemView.itemInteractiveMsgLeftNameTv.text = result.name
            itemView.itemInteractiveMsgLeftImg.setImageURI(result.faceUrl, true, false, R.mipmap.icon_default_photo_place)
            itemView.itemInteractiveMsgLeftText.text = result.text
            // time must not be null, or the !! throws. An empty string hides the timestamp; any
            // other value must parse as a Long, so "12345" reaches formatTime as 12345L. Both
            // branches set visibility because a recycled holder would otherwise keep the previous
            // message's state.
            if (result.time!!.isNotEmpty()) {
                itemView.itemInteractiveMsgLeftTitme.visibility = View.VISIBLE
                itemView.itemInteractiveMsgLeftTitme.text = formatTime(result.time!!.toLong(), true)
            } else {
                itemView.itemInteractiveMsgLeftTitme.visibility = View.GONE
            }
        }
    }
}
