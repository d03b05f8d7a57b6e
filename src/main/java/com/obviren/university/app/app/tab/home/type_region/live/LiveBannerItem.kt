/*
 * Binds TopLive items in a diff list, each row showing a cover image, status, time, title,
 * subhead, a reservation label and a muted, looping video preview of the replay URL. The delegate
 * creates LiveBannerHolder instances. bindItem fills the views and restarts playback. Each
 * holder's attach-state listener starts or pauses that row's player as the row enters or leaves
 * the window. Row clicks go to whichever BannerClickListener was last passed to setListener.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MediaUtils2
import kotlinx.android.synthetic.main.item_home_live_banner_adapter.view.*

class LiveBannerItem : DiffItemDelegate() {
    // This is read when a row is clicked, not when it is bound, so a listener set after holders
    // exist still gets clicks. While it is null, clicks do nothing.
    private var listener: BannerClickListener? = null
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, itemData: Any): DiffViewHolder<*> {
        return LiveBannerHolder(inflater, parent, listener)
    }

    // This and live are shared by every holder of this delegate and are overwritten on each bind.
    // They hold the most recently bound row's player and item, not those of any particular row.
    private var videoView: PLVideoTextureView? = null
    private var live = TopLive()
    private inner class LiveBannerHolder(inflater: LayoutInflater, parent: ViewGroup?, bannerListener: BannerClickListener?)
        : DiffViewHolder<TopLive>(inflater, parent, R.layout.item_home_live_banner_adapter) {
        init {
            // Each row starts its own preview when shown and pauses it when scrolled away.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { itemView.bannerVideoAdapterTextureView.start() }
                override fun onViewDetachedFromWindow(v: View) { itemView.bannerVideoAdapterTextureView.pause() }
            })
        }
        override fun bindItem(item: TopLive, position: Boolean, context: Context, adapter: Any?, pos: Int) {
            LogUtil.logChunked("示例直播banner:setContents")
            videoView = null
            live = item
            // A non-empty replay URL hides the cover so the video preview shows. With an empty URL
            // the cover stays visible.
            if (item.replayUrl.length > 0) {
                itemView.bannerAdapterImg.setVisibility(View.GONE)
            } else {
                itemView.bannerAdapterImg.setVisibility(View.VISIBLE)
            }
            itemView.bannerAdapterImg.setImageURI(item.coverImgUrl)
            itemView.bannerAdapterTv.setText(item.statusName)
            itemView.bannerAdapterTvRight.setText(item.liveTime.formatTime().toString())
            itemView.bannerAdapterBottomTvTitle.setText(item.title)
            itemView.bannerAdapterBottomTv.setText(item.subhead)
            // Only the value 1 shows the reserved label; any other value shows the remind label.
            if (item.isReservation == 1) {
                itemView.bannerAdapterBottomRemind.setText("已预约")
            } else {
                itemView.bannerAdapterBottomRemind.setText("提醒")
            }
            // Muted, looping replay preview behind the banner
            videoView = itemView.bannerVideoAdapterTextureView
            videoView?.setAVOptions(MediaUtils2.createPlayerOptions())
            videoView?.setDisplayAspectRatio(2)
            videoView?.setLooping(true)
            videoView?.setVolume(0f, 0f)
            // Stops whatever a reused view was playing for an earlier row before this row's replay
            // URL is loaded.
            videoView?.stopPlayback()
            videoView?.setVideoPath(live.replayUrl)
            videoView?.start()
            // The click passes the item captured at this bind to the listener held by the
            // delegate.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    override fun onViewAttached() {
        LogUtil.logChunked("示例直播banner:onViewAttachedToWindow")
    }

    override fun onViewDetached() {
        LogUtil.logChunked("示例直播banner:onViewDetachedFromWindow")
    }

    interface BannerClickListener {
        fun onItemClick(topLive: TopLive)
        fun onRemindViewClick(topLive: TopLive)
    }

    // Replaces any earlier listener, so the previous one no longer receives clicks.
    fun setListener(onClickBannerInterface: BannerClickListener) {
        this.listener = onClickBannerInterface

    }
}
