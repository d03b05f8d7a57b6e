/*
 * Binds a purchased-course record (SecondBuyData) into one list row for a multitype adapter.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder passes the item to the holder's
 * bind. bind fills in the title, writes the formatted price into two text views, loads the cover
 * image with a placeholder, and shows or hides a coupon row. Every bind sets every view, so a
 * recycled holder keeps nothing from the item it showed before.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order.bean.SecondBuyData
import com.obviren.university.app.util.styleDecimal
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class SecondBuyAdapter : ItemViewBinder<SecondBuyData, SecondBuyAdapter.SecondBuyViewHolder>() {
    override fun onBindViewHolder(holder: SecondBuyViewHolder, item: SecondBuyData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SecondBuyViewHolder {
        val view = inflater.inflate(R.layout.activity_second_order_buy_layout, parent, false)
        return SecondBuyViewHolder(view)
    }

    class SecondBuyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once, when the holder is constructed, so rebinding a recycled row
         * does not repeat findViewById for these four.
         */
        var title: TextView = itemView.findViewById(R.id.activity_second_order_aluo_buy_course_title)
        var subtitle = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_buy_course_subtitle)
        var price = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_buy_price_tv)
        var courseImg: MyConrnersNiceImageView = itemView.findViewById(R.id.activity_second_order_aluo_buy_course_img)
        fun bind(bean: SecondBuyData, position: Int) {
            val ctx = itemView.context
            title.text = bean.courseTitle
            // The price goes through formatDecimal and then styleDecimal with 0 as the second
            // argument. The subtitle gets that text plus a unit suffix, and append must come after
            // the assignment or the suffix would be overwritten.
            subtitle.text = styleDecimal(formatDecimal(bean.price).toString(), 0)
            subtitle.append("艾洛贝")
            // Same formatted price as the subtitle but without the suffix.
            price.text = styleDecimal(formatDecimal(bean.price).toString(), 0)
            courseImg.setImageUrlConrners(bean.courseCoverUrl, R.mipmap.icon_default_shop_place)
            // Coupon row is shown only when a coupon was applied
            if (bean.couponAmount != 0.0) {
                itemView.findViewById<RelativeLayout>(R.id.activity_second_order_aluo_buy_coupon).visibility = View.VISIBLE
                val priceTv = itemView.findViewById<TextView>(R.id.activity_second_order_aluo_buy_coupon_tv)
                // A minus sign is prepended before currency formatting, so a couponAmount of 5.0
                // is passed as "-" followed by formatDecimal(5.0).
                priceTv.text = formatCurrencyFromString("-" + formatDecimal(bean.couponAmount))
            } else {
                // This branch is needed because holders are reused: without it, a row that once
                // showed a coupon would keep showing it for an item with no coupon.
                itemView.findViewById<RelativeLayout>(R.id.activity_second_order_aluo_buy_coupon).visibility = View.GONE
            }

        }
    }
}
