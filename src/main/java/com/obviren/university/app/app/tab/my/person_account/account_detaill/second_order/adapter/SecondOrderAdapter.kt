/*
 * Binds an order-detail record (SecondOrderData) into a list row. The row shows the order number,
 * an optional platform number, a payment-method label, three timestamps and a copy button.
 * onCreateViewHolder inflates the layout and onBindViewHolder delegates to the holder's bind. The
 * copy button puts the order number on the system clipboard and shows a toast.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondOrderData

import me.drakeet.multitype.ItemViewBinder

class SecondOrderAdapter : ItemViewBinder<SecondOrderData, SecondOrderAdapter.SecondOrderViewHolder>() {
    override fun onBindViewHolder(holder: SecondOrderViewHolder, item: SecondOrderData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SecondOrderViewHolder {
        val view = inflater.inflate(R.layout.activity_second_order_layout, parent, false)
        return SecondOrderViewHolder(view)
    }

    class SecondOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * All row views are resolved once per holder, when the holder is constructed.
         */
        var orderNoText: TextView = itemView.findViewById(R.id.activity_second_order_aluo_orderno_tv)
        var platformNoText: TextView = itemView.findViewById(R.id.activity_second_order_aluo_water_tv)
        var waterLayout = itemView.findViewById<LinearLayout>(R.id.activity_second_order_aluo_water_layout)
        var payTypeText: TextView = itemView.findViewById(R.id.activity_second_order_aluo_paytype_tv)
        var createdAtText: TextView = itemView.findViewById(R.id.activity_second_order_aluo_new_tv)
        var payAtText = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_fk_tv)
        var finishAtText = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_success_tv)
        var copyButton = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_orderno_copy)
        fun bind(bean: SecondOrderData, position: Int) {
            val ctx = itemView.context
            orderNoText.text = bean.orderNo
            platformNoText.text = bean.platformNo
            // The platform-number row is hidden when platformNo is empty. Both branches set
            // visibility so that a recycled row does not keep the previous item's state.
            if (bean.platformNo.isNotEmpty()) {
                waterLayout.visibility = View.VISIBLE
            } else {
                waterLayout.visibility = View.GONE
            }
            // Codes 1 to 3 each get their own label. Code 4 and any other value, such as 0 or an
            // unknown code, all get the same label.
            when (bean.payType) {
                1 -> payTypeText.text = "支付宝支付"
                2 -> payTypeText.text = "微信支付"
                3 -> payTypeText.text = "苹果支付"
                4 -> payTypeText.text = "艾洛贝支付"
                else -> payTypeText.text = "艾洛贝支付"
            }
            // The timestamps are shown exactly as the strings in the bean, with no formatting
            // here.
            createdAtText.text = bean.createdAt
            payAtText.text = bean.payAt
            finishAtText.text = bean.finishAt
            // A new listener replaces the old one on each bind, and the lambda captures this bean.
            // A click therefore always copies the order number of the item currently bound, even
            // after the holder is recycled.
            copyButton.setOnClickListener {
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip is plain text under a fixed label, and only the order number is copied.
                val clip = ClipData.newPlainText("Label", bean.orderNo.toString())
                clipboard.setPrimaryClip(clip)
                // The toast is shown only after setPrimaryClip has returned.
                ToastHelper.showText("订单号已复制到剪切板")
            }
        }
    }

}
