/*
 * Binds NewHandData items into a row with two text views for a diff-based list. A title containing
 * "#" is split across the left and right views, and any other title goes to the right view only.
 * The delegate creates the same holder type whatever the item is.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandData
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class NewHandDialogAdapter : DiffItemDelegate() {


    /**
     * The item argument is not inspected, so every item routed to this delegate is bound as
     * NewHandData.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> = NewHandViewHolder(inflater, parent)

    private inner class NewHandViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<NewHandData>(inflater, parent, R.layout.dialog_home_new_hand_dialog_item) {


        var leftTextView:TextView = itemView.findViewById(R.id.dialog_home_new_hand_dialog_item_left_tv)
        var rightTextView:TextView = itemView.findViewById(R.id.dialog_home_new_hand_dialog_item_right_tv)
        override fun bind(item: NewHandData, isSelected: Boolean, context: Context, payloads: Any?, position: Int) {
            // A title of the form "left#right" is shown in two parts
            if (item.title.contains("#")){
                // For "a#b#c" the left view gets "a" and the right gets "b", and later parts are
                // dropped; "#x" gives an empty left text and "x".
                val list = item.title.split("#")
                val title1:String = list[0]
                val title2:String = list[1]
                leftTextView.text = title1
                rightTextView.text = title2
            }else{
                // Only the right view is written on this path; the left view is not set.
                rightTextView.text = item.title
            }


        }

    }
}
