/*
 * Turns exchange-record entries into list rows. createViewHolder ignores the item and builds an
 * ExchRecordViewHolder, whose bind fills four text views from an IntegralERecordBean.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatDate

class ExchRecordItemFactory : DiffItemDelegate() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return ExchRecordViewHolder(inflater, parent)
    }

    private class ExchRecordViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) : DiffViewHolder<IntegralERecordBean>(
        inflater, parent,
        R.layout.item_daily_integral_exch_record_adapter_vh
    ) {
        override fun bind(
            item: IntegralERecordBean,
            isForUpdate: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            // Views are looked up again on every bind rather than cached in the holder.
            itemView.findViewById<TextView>(R.id.exchRecordVhTitle).text = item.title
            // createdAt holds seconds; the appended "000" turns it into milliseconds
            itemView.findViewById<TextView>(R.id.exchRecordVhData).text = "${item.createdAt}000".toLong().formatDate()
            itemView.findViewById<TextView>(R.id.exchRecordVhSubTitle).text = item.courseTitle
            // The amount is shown as a deduction, so an intergal of 50 displays as "-50".
            itemView.findViewById<TextView>(R.id.exchRecordVhPrice).text = "-${item.intergal}"
        }
    }

}
