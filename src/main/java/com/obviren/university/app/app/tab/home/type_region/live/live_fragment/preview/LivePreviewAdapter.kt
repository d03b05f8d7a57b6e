/*
 * Row delegate for upcoming lives. Each row is filled from a NoticeLiveListsBean. The remind
 * label's tap goes to one shared OnRemindViewClickListener, which receives that row's bean. The
 * listener is read when the tap happens, so setting it later still reaches rows that are already
 * bound. If no listener is set, the tap is ignored.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.NoticeLiveListsBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable

/**
 * One upcoming live: cover, status, title, subtitle, start time, bookings and the remind button,
 * which reads "已预约" once booked. A tap on the button goes to the listener, not to the row.
 */
class LivePreviewAdapter(val disposables: CompositeDisposable) : DiffItemDelegate() {

    interface OnRemindViewClickListener {
        fun onRemindViewClick(bean: NoticeLiveListsBean)
    }

    /**
     * There is one listener for all rows of this delegate, and a new one replaces the old.
     */
    private var remindListener: OnRemindViewClickListener? = null

    fun setOnRemindViewClickListener(listener: OnRemindViewClickListener) {
        remindListener = listener
    }

    private inner class PreviewViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<NoticeLiveListsBean>(inflater, group, R.layout.item_live_preview_vh) {
        override fun bind(item: NoticeLiveListsBean, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<MyImageView>(R.id.livePreviewVhCover).setImageURI(item.coverImgUrl)
            itemView.findViewById<TextView>(R.id.livePreviewVhStatus).text = item.statusName
            itemView.findViewById<TextView>(R.id.livePreviewVhTitle).text = item.title
            itemView.findViewById<TextView>(R.id.livePreviewVhSubhead).text = item.subhead
            // The start time is formatted by formatTime with its default second argument, unlike
            // the replay rows, which pass true.
            itemView.findViewById<TextView>(R.id.livePreviewVhTime).text = formatTime(item.liveTime)
            // For example, 35 bookings show as "35人已预约".
            itemView.findViewById<TextView>(R.id.livePreviewVhNum).text = "${item.reservationNum}人已预约"
            val remind = itemView.findViewById<TextView>(R.id.livePreviewVhRemind)
            // Only isReservation == 1 counts as booked, and any other value shows "提醒".
            remind.text = if (item.isReservation == 1) "已预约" else "提醒"
            // The click handler is rebound on each bind, so a recycled row reports its current
            // item rather than an earlier one.
            remind.setOnClickListener { remindListener?.onRemindViewClick(item) }
        }
    }

    /**
     * The item is not checked, so every item given to this delegate must be a NoticeLiveListsBean.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return PreviewViewHolder(inflater, parent)
    }
}
