/*
 * Supplies list rows for the income records in a diff-based recycler list. The delegate always
 * creates one kind of view holder from a fixed XML item layout. That holder fills the title, time,
 * amount and description from a record and maps the record's numeric status to a label and color.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import org.jetbrains.anko.textColorResource

/**
 * The base delegate asks this class for a holder and then calls the holder's bind for each record.
 */
class SettlementIncomeDelegate : DiffItemDelegate() {
    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup?,
        item: Any
    ): DiffViewHolder<out Any> {
        // The item argument is ignored, so every item handled by this delegate gets the same
        // holder and layout.
        return IncomeViewHolder(inflater,parent)
    }

    private inner class IncomeViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<JMSettlementIncomeList>(inflater, parent, R.layout.item_settlementincome_vh_noselect){
        /**
         * The views are looked up once when the holder is created and reused on every rebind.
         */
        var title: TextView = itemView.findViewById(R.id.settlement_income_title)
        var time: TextView = itemView.findViewById(R.id.settlement_income_time)
        var status: TextView = itemView.findViewById(R.id.settlement_income_status)
        var price: TextView = itemView.findViewById(R.id.settlement_income_price)
        var desc: TextView=itemView.findViewById(R.id.settlement_income_desc)
        override fun  bind(
            t: JMSettlementIncomeList,
            isSelect: Boolean,
            context: Context,
            extra: Any?,
            position: Int
        ) {
            title.text=t.title
            time.text=t.createdAt
            // The price passes through the library's formatDecimal before being turned into a
            // string. Its exact output format comes from that library.
            price.text=t.price.formatDecimal().toString()
            desc.text=t.desc
            // Statuses 1 to 3 show orange pending labels and 4 shows a green label. Any other
            // value, such as 0, 5 or a negative number, falls into the gray label. Every branch
            // sets both text and color, so a recycled row never keeps the previous record's color.
            when(t.status){
                1->{
                    status.text="待结算"
                    status.textColorResource = R.color.color_orange
                }
                2->{
                    status.text="待提现"
                    status.textColorResource = R.color.color_orange
                }
                3->{
                    status.text="待打款"
                    status.textColorResource = R.color.color_orange
                }
                4->{
                    status.text="已打款"
                    status.textColorResource = R.color.color_green
                }
                else->{
                    status.text="已废弃"
                    status.textColorResource = R.color.color_gray_8d
                }
            }
        }
    }
}
