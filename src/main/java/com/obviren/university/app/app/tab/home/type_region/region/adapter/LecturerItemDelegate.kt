/*
 * Fills a lecturer card from HomeLecturerData. The multitype library inflates
 * activity_home_type_region_lecturer, and the holder finds the photo and three text views once.
 * Each bind then copies the intro, name and title from the item's teacherInfo and loads the avatar
 * into the photo view.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerData
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder

class LecturerItemDelegate : ItemViewBinder<HomeLecturerData, LecturerItemDelegate.LecturerViewHolder>() {
    override fun onBindViewHolder(holder: LecturerViewHolder, item: HomeLecturerData) {
        var position: Int = holder.layoutPosition
        holder.bind(item, position)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LecturerViewHolder {
        // attachToRoot is false so that the list attaches the card itself when the row is laid
        // out.
        val root = inflater.inflate(R.layout.activity_home_type_region_lecturer, parent, false)
        return LecturerViewHolder(root)
    }

    class LecturerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var photo: MyImageView
        lateinit var sub: TextView
        lateinit var name: TextView
        lateinit var subtitle: TextView

        init {
            // All four lookups run once per holder, so rebinding only rewrites their contents.
            photo = itemView.findViewById(R.id.activity_home_type_region_lecturer_photo)
            sub = itemView.findViewById(R.id.activity_home_type_region_lecturer_sub)
            name = itemView.findViewById(R.id.activity_home_type_region_lecturer_name)
            subtitle = itemView.findViewById(R.id.activity_home_type_region_lecturer_subtitle)
        }

        fun bind(bean: HomeLecturerData, position: Int) {
            val context = this.itemView.context
            // Every value shown on the card is read through teacherInfo. Each bind overwrites all
            // three texts, so a recycled card shows nothing of the lecturer it held before.
            sub.setText(bean.teacherInfo.intro)
            name.setText(bean.teacherInfo.name)
            subtitle.setText(bean.teacherInfo.title)
            // Loads the avatar URL into MyImageView with icon_default_photo_place as the default
            // resource. The two flags are fixed at true and false for every card.
            photo.setImageURI(bean.teacherInfo.avatar, true, false, R.mipmap.icon_default_photo_place)
        }
    }
}
