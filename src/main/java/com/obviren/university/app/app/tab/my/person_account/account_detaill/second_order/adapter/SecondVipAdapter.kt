/*
 * Binds a membership record (SecondVipData) into a list row. The row shows the title, the price
 * run through formatCurrency and then styleDecimal, and one of two icons chosen from the title
 * text. onCreateViewHolder inflates the row layout and onBindViewHolder passes each item to the
 * holder's bind.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.formatCurrency
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondVipData
import com.obviren.university.app.util.styleDecimal

import me.drakeet.multitype.ItemViewBinder

class SecondVipAdapter : ItemViewBinder<SecondVipData, SecondVipAdapter.SecondVipViewHolder>() {
    override fun onBindViewHolder(holder: SecondVipViewHolder, item: SecondVipData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SecondVipViewHolder {
        val view = inflater.inflate(R.layout.activity_second_order_vip_layout, parent, false)
        return SecondVipViewHolder(view)
    }

    class SecondVipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById<ImageView>(R.id.activity_second_order_aluo_vip_img)
        var title: TextView = itemView.findViewById(R.id.activity_second_order_aluo_vip_title)
        var price = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_vip_price)
        fun bind(bean: SecondVipData, position: Int) {
            val ctx = itemView.context
            title.text = bean.title
            // The same two-step price formatting as the recharge row, with styleDecimal called in
            // its one-argument form.
            price.text = styleDecimal(formatCurrency(bean.price).toString())
            // Free trial memberships get their own icon
            if (bean.title.contains("免费")) {
                image.setImageResource(R.mipmap.icon_order_second_day_vip)
            } else {
                // The else branch sets the regular icon explicitly, so a recycled holder that last
                // showed the alternate icon is reset.
                image.setImageResource(R.mipmap.icon_order_second_vip)
            }
        }
    }
}
