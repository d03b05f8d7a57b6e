/*
 * Binds a String group id to the header row of a group list by choosing an icon and a slogan for
 * it. onCreateViewHolder inflates item_baby_group_header_adapter, and onBindViewHolder passes the
 * string to bindGroup. bindGroup parses the string as an Int and switches on the result. Ids 13
 * through 19 each have their own icon and slogan, and any other number falls back to a default
 * pair.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R

/**
 * @Describe 小岛头部 ViewBinder
 */
class BabyGroupHeaderBinder : me.drakeet.multitype.ItemViewBinder<String, BabyGroupHeaderBinder.BabyGroupHeaderViewHolder>() {

    override fun onBindViewHolder(holder: BabyGroupHeaderViewHolder, item: String) {
        holder.bindGroup(item,holder.layoutPosition)
    }

    /**
     * The row is inflated without being attached, because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BabyGroupHeaderViewHolder {
        val view = inflater.inflate(R.layout.item_baby_group_header_adapter, parent, false)
        return BabyGroupHeaderViewHolder(view)
    }

    class BabyGroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * group_id must be a decimal integer string, since toInt throws NumberFormatException
         * otherwise, for example on an empty string or 13a. Views are looked up by id on each call
         * rather than cached in the holder.
         */
        fun bindGroup(group_id: String, position: Int){
            // Every branch sets both the icon and the slogan, so a recycled header never keeps the
            // pair from a previous group.
            when (group_id.toInt()) {
                13 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_story_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="让故事陪孩子长大"
                }
                14 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_nursery_rhymes_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="童年的美好都在歌声里"
                }
                15 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_country_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="让孩子一生受益"
                }
                16 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_animation_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="小星和他的小伙伴们"
                }
                17 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_enlightenment_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="兴趣是最好的老师"
                }
                18 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_obviren_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="小星陪你读绘本学唱歌"
                }
                19 -> {
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_home_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="足不出户乐享专业早教"
                }
                else -> {
                    // The fallback pairs the icon used for id 14 with the slogan used for id 13;
                    // for example, id 20 or id 0 shows this combination.
                    itemView.findViewById<ImageView>(R.id.babyGroupIconImage).setImageResource(R.mipmap.icon_baby_nursery_rhymes_island)
                    itemView.findViewById<TextView>(R.id.babyGroupIconTv).text ="让故事陪孩子长大"
                }
            }
        }
    }

}
