/*
 * Binds one CouponListsBean to a coupon card in a multitype RecyclerView list. The holder sets the
 * title and the formatted amount, then picks the card style from useLimitAmount and the validity
 * text from validDayNum. Last, it applies invalidStatus, which can replace the left image chosen
 * earlier. Every bind sets or hides each view it changes, so a recycled holder keeps nothing
 * visible from an earlier coupon.
 */
package com.obviren.university.app.app.tab.my.person_coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.formatCurrencyNoDecimals
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.course_buy.CourseBuyActivity
import com.obviren.university.app.app.tab.my.person_coupon.bean.CouponListsBean
import com.obviren.university.app.util.textSizeSpan

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

class CouponItemViewBinder : ItemViewBinder<CouponListsBean, CouponItemViewBinder.CouponViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponViewHolder {
        val view = inflater.inflate(R.layout.item_person_coupon_adapter, parent, false)
        return CouponViewHolder(view)
    }


    override fun onBindViewHolder(holder: CouponViewHolder, item: CouponListsBean) {
        holder.bindCoupon(item)
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindCoupon(bean: CouponListsBean) {
            itemView.findViewById<TextView>(R.id.coupon_title).text = bean.title
            // The price text is cleared before the append below, because append on a reused holder
            // would otherwise add to the previous coupon's amount.
            itemView.findViewById<TextView>(R.id.coupon_price_top).text = ""
            // formatCurrencyNoDecimals turns the integer reduceAmount into text, and textSizeSpan
            // styles it as a span that is appended rather than assigned.
            val builder = textSizeSpan(formatCurrencyNoDecimals(bean.reduceAmount), 1, 22f)
            itemView.findViewById<TextView>(R.id.coupon_price_top).append(builder)

            // The count view is hidden on every bind, and nothing in this binder shows it again.
            itemView.findViewById<TextView>(R.id.coupon_goto_num).visibility = View.GONE

            // A limit of 0 selects the gold style with the no-threshold label. Any other value,
            // negatives included, selects the red style and shows the limit; for example, 100
            // gives 满100可用.
            if (bean.useLimitAmount == 0) {
                itemView.findViewById<ImageView>(R.id.coupon_left_bg_img).setImageResource(R.mipmap.icon_coupon_gold_package_)
                itemView.findViewById<TextView>(R.id.coupon_goto_tv).setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_yellow)

                itemView.findViewById<TextView>(R.id.coupon_price_title).text = "无门槛"
            } else {
                itemView.findViewById<ImageView>(R.id.coupon_left_bg_img).setImageResource(R.mipmap.icon_coupon_redpackage_)
                itemView.findViewById<TextView>(R.id.coupon_goto_tv).setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_red)

                itemView.findViewById<TextView>(R.id.coupon_price_title).text = "满${bean.useLimitAmount}可用"
            }

            // A validDayNum of 0 shows the fixed window with startAt and endAt exactly as
            // received. Any other value shows a relative window; for example, 7 shows 领取当日起7天内有效.
            if (bean.validDayNum == 0) {
                itemView.findViewById<TextView>(R.id.coupon_subtitle).text = "有效期 ${bean.startAt}~${bean.endAt}"
            } else {
                itemView.findViewById<TextView>(R.id.coupon_subtitle).text = "领取当日起${bean.validDayNum}天内有效"

            }

            // The button opens CourseBuyActivity with no extras, whatever coupon the row holds.
            itemView.findViewById<TextView>(R.id.coupon_goto_tv).setOnClickListener {
                AnkoInternals.internalStartActivity(itemView.context, CourseBuyActivity::class.java, emptyArray())
            }

            // 失效状态 0-未失效 1-过期失效 2-已使用
            when (bean.invalidStatus) {
                // Expired (1) and used (2) differ only in the stamp image. Both override the left
                // image set above with the gray one, so this when must run after the
                // useLimitAmount branch.
                1 -> {
                    itemView.findViewById<LinearLayout>(R.id.coupon_right_layout).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.coupon_left_bg_img).setImageResource(R.mipmap.icon_coupon_gray_package_)
                    itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).setImageResource(R.mipmap.icon_coupon_expried)
                }

                2 -> {
                    itemView.findViewById<LinearLayout>(R.id.coupon_right_layout).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.coupon_left_bg_img).setImageResource(R.mipmap.icon_coupon_gray_package_)
                    itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).setImageResource(R.mipmap.icon_coupon_used)
                }

                else -> {
                    // Status 0 and any value other than 1 or 2 hide the stamp image and show the right layout.
                    itemView.findViewById<LinearLayout>(R.id.coupon_right_layout).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.coupon_right_bg_img).visibility = View.GONE
                }
            }
        }
    }
}
