/*
 * Shows one banner image for a HomeLowData row, chosen by the regionType fixed when the delegate
 * is built. The multitype library inflates the row, and onBindViewHolder passes that regionType
 * down to the holder. The image depends only on regionType, not on the item's fields.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowData
import me.drakeet.multitype.ItemViewBinder

class HomeLowItemDelegate(regionType: Int) : ItemViewBinder<HomeLowData, HomeLowItemDelegate.LowItemViewHolder>() {
    /**
     * Set once from the constructor argument and shared by every holder this delegate binds.
     */
    var regionType = 0

    init {
        this.regionType = regionType
    }

    override fun onBindViewHolder(holder: LowItemViewHolder, item: HomeLowData) {
        var position: Int = holder.layoutPosition
        holder.bind(item, position, regionType)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LowItemViewHolder {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the list.
        val root = inflater.inflate(R.layout.activity_home_type_region_center, parent, false)
        return LowItemViewHolder(root)
    }

    class LowItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var image: ImageView

        init {
            image = itemView.findViewById(R.id.activity_home_type_region_center_img)
        }

        fun bind(bean: HomeLowData, position: Int, regionType: Int) {
            val context = this.itemView.context
            // Each listed value selects one mipmap. Any other value sets no image, which leaves
            // whatever the layout or a previous bind put there.
            when (regionType) {
                -1 -> {
                    image.setImageResource(R.mipmap.icon_home_type_region_lecturer)
                }
                2 -> {
                    image.setImageResource(R.mipmap.icon_home_type_region_new_course)
                }
                6 -> {
                    image.setImageResource(R.mipmap.icon_home_type_region_goodmorning)
                }
                7 -> {
                    image.setImageResource(R.mipmap.icon_home_type_region_goodnight)
                }
            }
        }
    }
}
