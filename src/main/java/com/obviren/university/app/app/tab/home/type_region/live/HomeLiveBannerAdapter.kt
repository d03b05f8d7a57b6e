/*
 * Binds live-banner cards and plays their replay videos muted. onCreateViewHolder inflates a card,
 * and bind sets the labels, clicks and player options for the card's liveStatus.
 * onViewAttachedToWindow gives the player its replayUrl, and startAutoPlay then starts it or not.
 * That choice depends on an int stored under StorageKeys.mobilePlayKey(), which every holder
 * shares, and on getNetworkType(). Attach must follow bind, because bind assigns both item and
 * player. Detach pauses the player, and stopAllPlayers stops the players of every tracked holder.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MediaUtils2
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.getNetworkType
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.general.GeneralDialog
import kotlinx.android.synthetic.main.item_home_live_banner_adapter.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds TopLive items. Each holder owns one muted, looping player. holders collects the holders
 * added in onViewAttachedToWindow and not yet removed in onViewDetachedFromWindow, so
 * stopAllPlayers can reach their players.
 */
class HomeLiveBannerAdapter : ItemViewBinder<TopLive, HomeLiveBannerAdapter.BannerViewHolder>() {
    /**
     * onRemindViewClick is wired only for cards with liveStatus 0, while onItemClick fires for a
     * tap anywhere on any card.
     */
    interface BannerItemListener {
        fun onItemClick(t: TopLive);
        fun onRemindViewClick(t: TopLive);
    }

    /**
     * bind captures this value at bind time, so holders bound before setOnClickBannerInterface
     * keep a null listener until they are bound again.
     */
    private var listener: BannerItemListener? = null
    var holders: MutableList<BannerViewHolder> = mutableListOf()

    fun setOnClickBannerInterface(onClickBannerInterface: BannerItemListener) {
        listener = onClickBannerInterface
    }

    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Kept so startAutoPlay can read the stored choice and show its dialog from the holder
         * alone.
         */
        var context = itemView.context
        /**
         * Stays an empty TopLive until the first bind; onViewAttachedToWindow reads replayUrl from
         * it.
         */
        var item = TopLive()
        /**
         * Stays null until bind assigns it, and every player?. call does nothing until then.
         */
        var player: PLVideoTextureView? = null

