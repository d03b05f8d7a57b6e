/*
 * Turns each LiveHistoryBean into a row of a diff-based recycler list. createViewHolder hands out
 * a single holder type, whose bind fills in the cover, the texts and two click targets. Taps pass
 * the bound item to the listener held by this delegate.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView

/**
 * One of the host's past lives: cover, title, length, viewers and remarks. The cover opens the
 * replay, the data button the live's figures; both go to the listener.
 */
class LiveHistoryUi : DiffItemDelegate() {
    interface Listener {
        fun onStartLiveClick(bean: LiveHistoryBean)
        fun onRemindLiveClick(bean: LiveHistoryBean)
    }

    /**
     * This is read when a tap happens, not when a row is bound, so a listener set after rows are
     * bound still gets their clicks. While it is null, taps do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private inner class LiveHistoryViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<LiveHistoryBean>(inflater, parent, R.layout.item_person_the_host_history) {
        /**
         * Click handlers are set again on every bind, so a recycled row reports the item it now
         * shows.
         */
        override fun bind(item: LiveHistoryBean, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            val cover = itemView.findViewById<MyImageView>(R.id.hostHistoryCover)
            cover.setImageURI(item.coverImgUrl)
            itemView.findViewById<TextView>(R.id.hostHistoryTitle).text = item.title
            itemView.findViewById<TextView>(R.id.hostHistoryTime).text = formatTime(item.time)
            // For example, watchNum 120 and remarkNum 8 show as "120人观看 8条评论".
            itemView.findViewById<TextView>(R.id.hostHistoryNum).text = "${item.watchNum}人观看 ${item.remarkNum}条评论"
            cover.setOnClickListener { listener?.onStartLiveClick(item) }
            itemView.findViewById<TextView>(R.id.hostHistoryData).setOnClickListener { listener?.onRemindLiveClick(item) }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return LiveHistoryViewHolder(inflater, parent)
    }
}
