/*
 * Binds coupon records into list rows for a MultiType list. The binder inflates one row layout per
 * holder and passes each CouponInfoBean to the holder's bind. bind fills in the title, amount,
 * threshold and validity text. It then sets the right side first from the campaign status and then
 * from the claim state, so the later claim branches override image visibility chosen by the status
 * step. Holders are reused, so a view keeps whatever an earlier row left in it unless a branch
 * here sets it again.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.formatCurrencyNoDecimals
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.course_buy.CourseBuyActivity
import com.obviren.university.app.app.tab.my.person_coupon.activity.CouponInfoBean
import com.obviren.university.app.app.tab.my.person_coupon.activity.RxCouponCampaignBean
import com.obviren.university.app.util.toSizeSpan
import kotlinx.android.synthetic.main.item_person_coupon_adapter.view.*
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.startActivity

class CouponAdapter : ItemViewBinder<CouponInfoBean, CouponAdapter.CouponViewHolder>() {

    override fun onBindViewHolder(holder: CouponViewHolder, item: CouponInfoBean) {
        holder.bind(item)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; parent is passed so
     * the layout's params resolve against it.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponViewHolder =
            CouponViewHolder(inflater.inflate(R.layout.item_person_coupon_adapter, parent, false))

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: CouponInfoBean) {

            itemView.coupon_title.text = bean.title
            // Cleared before append because append adds to the existing text, so a reused holder
            // would otherwise show the previous row's amount followed by this one.
            itemView.coupon_price_top.text = ""
            val priceWhole = formatCurrencyNoDecimals(bean.reduceAmount).toSizeSpan(1, 22f)
            itemView.coupon_price_top.append(priceWhole)


            // A status outside 0, 1 and 2 matches no branch and leaves these three views as the
            // previously bound row set them.
            when {
                bean.status == 0 -> {//0-未开始 1-进行中 2-已结束
                    itemView.coupon_right_layout.visibility = View.GONE
                    itemView.coupon_right_bg_img.visibility = View.GONE
                    itemView.coupon_right_to_start_end.visibility = View.VISIBLE
                    itemView.coupon_right_to_start_end.setImageResource(R.mipmap.icon_coupon_activity_to_start)
                }
                bean.status == 1 -> {
                    itemView.coupon_right_layout.visibility = View.VISIBLE
                    itemView.coupon_right_bg_img.visibility = View.VISIBLE
                    itemView.coupon_right_to_start_end.visibility = View.GONE
                }
                bean.status == 2 -> {
                    itemView.coupon_right_layout.visibility = View.GONE
                    itemView.coupon_right_bg_img.visibility = View.GONE
                    itemView.coupon_right_to_start_end.visibility = View.VISIBLE
                    itemView.coupon_right_to_start_end.setImageResource(R.mipmap.icon_coupon_activity_to_over)
                }
            }

            // A threshold of zero selects the yellow style with the no-threshold label; any other
            // value, for example 100, selects the red style and puts 100 into the label.
            if (bean.useLimitAmount == 0) {
                itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_gold_package_)
                itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_yellow)
                itemView.coupon_price_title.text = "无门槛"
            } else {
                itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_redpackage_)
                itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_red)
                itemView.coupon_price_title.text = "满${bean.useLimitAmount}可用"
            }

            // Zero days means a fixed window from startAt to endAt; otherwise the text counts
            // validDayNum days, for example 7, from the day of claiming.
            if (bean.validDayNum == 0) {
                itemView.coupon_subtitle.text = "有效期 ${bean.startAt}~${bean.endAt}"
            } else {
                itemView.coupon_subtitle.text = "领取当日起${bean.validDayNum}天内有效"
            }
            itemView.coupon_goto_num.text = "已领${bean.receiveNum}张"
            //领取已结束：
            if (bean.isReceiveEnd == 1) {
                itemView.coupon_right_bg_img.visibility = View.VISIBLE
//                右侧文字距离顶部距离是10dp，离右边距离是15
                itemView.coupon_goto_tv.visibility = View.GONE
                itemView.coupon_goto_num.setPadding(0, itemView.context.dimen(R.dimen.dp_10), itemView.context.dimen(R.dimen.dp_15), 0)
                itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_collar)
            } else {
                //领取未结束
                itemView.coupon_goto_num.setPadding(0, 0, 0, 0)
                // The button is made visible again here, and the zero padding just above undoes
                // the offset that a reused holder may keep from an ended row.
                itemView.coupon_goto_tv.visibility = View.VISIBLE
                // At the claim limit, for example limitReceiveNum 3 and receiveNum 3, the button
                // switches to use mode; a limit of 0 also lands here, since 0 >= 0.
                if (bean.receiveNum >= bean.limitReceiveNum) {//已经领完了
                    itemView.coupon_right_bg_img.visibility = View.VISIBLE
                    itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_receive)
                    itemView.coupon_goto_tv.text = "立即使用"
                    // setOnClickListener replaces any listener from a previous bind, so each
                    // branch sets its own.
                    itemView.coupon_goto_tv.setOnClickListener {
                        itemView.context.startActivity<CourseBuyActivity>()
                    }
                } else {
                    // With no claims yet the claimed stamp is hidden; one or more claims below the
                    // limit shows it and offers another claim.
                    if (bean.receiveNum == 0) {
                        itemView.coupon_goto_tv.text = "立即领取"
                        itemView.coupon_right_bg_img.visibility = View.GONE
                    } else {
                        itemView.coupon_goto_tv.text = "继续领取"
                        itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_receive)
                    }
                    itemView.coupon_goto_tv.setOnClickListener {
                        // The click posts the coupon id as text and the current claim count on the
                        // RxUtil bus, for a subscriber of RxCouponCampaignBean to handle.
                        RxUtil.post(RxCouponCampaignBean(bean.couponId.toString(), bean.receiveNum))
                    }
                }
            }
        }


    }
}
