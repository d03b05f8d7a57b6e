/*
 * Binds one live entry into a recycled row. Every bind refills all six views from the LiveBean.
 * The remind button hands its own item to the listener that the owning screen set with
 * setListener.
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
 * One of the host's upcoming lives: cover, title, time, bookings and the remind button, which reads
 * "已预约" once booked. A tap on the button goes to the listener.
 */
class LiveUi : DiffItemDelegate() {
    interface Listener {
        fun onRemindViewClick(bean: LiveBean)
    }

    /**
     * Read when the button is clicked, not when the row is bound. A listener set after rows were
     * bound still gets their clicks; while it is null, clicks do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Inner, so the holder reads the adapter's current listener.
     */
    private inner class LiveViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<LiveBean>(inflater, parent, R.layout.item_person_the_host_live) {
        override fun bind(item: LiveBean, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<MyImageView>(R.id.hostLiveCover).setImageURI(item.coverImgUrl)
            itemView.findViewById<TextView>(R.id.hostLiveTitle).text = item.title
            itemView.findViewById<TextView>(R.id.hostLiveStatus).text = item.statusName
            // liveTime is text, scaled by 1000 before formatting: "1700000000" becomes
            // 1700000000000. Text that is not a number falls back to 0.
            itemView.findViewById<TextView>(R.id.hostLiveTime).text = formatTime((item.liveTime.toLongOrNull() ?: 0) * 1000)
            // The booking count followed by a fixed suffix, e.g. 12 gives "12人已预约".
            itemView.findViewById<TextView>(R.id.hostLiveNum).text = "${item.reservationNum}人已预约"
            val remind = itemView.findViewById<TextView>(R.id.hostLiveRemind)
            // Only exactly 1 counts as booked; 0 or any other value shows the plain remind label.
            remind.text = if (item.isReservation == 1) "已预约" else "提醒"
            // Each bind replaces the click listener with one bound to this item, so a recycled row
            // never reports the bean it showed before.
            remind.setOnClickListener { listener?.onRemindViewClick(item) }
        }
    }

    /**
     * The item is not inspected: every item this delegate handles gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return LiveViewHolder(inflater, parent)
    }
}
