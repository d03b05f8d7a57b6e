/*
 * Renders CouponInvalidBean entries as greyed, non-selectable coupon rows. The layout is
 * item_person_coupon_adapter, and the same holder rewrites every field on each bind. Validity and
 * threshold text each switch on a zero value. The right-hand selection controls are always hidden,
 * so these rows cannot show a choice.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.formatCurrencyNoDecimals
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponInvalidBean
import com.obviren.university.app.util.formatPriceSpan
import me.drakeet.multitype.ItemViewBinder

class CouponInvalidViewBinder: ItemViewBinder<CouponInvalidBean, CouponInvalidViewBinder.CouponInvalidViewHolder>() {
    override fun onBindViewHolder(holder: CouponInvalidViewHolder, item: CouponInvalidBean) {
        holder.bindData(item)
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponInvalidViewHolder {
        val includeView = inflater
            .inflate(R.layout.item_person_coupon_adapter, parent, false)
        return CouponInvalidViewHolder(includeView)
    }

    class CouponInvalidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData( bean: CouponInvalidBean) {
            itemView.findViewById<TextView>(R.id.coupon_title).text = bean.title
            // Cleared before append because holders are recycled. Without clearing, the price
            // would accumulate onto the previous row's text.
            itemView.findViewById<TextView>(R.id.coupon_price_top).text=""
            itemView.findViewById<TextView>(R.id.coupon_price_top).append(formatPriceSpan(formatCurrencyNoDecimals(bean.reduceAmount), 1, 22f))
            itemView.findViewById<TextView>(R.id.coupon_goto_num).visibility=View.GONE
            itemView.findViewById<ImageView>(R.id.coupon_left_bg_img).setImageResource(R.mipmap.icon_coupon_gray_package_)
            // A validDayNum of 0 shows the fixed startAt~endAt range. Any other value shows a
            // period counted in days from the day the coupon was claimed.
            if(bean.validDayNum==0){
                itemView.findViewById<TextView>(R.id.coupon_subtitle).text = "有效期 ${bean.startAt}~${bean.endAt}"
            }else{
                itemView.findViewById<TextView>(R.id.coupon_subtitle).text = "领取当日起${bean.validDayNum}内有效"
            }
            // A useLimitAmount of 0 shows the no-threshold label. Otherwise the label shows the
            // spend needed, e.g. 100 becomes the text with 100 in it.
            if(bean.useLimitAmount==0){
                itemView.findViewById<TextView>(R.id.coupon_price_title).text = "无门槛"
            }else{
                itemView.findViewById<TextView>(R.id.coupon_price_title).text = "满${bean.useLimitAmount}可用"
            }
            // Hiding these three views removes the selection area that this layout provides.
            itemView.findViewById<LinearLayout>(R.id.coupon_right_layout).visibility=View.GONE
            itemView.findViewById<ImageView>(R.id.coupon_right_select_img).visibility=View.GONE
            itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).visibility=View.GONE
        }

    }
}
