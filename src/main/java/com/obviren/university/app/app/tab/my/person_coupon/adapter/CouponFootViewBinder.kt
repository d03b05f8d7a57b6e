/*
 * Renders the footer row of the coupon list from a plain String flag: the value "0" shows a label
 * and makes the footer open FailureCouponActivity, while any other value shows a fixed notice
 * whose click does nothing. onCreateViewHolder inflates the footer layout and onBindViewHolder
 * passes the item string to the holder, which sets the text and the listener on every bind.
 */
package com.obviren.university.app.app.tab.my.person_coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_coupon.failure.FailureCouponActivity

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

class CouponFootViewBinder : ItemViewBinder<String, CouponFootViewBinder.CouponFootViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponFootViewHolder {
        val view = inflater.inflate(R.layout.item_person_coupon_foot_adapter, parent, false)
        return CouponFootViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponFootViewHolder, item: String) {
        holder.bindFootText(item)
    }

    class CouponFootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindFootText(bean: String) {
            // The literal is compared first, so any string other than exactly "0", including "" or
            // "1", falls to the else branch.
            if ("0" == bean) {
                itemView.findViewById<TextView>(R.id.coupon_foot_tv).text = "查看已失效优惠券>"
                itemView.findViewById<ConstraintLayout>(R.id.coupon_foot_layout).setOnClickListener {
                    AnkoInternals.internalStartActivity(itemView.context, FailureCouponActivity::class.java, emptyArray())
                }
            } else {
                itemView.findViewById<TextView>(R.id.coupon_foot_tv).text = "失效优惠券仅显示半年内数据"
                // An empty listener replaces the one a recycled holder may keep from the "0"
                // branch, so a footer bound with another value does not open the activity.
                itemView.findViewById<ConstraintLayout>(R.id.coupon_foot_layout).setOnClickListener { }
            }

        }

    }
}
