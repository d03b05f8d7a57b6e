/*
 * Renders each LiveMaster host as one RecyclerView row in a MultiType list. The binder inflates
 * the row layout, the view holder fills in the avatar, name and title, and a click anywhere on the
 * row is passed to the registered HostClickListener. The binder holds the listener and passes it
 * into every bind. It must therefore be set before rows are bound: rows bound earlier keep a null
 * listener and ignore clicks.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LiveMaster
import kotlinx.android.synthetic.main.item_live_palyer_detail_host_vh.view.*
import me.drakeet.multitype.ItemViewBinder

class HostAdapter: ItemViewBinder<LiveMaster, HostAdapter.HostViewHolder>(){
    private var listener:HostClickListener? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HostViewHolder {
        val view = inflater.inflate(R.layout.item_live_palyer_detail_host_vh,parent,false)
        return HostViewHolder(view)
    }

    override fun onBindViewHolder(holder: HostViewHolder, item: LiveMaster) {
        holder.bind(item,listener)
    }

    interface HostClickListener{
        fun onViewClick(bean: LiveMaster)
    }

    fun setListener(onClickView: HostClickListener){
        listener = onClickView
    }

    class HostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context = itemView.context
        fun bind(bean: LiveMaster, listener:HostClickListener?){
            itemView.detailHostVhImg.setImageURI(bean.avatar,true,false,R.mipmap.icon_default_photo_place)
            itemView.detailHostVhTitle.text = bean.name
            itemView.detailHostVhSubTitle.text = bean.title
            // The divider is hidden on the last host
            if(bean.position == bean.liveMasterSize - 1){
                // Example: with liveMasterSize 3, the host at position 2 gets no divider, while
                // positions 0 and 1 show it. The else branch restores the divider on recycled
                // rows.
                itemView.detailHostVhLineView.visibility = View.GONE
            }else{
                itemView.detailHostVhLineView.visibility = View.VISIBLE
            }
            this.itemView.setOnClickListener { listener?.onViewClick(bean) }
        }
    }

}
