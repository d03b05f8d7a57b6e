/*
 * Binds a recharge record (SecondRechData) into a list row that shows the same price twice. One
 * text view shows a sentence built by string concatenation, and the other shows the amount through
 * formatCurrency and styleDecimal. onCreateViewHolder inflates the row layout and onBindViewHolder
 * hands the item to bind.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.formatCurrency
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondRechData
import com.obviren.university.app.util.styleDecimal

import me.drakeet.multitype.ItemViewBinder

class SecondRechAdapter : ItemViewBinder<SecondRechData, SecondRechAdapter.SecondRechViewHolder>() {
    override fun onBindViewHolder(holder: SecondRechViewHolder, item: SecondRechData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SecondRechViewHolder {
        val view = inflater.inflate(R.layout.activity_second_order_rechare_layout, parent, false)
        return SecondRechViewHolder(view)
    }

    class SecondRechViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rechargePrice: TextView = itemView.findViewById(R.id.activity_second_order_aluo_recharge_price)
        var redPrice = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_red_price_tv)
        fun bind(bean: SecondRechData, position: Int) {
            val ctx = itemView.context
            // The amount is built by concatenation: a fixed prefix, then formatDecimal(price),
            // then a unit suffix. For a price of 30.0, that is the prefix, formatDecimal(30.0) and
            // the suffix in that order.
            rechargePrice.text = "充值金额：" + formatDecimal(bean.price) + "艾洛贝"
            // This uses the one-argument form of styleDecimal, unlike the purchase row, which
            // passes 0 explicitly.
            redPrice.text = styleDecimal(formatCurrency(bean.price).toString())
        }
    }
}
