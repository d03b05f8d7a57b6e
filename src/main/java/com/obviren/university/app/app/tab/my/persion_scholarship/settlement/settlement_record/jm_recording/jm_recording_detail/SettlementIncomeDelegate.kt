/*
 * Renders rows of JMSettlementIncomeList for the diff RecyclerView using the
 * item_settlementincome_vh_noselect layout. createViewHolder ignores the item it receives and
 * returns the same holder type every time. Each holder looks up its five TextViews once, when it
 * is constructed. bind then refills them from the item on every call.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeList
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class SettlementIncomeDelegate: DiffItemDelegate() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return SettlementIncomeViewHolder(inflater, parent)
    }
    private inner class SettlementIncomeViewHolder(inflater: LayoutInflater, parent: ViewGroup?): DiffViewHolder<JMSettlementIncomeList>(inflater, parent, R.layout.item_settlementincome_vh_noselect) {
        var timeView = itemView.findViewById<TextView>(R.id.settlement_income_time)
        var titleView = itemView.findViewById<TextView>(R.id.settlement_income_title)
        var priceView = itemView.findViewById<TextView>(R.id.settlement_income_price)
        var descView = itemView.findViewById<TextView>(R.id.settlement_income_desc)
        var statusView = itemView.findViewById<TextView>(R.id.settlement_income_status)
        override fun bind(item: JMSettlementIncomeList, selected: Boolean, context: Context, type: Any?, position: Int) {
            titleView.text = item.title
            timeView.text = item.createdAt
            // The price is shown through its toString, without extra formatting.
            priceView.text = item.price.toString()
            descView.text = item.desc
            // The status view is hidden on every bind, so a recycled holder never shows status
            // text.
            statusView.visibility = View.GONE
        }

    }

}
