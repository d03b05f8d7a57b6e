/*
 * Supplies TemporaryItemViewHolder cards for a diff-based list of TemporaryItemNewBean items.
 * createViewHolder builds a holder on activity_home_type_region_free_vh for any item. bind sizes
 * the card from the screen width, sets margins by position, fills title, subtitle and a rounded
 * cover image, and sends clicks to openUrl with the item.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.TemporaryItemNewBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.dip

class TemporaryItemAdapter : DiffItemDelegate() {

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return TemporaryItemViewHolder(inflater, group)
    }

    private inner class TemporaryItemViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<TemporaryItemNewBean>(inflater, group, R.layout.activity_home_type_region_free_vh) {

        var image = itemView.findViewById<MyImageView>(R.id.activity_home_type_region_free_vh_img)
        var title = itemView.findViewById<TextView>(R.id.activity_home_type_region_free_vh_title)
        var subtitle = itemView.findViewById<TextView>(R.id.activity_home_type_region_free_vh_subtitle)
        var layout = itemView.findViewById<LinearLayout>(R.id.activity_home_type_region_free_vh_layout)




        override fun bind(item: TemporaryItemNewBean, dataIsLast: Boolean, context: Context, payload: Any?, position: Int) {
            val dm = context.resources.displayMetrics
            // The card is the screen width divided by 1.1 and truncated: on a 1080 pixel wide
            // screen that is 981 pixels, a little narrower than the screen.
            var width = (dm.widthPixels/1.1f).toInt()
            // A new LayoutParams is built on every bind, so a recycled holder does not keep the
            // left margin it had at position 0.
            var param = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            param.rightMargin = context.dip(9)
            // Only the first card gets the left margin of 15. Every card gets the
            // right margin of 9.
            if (position==0){
                param.leftMargin = context.dip(15)
            }
            layout.setLayoutParams(param)

            title.setText(item.title)
            subtitle.setText(item.subhead)
            image.setImageURLRoundConrners13(item.coverUrl, R.mipmap.icon_default_banner_place)
            itemView.setOnClickListener {
                openUrl(item,it)
            }

        }

        private fun openUrl(item: TemporaryItemNewBean, view: View) {
            var url = Uri.parse(item.url)
        }

    }

}