        fun bind(item: TopLive, listener: BannerItemListener?) {
            this.item = item
            // With a replay URL, the cover is hidden so the video surface shows. Without one, the
            // cover image is the card's only content.
            if (item.replayUrl.isNotEmpty()) {
                itemView.bannerAdapterImg.visibility = View.GONE
            } else {
                itemView.bannerAdapterImg.visibility = View.VISIBLE
            }
            // Holders are recycled, so the remind button is reset on each bind. Only the status 0
            // branch sets a listener again, and setOnClickListener makes the view clickable again.
            itemView.bannerAdapterBottomRemind.setOnClickListener(null)
            itemView.bannerAdapterBottomRemind.isClickable = false
            // Each branch sets the bottom button text and a counter. A status outside 0 to 3
            // matches no branch and keeps whatever a previous bind left in those views.
            when (item.liveStatus) {
                1 -> {//直播中
                    itemView.bannerAdapterTopGroup.visibility = View.GONE
                    itemView.bannerAdapterPlayerLayout.visibility = View.VISIBLE
                    itemView.bannerAdapterBottomRemind.text = "进入"
                    itemView.bannerAdapterBottomTv.text = item.onlineNum.toString() + "人观看"
                }
                2 -> {//生成回放中
                    itemView.bannerAdapterTopGroup.visibility = View.GONE
                    itemView.bannerAdapterPlayerLayout.visibility = View.VISIBLE
                    itemView.bannerAdapterPhotoPlayImg.visibility = View.GONE
                    itemView.bannerAdapterPhotoPlayTv.text = "生成回放中"
                    itemView.bannerAdapterBottomRemind.text = "回放"
                    itemView.bannerAdapterBottomTv.text = item.watchNum.toString() + "人看过"

                }
                3 -> {//回放
                    itemView.bannerAdapterTopGroup.visibility = View.GONE
                    itemView.bannerAdapterPlayerLayout.visibility = View.VISIBLE
                    itemView.bannerAdapterPhotoPlayImg.visibility = View.GONE
                    itemView.bannerAdapterPhotoPlayTv.text = "回放"
                    itemView.bannerAdapterBottomRemind.text = "回放"
                    itemView.bannerAdapterBottomTv.text = item.watchNum.toString() + "人看过"

                }
                // Reservation status hides the player and shows the top group instead.
                // isReservation == 1 shows the reserved label; any other value shows the remind
                // label.
                0 -> {//直播预约中
                    itemView.bannerAdapterTopGroup.visibility = View.VISIBLE
                    itemView.bannerAdapterPlayerLayout.visibility = View.GONE
                    itemView.bannerAdapterBottomTv.text = item.reservationNum.toString() + "人已预约"
                    if (item.isReservation == 1) {
                        itemView.bannerAdapterBottomRemind.text = "已预约"
                    } else {
                        itemView.bannerAdapterBottomRemind.text = "提醒"
                    }
                    itemView.bannerAdapterBottomRemind.setOnClickListener {
                        listener?.onRemindViewClick(item)
                    }
                }
            }
            // These fields are set for every status, whatever branch ran above.
            itemView.bannerAdapterImg.setImageURI(item.coverImgUrl)
            itemView.bannerAdapterTv.text = item.statusName
            itemView.bannerAdapterTvRight.text = formatTime(item.liveTime).toString()
            itemView.bannerAdapterBottomTvTitle.text = item.title.toString()
            // This listener and the start button's listener below capture the item and listener of
            // this bind, so rebinding replaces them.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
            // startAutoPlay makes this button visible when mobile-data playback is declined.
            // Tapping it starts the player and hides both the cover and the button.
            itemView.bannerAdapterPlayerStart.setOnClickListener {
                player?.start()
                itemView.bannerAdapterImg.visibility = View.GONE
                itemView.bannerAdapterPlayerStart.visibility = View.GONE
            }

            // Every bind configures the player: silent (volume 0,0), looping, filling its parent.
            // The video path is not set here; onViewAttachedToWindow sets it.
            player = itemView.bannerVideoAdapterTextureView
            player?.setAVOptions(MediaUtils2.createPlayerOptions())
            player?.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT)
            player?.setLooping(true)
            player?.setVolume(0f, 0f)
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, item: TopLive) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.item_home_live_banner_adapter, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * Only cards with a replayUrl get a video path and go through startAutoPlay. Every attached
     * holder, video or not, is tracked in holders, and its play icon starts animating.
     */
    override fun onViewAttachedToWindow(holder: BannerViewHolder) {
        LogUtil.logChunked("艾洛直播banner:onViewAttachedToWindow")
        if (holder.item.replayUrl.isNotEmpty()) {
            holder.player?.setVideoPath(holder.item.replayUrl)
            startAutoPlay(holder)
        } else {
            LogUtil.logChunked("艾洛成长：banner显示图片,不播放内容")
        }
        holders.add(holder)
        holder.itemView.bannerAdapterPhotoPlayImg.startAnimation()
    }


    /**
     * A holder removed here is no longer reached by stopAllPlayers. Any exception from pausing or
     * stopping the animation is logged and not rethrown.
     */
    override fun onViewDetachedFromWindow(holder: BannerViewHolder) {
        LogUtil.logChunked("艾洛直播banner:onViewDetachedFromWindow")
        try {
            holder.player?.pause()
            holders.remove(holder)
            holder.itemView.bannerAdapterPhotoPlayImg.stopAnimation()
        } catch (e: Exception) {
            LogUtil.logChunked("艾洛直播banner:onViewDetachedFromWindow——--》出错了$e")
        }
    }

    /**
     * 添加自动播放能力
     */
    private fun startAutoPlay(holder: BannerViewHolder) {
        val ctx = holder.context
        // The branches below read this value as follows. -1 means undecided, so the user is asked
        // on network type 2. 1 means play on any network. 2 means play only when getNetworkType()
        // is 1. Any other value matches no branch, so the player is not started.
        val dialogCache = ctx.createDialogBuilder().getInt(StorageKeys.mobilePlayKey())
        LogUtil.logChunked("艾洛banner自动播放测试：$dialogCache")
        when (dialogCache) {
            -1 -> {
                // Example: a stored value of -1 and network type 2 show the dialog. Confirming
                // stores 1, so later attaches start at once with no prompt.
                if (getNetworkType() == 2) {
                    ZDDialogResult(
                        "提示",
                        "当前网络正在使用网络流量，确定要继续播放吗？"
                    ).let {
                        GeneralDialog(ctx, it).also {
                            it.show()
                            it.callback = object : ZDDialogCallback {
                                override fun onConfirm() {
                                    // Stores 1 before starting, so every holder's later attach
                                    // takes the 1 branch.
                                    ctx.createDialogBuilder().putInt(StorageKeys.mobilePlayKey(), 1)
                                    holder.player?.start()
                                    it.dismiss()
                                }

                                override fun onClose() {
                                    // Stores 2 and brings back the cover and the start button, so
                                    // the user can still play this card by hand.
                                    ctx.createDialogBuilder().putInt(StorageKeys.mobilePlayKey(), 2)
                                    holder.itemView.bannerAdapterImg.visibility = View.VISIBLE
                                    holder.itemView.bannerAdapterPlayerStart.visibility =
                                        View.VISIBLE
                                    it.dismiss()
                                }
                            }
                        }
                    }
                } else if (getNetworkType() == 1) {
                    holder.player?.start()
                } else {
                    ToastHelper.showText("请检查网络后重试")
                }
            }
            1 -> {
                holder.player?.start()
            }
            // A refusal is kept, but playback still starts by itself whenever getNetworkType() is
            // 1.
            2 -> {//不允许播放
                if (getNetworkType() == 1) {
                    holder.player?.start()
                } else {
                    holder.itemView.bannerAdapterImg.visibility = View.VISIBLE
                    holder.itemView.bannerAdapterPlayerStart.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 停止所有的播放器
     */
    fun stopAllPlayers() {
        // Only holders still attached are reached. holders is not cleared here, so the stopped
        // holders stay in the list until their views detach.
        holders.forEach { holder ->
            holder.player?.stopPlayback()
            LogUtil.logChunked("销毁了banner播放器示例")
        }
    }
}
