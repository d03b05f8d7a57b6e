/*
 * Binds points-detail rows in a diff-based RecyclerView. The delegate ignores the item and returns
 * the same kind of holder every time. The holder fills the title, the formatted date, the
 * description and a plus-prefixed integral from an IntegralPointsDetailsBean.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatDate
import kotlinx.android.synthetic.main.item_daily_integral_exch_record_adapter_vh.view.*

class IntegralPointsDetailsItemFactory : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return IntegralPointsDetailsViewHolder(inflater, group)
    }

    private inner class IntegralPointsDetailsViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<IntegralPointsDetailsBean>(inflater, group, R.layout.item_daily_integral_exch_record_adapter_vh) {
        override fun bind(item: IntegralPointsDetailsBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.exchRecordVhTitle.text = item.title
            // Appending three zeros to the decimal text multiplies the value by 1000 before it is
            // parsed as a Long, so 1500000000 becomes 1500000000000 when it reaches formatDate.
            val timeNew = item.createdAt.toString() + "000"
            itemView.exchRecordVhData.text = formatDate(timeNew.toLong())
            itemView.exchRecordVhSubTitle.text = item.desc
            // No sign check is made, so the text is always "+" followed by the integral value as
            // it stands.
            itemView.exchRecordVhPrice.text = "+" + item.integral
        }
    }
}
