/*
 * Renders ProvinceBean rows for DiffRecyclerAdapter. createViewHolder ignores the item and returns
 * an AddressViewHolder inflated from item_fragment_address_vh. bind writes the item's name into
 * the row's text view.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.ProvinceBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

import kotlinx.android.synthetic.main.item_fragment_address_vh.view.*

class AddressItemDelegate  : DiffItemDelegate() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return AddressViewHolder(inflater,parent)
    }

    private inner class AddressViewHolder : DiffViewHolder<ProvinceBean> {

        constructor(inflater: LayoutInflater, parent: ViewGroup?)
                : super(inflater,parent, R.layout.item_fragment_address_vh)

        /**
         * Selection, payload and position are not read, so a payload-only update still just resets
         * the name.
         */
        override fun bind(item:ProvinceBean, isSelect : Boolean, context: Context, payload: Any?, position: Int) {
            itemView.context.apply {
                itemView.itemAddressVHTv.text = item.name
            }
        }
    }
}
