/*
 * Supplies the row view holder for the find list: createViewHolder builds the same holder from
 * item_find_vh for every item, whatever its data, and bind copies a FindListBean's title into the
 * text view and passes its cover URL to the rounded image view.
 */
package com.obviren.university.app.app.tab.home.type_region.find

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.find

class FindAdapter : DiffItemDelegate() {
    /**
     * Both child views are looked up once, when the holder is built, so bind only assigns values.
     */
    private inner class FindViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<FindListBean>(inflater, parent, R.layout.item_find_vh) {
        var titleView: TextView = itemView.find(R.id.item_find_vh_txt)
        var imageView: MyConrnersNiceImageView = itemView.find(R.id.item_find_vh_img)
        /**
         * Only item is read; selected, payload and position are ignored, so each bind redraws both
         * title and image.
         */
        override fun bind(item: FindListBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            titleView.text = item.title
            imageView.setImageUrlConrners(item.coverUrl)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, data: Any): DiffViewHolder<*> {
        return FindViewHolder(inflater, parent)
    }
}
