/*
 * Renders one settlement-income entry as a selectable row in a diff-based list. The delegate
 * builds a SettlementIncomeHolder for every item it is asked about. The holder inflates
 * item_settlementincome_vh and looks up its six views once. Each call to bind then fills them from
 * a JMSettlementIncomeList. Selection is not stored here: the select flag passed into bind alone
 * decides which check icon shows.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income.JMSettlementIncomeList
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class SettlementIncomeAdapter: DiffItemDelegate() {

    /**
     * The item argument is never inspected, so every item routed to this delegate gets the same
     * income row layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return SettlementIncomeHolder(inflater, parent)
    }

    private inner class SettlementIncomeHolder(inflater: LayoutInflater, parent: ViewGroup?): DiffViewHolder<JMSettlementIncomeList>(inflater, parent, R.layout.item_settlementincome_vh){

        var titleTv = itemView.findViewById<TextView>(R.id.settlement_income_title)
        var timeTv = itemView.findViewById<TextView>(R.id.settlement_income_time)
        var priceTv = itemView.findViewById<TextView>(R.id.settlement_income_price)
        var descTv = itemView.findViewById<TextView>(R.id.settlement_income_desc)
        var statusTv = itemView.findViewById<TextView>(R.id.settlement_income_status)
        var selectImg = itemView.findViewById<ImageView>(R.id.settlement_income_select_img)

        /**
         * Every bind sets the visibility of both selectImg and statusTv, so a recycled row cannot
         * carry a hidden or shown state over from an earlier item. The context, payload and
         * position arguments are not read.
         */
        override fun bind(item: JMSettlementIncomeList, select: Boolean, context: Context, payload: Any?, position: Int) {
            titleTv.text = item.title
            timeTv.text = item.createdAt
            // The price is passed through formatDecimal and then turned into text with toString,
            // whatever type formatDecimal returns.
            priceTv.text = item.price.formatDecimal().toString()
            descTv.text = item.desc
            selectImg.visibility = View.VISIBLE
            statusTv.visibility = View.GONE
            if (select) {
                selectImg.setImageResource(R.mipmap.icon_select_green)
            } else {
                selectImg.setImageResource(R.mipmap.icon_noselect_green)
            }
        }
    }

}
