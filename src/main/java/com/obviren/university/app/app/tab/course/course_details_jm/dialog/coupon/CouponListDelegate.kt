/*
 * Binds one coupon row of the dialog list and turns its button taps into CouponDialogItem events
 * on the Rx bus, which the dialog activity consumes. The row's stamp, button label and
 * claimed-count text come from isReceiveEnd, receiveNum and limitReceiveNum. The subtitle comes
 * from validDayNum, and the colours and threshold text from useLimitAmount. Each branch sets
 * visibility and padding itself, because a recycled holder keeps whatever the previous item set.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.zd.university.library.formatCurrencyNoDecimals
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.CouponBean
import com.obviren.university.app.app.tab.course.course_details_jm.CouponDialogItem
import com.obviren.university.app.util.buildSpannableCurrency
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_person_coupon_adapter.view.*
import org.jetbrains.anko.dimen

class CouponListDelegate : DiffItemDelegate() {
    /**
     * Every item gets the same holder type, whatever its value.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return CouponViewHolder(inflater, parent)
    }

    private inner class CouponViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<CouponBean>(inflater, parent, R.layout.item_person_coupon_adapter) {
        /**
         * The two use handlers post an empty id, which the activity treats as a request to close.
         * The two claim handlers post the coupon id, which starts a claim.
         */
        private fun onUseNowClick(item: CouponBean, view: View){
            RxUtil.post(CouponDialogItem("",item.receiveNum))
        }
        private fun onUseCouponClick(item: CouponBean, view: View){
            RxUtil.post(CouponDialogItem("",item.receiveNum))
        }
        private fun onClaimCouponClick(item: CouponBean, view: View){
            RxUtil.post(CouponDialogItem(item.couponId.toString(),item.receiveNum))
        }
        private fun onContinueClaimClick(item: CouponBean, view: View){
            RxUtil.post(CouponDialogItem(item.couponId.toString(),item.receiveNum))
        }
        override fun bind(item: CouponBean, isSelectedMode: Boolean, context: Context, payload: Any?, pos: Int) {
            itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_redpackage_)
            itemView.coupon_title.text = item.title
            LogUtil.log("张三：优惠券VH:L---" + item.receiveNum)
            // The text is cleared before appending, so a recycled row does not keep the previous
            // coupon's amount.
            itemView.coupon_price_top.text = ""
            itemView.coupon_price_top.append(
                    formatCurrencyNoDecimals(item.reduceAmount).buildSpannableCurrency(1,22f))

            //已领取完
            when (item.isReceiveEnd) {
                // When isReceiveEnd is 1, the row shows the claimed count and the
                // icon_coupon_collar stamp and hides the action button.
                1 -> {
                    itemView.coupon_goto_num.text = "已领${item.receiveNum}张"
                    itemView.coupon_goto_num.visibility = View.VISIBLE
                    itemView.coupon_goto_num.setPadding(0, itemView.context.dimen(R.dimen.dp_10), itemView.context.dimen(R.dimen.dp_15), 0)
                    itemView.coupon_right_bg_img.visibility = View.VISIBLE
                    itemView.coupon_goto_tv.visibility = View.GONE
                    itemView.coupon_goto_tv.text = "立即使用"
                    itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_collar)
                    itemView.coupon_goto_tv.setOnClickListener {
                        onUseNowClick(item,it)
                    }
                }
                else -> {
                    when {
                        // The claimed-count label "已领N张" appears only when at least one coupon has
                        // been claimed. Otherwise it is hidden and its padding is removed.
                        item.receiveNum == 0 -> {
                            itemView.coupon_goto_num.visibility = View.GONE
                            itemView.coupon_goto_num.setPadding(0, 0, 0, 0)
                        }
                        else -> {
                            itemView.coupon_goto_num.visibility = View.VISIBLE
                            itemView.coupon_goto_num.setPadding(0, itemView.context.dimen(R.dimen.dp_10), itemView.context.dimen(R.dimen.dp_15), 0)
                            itemView.coupon_goto_num.text = "已领${item.receiveNum}张"
                        }
                    }
                    when {
                        // The limit check comes first. With limitReceiveNum 3, a receiveNum of 3
                        // hides the button, 0 shows "立即领取" (claim now), and 1 or 2 show "继续领取"
                        // (continue claiming) beside the stamp. A limit of 0 with a count of 0
                        // also lands in this first branch.
                        item.receiveNum >= item.limitReceiveNum -> {
                            itemView.coupon_right_bg_img.visibility = View.VISIBLE
                            itemView.coupon_goto_tv.visibility = View.GONE
                            itemView.coupon_goto_tv.text = "立即使用"
                            itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_receive)

                            itemView.coupon_goto_tv.setOnClickListener {
                                onUseCouponClick(item,it)
                            }
                        }
                        item.receiveNum == 0 -> {
                            itemView.coupon_right_bg_img.visibility = View.GONE
                            itemView.coupon_goto_tv.visibility = View.VISIBLE
                            itemView.coupon_goto_num.setPadding(0, 0, 0, 0)
                            itemView.coupon_goto_tv.text = "立即领取"

                            itemView.coupon_goto_tv.setOnClickListener {
                                onClaimCouponClick(item,it)
                            }
                        }
                        else -> {
                            itemView.coupon_right_bg_img.visibility = View.VISIBLE
                            itemView.coupon_right_bg_img.setImageResource(R.mipmap.icon_coupon_receive)
                            itemView.coupon_goto_tv.visibility = View.VISIBLE
                            itemView.coupon_goto_num.setPadding(0, 0, 0, 0)
                            itemView.coupon_goto_tv.text = "继续领取"
                            itemView.coupon_goto_tv.setOnClickListener {
                                onContinueClaimClick(item,it)
                            }
                        }
                    }
                }
            }

            // A validDayNum of 0 means a fixed window, shown as startAt~endAt. Any other value is
            // shown as that many days counted from the day of claiming.
            when (item.validDayNum) {
                0 -> {
                    itemView.coupon_subtitle.text = "有效期 ${item.startAt}~${item.endAt}"
                }
                else -> {
                    itemView.coupon_subtitle.text = "领取当日起${item.validDayNum}天内有效"
                }
            }

            // A useLimitAmount of 0 marks a coupon with no spending threshold, drawn gold with a
            // yellow button. Otherwise the coupon is drawn red and the text states the amount to
            // reach, so 100 gives "满100可用".
            when (item.useLimitAmount) {
                0 -> {
                    itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_gold_package_)
                    itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_yellow)
                    itemView.coupon_price_title.text = "无门槛"
                }
                else -> {
                    itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_redpackage_)
                    itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_red)
                    itemView.coupon_price_title.text = "满${item.useLimitAmount}可用"
                }
            }
        }
    }
}
