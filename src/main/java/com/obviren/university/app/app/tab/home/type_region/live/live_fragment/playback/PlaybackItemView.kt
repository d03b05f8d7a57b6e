/*
 * Row delegate for the live playback list. It creates one view holder type for every item and
 * fills it from a NoticeLivePlayBackListsBean. It uses item_live_replay_vh and its view ids, as
 * the host detail list does.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.NoticeLivePlayBackListsBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable

/**
 * One replay of the playback list: cover, status, title, subtitle, viewers and the replay's length.
 */
class PlaybackItemView(val disposables: CompositeDisposable) : DiffItemDelegate() {

    private inner class PlaybackViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<NoticeLivePlayBackListsBean>(inflater, group, R.layout.item_live_replay_vh) {
        /**
         * Every view is set on each bind, so a recycled row keeps nothing from its previous item.
         */
        override fun bind(item: NoticeLivePlayBackListsBean, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<MyImageView>(R.id.liveReplayVhCover).setImageURI(item.coverImgUrl)
            itemView.findViewById<TextView>(R.id.liveReplayVhStatus).text = item.statusName
            itemView.findViewById<TextView>(R.id.liveReplayVhTitle).text = item.title
            itemView.findViewById<TextView>(R.id.liveReplayVhSubhead).text = item.subhead
            // The viewer count is shown with a suffix, so 120 becomes "120人看过".
            itemView.findViewById<TextView>(R.id.liveReplayVhWatch).text = "${item.watchNum}人看过"
            // Shows the replay length through formatTime with its second argument set to true.
            itemView.findViewById<TextView>(R.id.liveReplayVhTime).text = formatTime(item.replayTime, true)
        }
    }

    /**
     * The item is not checked, so every item given to this delegate must be a
     * NoticeLivePlayBackListsBean.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return PlaybackViewHolder(inflater, parent)
    }
}
