/*
 * Renders one selectable coupon row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row layout, and onBindViewHolder hands each CouponValidBean to the holder, which fills in
 * the title, amount, threshold label and validity text. Rows are recycled, so every bind sets each
 * image, text and visibility it touches. Tapping the select area only posts a CouponSelect event
 * with the coupon's id; the select icon changes only when the row is bound again with a different
 * bean.isSelect.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.formatCurrencyNoDecimals
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.course_buy.CourseBuyActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponSelect
import com.obviren.university.app.app.tab.my.person_account.cash_register.CouponValidBean
import com.obviren.university.app.util.formatPriceSpan
import kotlinx.android.synthetic.main.item_person_coupon_adapter.view.*
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity

class CouponViewBinder : ItemViewBinder<CouponValidBean, CouponViewBinder.CouponViewHolder>() {
    override fun onBindViewHolder(holder: CouponViewHolder, item: CouponValidBean) {
        holder.bindCoupon(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponViewHolder {
        return CouponViewHolder(inflater.inflate(R.layout.item_person_coupon_adapter, parent, false))
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindCoupon(bean: CouponValidBean) {
            itemView.coupon_title.text = bean.title
            // The text is cleared first because the next line appends to it. Without this, a
            // recycled row would show the previous coupon's amount in front of the new one.
            itemView.coupon_price_top.text = ""
            // The amount is appended as a styled span, bold with a minimum text size of 22f,
            // rather than assigned as plain text.
            itemView.coupon_price_top.append(formatCurrencyNoDecimals(bean.reduceAmount).formatPriceSpan(isBold = true,minTextSize = 22f))
            itemView.coupon_goto_num.visibility = View.GONE
            if (bean.isSelect){
                itemView.coupon_right_select_img.setImageResource(R.mipmap.icon_select_green)
            }else{
                itemView.coupon_right_select_img.setImageResource(R.mipmap.icon_select_gray)
            }
            // A useLimitAmount of 0 means the coupon has no minimum spend. It gets the gold art
            // and the "no threshold" label. Any other value, such as 100, gets the red art and a
            // label reading "usable on orders of 100".
            if (bean.useLimitAmount == 0) {
                itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_gold_package_)
                itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_yellow)
                itemView.coupon_price_title.text = "无门槛"
            } else {
                itemView.coupon_left_bg_img.setImageResource(R.mipmap.icon_coupon_redpackage_)
                itemView.coupon_goto_tv.setBackgroundResource(R.drawable.bg_person_coupon_adapter_go_red)
                itemView.coupon_price_title.text = "满${bean.useLimitAmount}可用"
            }

            // A validDayNum of 0 selects a fixed window shown as startAt~endAt. Otherwise the text
            // is relative, for example 7 gives "valid for 7 days from the day claimed".
            if (bean.validDayNum == 0) {
                itemView.coupon_subtitle.text = "有效期 ${bean.startAt}~${bean.endAt}"
            } else {
                itemView.coupon_subtitle.text = "领取当日起${bean.validDayNum}天内有效"
            }

            // setOnClickListener replaces the previous listener, so rebinding a recycled row does
            // not stack handlers.
            itemView.coupon_goto_tv.setOnClickListener { onGotoClick() }

            // The amount panel on the right is hidden and the select panel is shown. Both branches
            // are set on every bind so that recycled rows stay consistent.
            itemView.coupon_right_bg_img.visibility = View.GONE
            itemView.coupon_right_layout.visibility = View.GONE
            itemView.coupon_right_select_img.visibility = View.VISIBLE
            itemView.coupon_right_select_layout.visibility = View.VISIBLE
            // The lambda captures the bean of this bind, so a recycled row posts the id of the
            // coupon it currently shows.
            itemView.coupon_right_select_layout.setOnClickListener { onSelectClick(bean) }
        }

        private fun onGotoClick() {
            // Opens CourseBuyActivity with no extras, whichever coupon was tapped.
            itemView.context.startActivity<CourseBuyActivity>()
        }

        private fun onSelectClick(bean:CouponValidBean){
            // Only the id is posted; this holder never changes bean.isSelect.
            RxUtil.post(CouponSelect(bean.couponItemId))
        }
    }

}
