/*
 * Renders the status header of a live session from LivePlayerData by switching on liveStatus.
 * Status 0 shows the remind button, the reservation count and a four-part countdown. Statuses 1 to
 * 3 hide the countdown group and show a sized status label instead. For status 0 it also starts a
 * TimerUtil timer and subscribes to RxUtil String events, refreshing the countdown when the
 * timer's tag arrives. Each holder's subscriptions sit in its own CompositeDisposable, which is
 * added to the binder's disposables, so disposing that outer set ends every row's countdown.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.TimerUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerData
import com.obviren.university.app.util.getCountdownList
import com.obviren.university.app.util.formatLiveTime
import com.obviren.university.app.util.getSizeSpanText
import com.obviren.university.app.util.getHighlightText
import io.reactivex.disposables.CompositeDisposable
import me.drakeet.multitype.ItemViewBinder

class DetailLiveStatusVH(var disposables: CompositeDisposable) : ItemViewBinder<LivePlayerData, DetailLiveStatusVH.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context = itemView.context
        private val bindDisposables = CompositeDisposable()
        fun setData(data: LivePlayerData, disposables: CompositeDisposable, onClickView: LiveStatusClickListener?) {
            // Clearing first cancels the subscription left by the item this recycled holder showed
            // before; clear, unlike dispose, keeps the set usable.
            bindDisposables.clear()
            // Once the outer set has been disposed, CompositeDisposable.add disposes this set at
            // once, so later binds get no live countdown.
            disposables.add(bindDisposables)
            // A liveStatus outside 0 to 3 matches no branch, and the status views keep whatever a
            // recycled holder showed before; only the title, subtitle and click listeners below
            // are updated.
            when(data.liveStatus){
                0 ->{
                    LogUtil.logChunked("小明文字变深色")
                    // The tag passed here must equal the string the subscription below filters on,
                    // or the countdown never refreshes.
                    TimerUtil.startTimer(1200,"2131363046")
                    itemView.findViewById<TextView>(R.id.detailStatusVhTx).visibility = View.VISIBLE
                    // 0 shows the remind label and any other value shows the reserved label.
                    if (data.isReservation == 0){
                        itemView.findViewById<TextView>(R.id.detailStatusVhTx).text = "提醒"
                    }else{
                        itemView.findViewById<TextView>(R.id.detailStatusVhTx).text = "已预约"
                    }
                    itemView.findViewById<TextView>(R.id.detailStatusVhToMake).text = data.reservationNum.toString() + "人已预约"
                    itemView.findViewById<Group>(R.id.detailStatusVhTimeDayTimeGroup).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).visibility = View.GONE
                    // getCountdownList must return at least four entries: index 0 goes to the Day
                    // view, 1 to H, 2 to S and 3 to M.
                    val hms = getCountdownList(data.liveTime)
                    itemView.findViewById<TextView>(R.id.detailStatusVhTimeDay).text = hms[0]
                    itemView.findViewById<TextView>(R.id.detailStatusVhTimeH).text = hms[1]
                    itemView.findViewById<TextView>(R.id.detailStatusVhTimeS).text = hms[2]
                    itemView.findViewById<TextView>(R.id.detailStatusVhTimeM).text = hms[3]
                    val toText = (formatLiveTime(data.liveTime).toString())
                    // The highlight starts at 2, just after the two-character prefix 距离, and ends
                    // after toText, so only the formatted time is emphasized; with an 11-character
                    // toText the range is 2 to 13.
                    itemView.findViewById<TextView>(R.id.detailStatusVhTitle).text = getHighlightText(2,2+toText.length,"距离"+toText+"直播开始还有")
                    // Each bind of an upcoming item replaces this holder's subscription. On every matching event
                    // it recomputes the values from liveTime instead of counting down locally.
                    RxUtil.subscribe(String::class.java, bindDisposables, {
                        // Events carrying any other String are ignored, so other senders on the
                        // same RxUtil String channel leave this row alone.
                        if (it == "2131363046") {
                            val hms = getCountdownList(data.liveTime)
                            itemView.findViewById<TextView>(R.id.detailStatusVhTimeDay).text = hms[0]
                            itemView.findViewById<TextView>(R.id.detailStatusVhTimeH).text = hms[1]
                            itemView.findViewById<TextView>(R.id.detailStatusVhTimeS).text = hms[2]
                            itemView.findViewById<TextView>(R.id.detailStatusVhTimeM).text = hms[3]
                        }
                    })
                }
                1 ->{
                    itemView.findViewById<TextView>(R.id.detailStatusVhTx).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhToMake).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhToMake).text = data.onlineNum.toString() + "人正在观看"
                    itemView.findViewById<Group>(R.id.detailStatusVhTimeDayTimeGroup).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).text = getSizeSpanText("直播进行中",0,22.0F)
                    // Here the highlight covers the whole formatted time, from 0 to its length,
                    // unlike the offset range in the upcoming title.
                    itemView.findViewById<TextView>(R.id.detailStatusVhTitle).text = getHighlightText(0,formatLiveTime(data.liveTime).length,formatLiveTime(data.liveTime))
                }
                // Statuses 2 and 3 set the same views and both show watchNum; only the label
                // differs, with 2 saying the replay is being generated and 3 saying replay.
                2 ->{
                    itemView.findViewById<TextView>(R.id.detailStatusVhTx).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhToMake).text = data.watchNum.toString() + "人已看过"
                    itemView.findViewById<Group>(R.id.detailStatusVhTimeDayTimeGroup).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).text = getSizeSpanText("直播已结束，生成回放中",0,22.0F)
                    itemView.findViewById<TextView>(R.id.detailStatusVhTitle).text = getHighlightText(0,formatLiveTime(data.liveTime).length,formatLiveTime(data.liveTime))
                }
                3 ->{
                    itemView.findViewById<TextView>(R.id.detailStatusVhTx).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhToMake).text = data.watchNum.toString() + "人已看过"
                    itemView.findViewById<Group>(R.id.detailStatusVhTimeDayTimeGroup).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.detailStatusVhTime).text = getSizeSpanText("直播回放",0,22.0F)
                    itemView.findViewById<TextView>(R.id.detailStatusVhTitle).text = getHighlightText(0,formatLiveTime(data.liveTime).length,formatLiveTime(data.liveTime))
                }
            }
            itemView.findViewById<TextView>(R.id.detailStatusVhLiveTitle).text = data.title
            itemView.findViewById<TextView>(R.id.detailStatusVhLiveSubTitle).text = data.subhead
            // Listeners are replaced on every bind, so clicks report the item now bound; with no
            // listener set, clicks do nothing.
            itemView.findViewById<TextView>(R.id.detailStatusVhShare).setOnClickListener {
                onClickView?.onShareViewClick(data)
            }
            itemView.findViewById<TextView>(R.id.detailStatusVhTx).setOnClickListener {
                onClickView?.onRemindViewClick(data)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LivePlayerData) {
        // The listener is read at bind time, so one set after rows are bound only reaches those
        // rows on their next bind.
        holder.setData(item, disposables, onClickView)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_palyer_detail_status_vh, parent, false)
        return ViewHolder(view)
    }

    private var onClickView: LiveStatusClickListener? = null

    fun setOnViewClickListener(onClickView: LiveStatusClickListener) {
        this.onClickView = onClickView
    }

    /**
     * Both callbacks receive the bound LivePlayerData: remind fires from the status text view and
     * share from the share view.
     */
    interface LiveStatusClickListener {
        fun onRemindViewClick(data: LivePlayerData)
        fun onShareViewClick(data: LivePlayerData)
    }
}
