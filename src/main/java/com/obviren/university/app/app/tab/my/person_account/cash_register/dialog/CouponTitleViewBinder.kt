/*
 * Renders every String entry in the coupon list as a section title using
 * item_person_coupon_title_adapter. CashCouponDialogActivity registers it for String::class, so
 * both count headers pass through here. Each bind writes the whole string, e.g. a header built
 * from a list of 3 shows that count, into coupon_title_adapter_tv unchanged.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import me.drakeet.multitype.ItemViewBinder

class CouponTitleViewBinder: ItemViewBinder<String, CouponTitleViewBinder.CouponTitleViewHolder>() {
    override fun onBindViewHolder(holder: CouponTitleViewHolder, item: String) {
        holder.bindTitle(item)
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponTitleViewHolder {
        val includeView = inflater
            .inflate(R.layout.item_person_coupon_title_adapter, parent, false)
        return CouponTitleViewHolder(includeView)
    }

    class CouponTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindTitle(bean:String) {
            itemView.findViewById<TextView>(R.id.coupon_title_adapter_tv).text = bean
        }

    }
}
