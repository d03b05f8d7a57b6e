/*
 * Shows a course entry from a DailyCourseBean as a card row. The delegate creates a
 * DailyCourseViewHolder for any item it is given. The holder looks up its child views once, when
 * it is built, and bind fills them from the bean: cover, learner count, type icon, title, sale,
 * strike-through and VIP prices, and a tag. Bought courses show priceGoneText in place of the
 * price block. A click opens CourseDetailsActivity and passes the course id under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zd.university.library.formatCurrency
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.view.ShadowLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_daily.DailyCourseBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatPrice
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

class DailyCourseDelegate : DiffItemDelegate() {

    /**
     * The item argument is not read, so every item this delegate handles gets the same holder type
     * and layout.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return DailyCourseViewHolder(inflater, group)
    }

    /**
     * Inner class, so each holder keeps a reference to its enclosing delegate; it inflates
     * item_daily_integral_adapter_vh through the DiffViewHolder constructor.
     */
    private inner class DailyCourseViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<DailyCourseBean>(inflater, group, R.layout.item_daily_integral_adapter_vh) {

        /**
         * Each view field is resolved by id once, when the holder is built, and is then reused for
         * every later bind.
         */
        var courseImage = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_daily_integral_course_img)

        var studyTotalText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_total)

        var typeImage = itemView.findViewById<ImageView>(R.id.item_daily_integral_course_type)

        var titleText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_title)

        var priceText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_price)

        var strikePriceText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_huaxian_price)

        var vipPriceText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_vip_price)

        var vipImage = itemView.findViewById<ImageView>(R.id.item_daily_integral_course_vip_img)

        var shadowLayout = itemView.findViewById<ShadowLayout>(R.id.item_daily_integral_course_layout)

        var tagText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_img_tag)

        var priceLayout = itemView.findViewById<ConstraintLayout>(R.id.item_daily_integral_course_price_layout)

        var priceGoneText = itemView.findViewById<TextView>(R.id.item_daily_integral_course_price_gone_tv)

        override fun bind(item: DailyCourseBean, selected: Boolean, context: Context, payload: Any?, pos: Int) {
            val ctx: Context = itemView.context
            // Sets full-width, wrap-content-height LinearLayout params on shadowLayout every time
            // the holder is bound.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            shadowLayout.setLayoutParams(layoutParams)

            courseImage.setImageUrlConrners(item.coverImg, R.mipmap.icon_default_shop_place)
            studyTotalText.setText("${item.studyTotal}人加入学习")

            // Type 1 is audio, 2 is graphic and 3 is video. Any other value leaves the icon
            // untouched, so a reused holder keeps the icon from the last row it showed.
            when (item.courseType) {
                1 -> {
                    typeImage.setImageResource(R.mipmap.icon_course_type_audio)
                }
                2 -> {
                    typeImage.setImageResource(R.mipmap.icon_course_type_graphic)
                }
                3 -> {
                    typeImage.setImageResource(R.mipmap.icon_course_type_video)
                }
            }
            // Both branches set both visibilities, so a reused holder never keeps the price state
            // of an earlier row.
            if (item.isBuy) {
                priceLayout.visibility = View.GONE
                priceGoneText.visibility = View.VISIBLE
            } else {
                priceLayout.visibility = View.VISIBLE
                priceGoneText.visibility = View.GONE
            }
            titleText.setText(item.title)

            // salePrice passes through formatCurrency, then toString, then formatPrice before it
            // is shown.
            priceText.setText(formatPrice(formatCurrency(item.salePrice).toString()))


            // The strike-through price appears only for a positive price. For example, a price of
            // 0 or -1 hides it, and 12.5 shows it.
            if (item.price <= 0) {
                strikePriceText.visibility = View.GONE
            } else {
                strikePriceText.visibility = View.VISIBLE
                var builder = SpannableStringBuilder(item.price.toString())
                builder.setSpan(StrikethroughSpan(), 0, builder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                strikePriceText.setText(formatCurrencyFromString(builder.toString()))
                // The strike-through line the user sees comes from this paint flag. setFlags
                // replaces the paint's whole flag set and so clears anti-aliasing, which is why
                // the next line turns anti-aliasing back on.
                strikePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                strikePriceText.getPaint().setAntiAlias(true)
            }

            // vipPrice goes through the same formatting chain as salePrice.
            vipPriceText.setText(formatPrice(formatCurrency(item.vipPrice).toString()))

            // An empty tagName hides the tag. Only an exact, case-sensitive "VIP" gets brown text
            // and the VIP background; "vip" or any other non-empty text gets white text and the
            // regular background.
            if (item.tagName.length > 0) {
                if (item.tagName.equals("VIP")) {
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_brown_76) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                } else {
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_white) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_biao_big)
                }
                tagText.visibility = View.VISIBLE
                tagText.setText(item.tagName)
            } else {
                tagText.visibility = View.GONE

            }
            // The listener captures the item from this bind and replaces any earlier listener, so
            // a click opens the course the row is showing now.
            itemView.setOnClickListener(View.OnClickListener {
                ActivityLauncher.startActivity(
                        ctx,
                        CourseDetailsActivity::class.java,
                        Pair(ZDActivity.key1, item.courseId))
            })
        }


    }


}
