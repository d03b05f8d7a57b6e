/*
 * Binds one boutique-course row in a diff-based list. The delegate creates a view holder that
 * looks up its child views once, when the row layout is inflated. Each call to bind then fills the
 * row from a BoutiqueCourseBean: spacing, cover, learner count, course-type icon, buy state, the
 * three prices, a tag badge and a click that opens course details. Holders are reused between
 * rows, so bind sets every visible state again on each call.
 */
package com.obviren.university.app.app.tab.home.type_region.course_buy

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.toPriceText
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.startActivity

class BoutiqueCourseDelegate : DiffItemDelegate() {
    /**
     * The item is not inspected, so every item handled by this delegate gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return BoutiqueCourseViewHolder(inflater, viewGroup)
    }

    /**
     * Inflates item_home_boutique_course_item_adapter. The views below are found once here and
     * reused on every bind.
     */
    private inner class BoutiqueCourseViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup?
                                           ) : DiffViewHolder<BoutiqueCourseBean>(inflater, viewGroup,R.layout.item_home_boutique_course_item_adapter) {
        var coverImage: MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_boutique_course_img)
        var totalText: TextView = itemView.findViewById(R.id.item_home_boutique_course_total)

        /** 课程封面类型 */
        var typeImage: ImageView = itemView.findViewById(R.id.item_home_boutique_course_type)
        var titleText: TextView = itemView.findViewById(R.id.item_home_boutique_course_title)
        var priceText: TextView = itemView.findViewById(R.id.item_home_boutique_course_price)

        var huaxianPrice: TextView = itemView.findViewById(R.id.item_home_boutique_course_huaxian_price)
        var vipPrice: TextView = itemView.findViewById(R.id.item_home_boutique_course_vip_price)

        var vipImage: ImageView = itemView.findViewById(R.id.item_home_boutique_course_vip_img)


        var layout: ShadowLayout = itemView.findViewById(R.id.item_home_boutique_course_layout)

        /**
         * 专属标志
         */
        var tagText: TextView = itemView.findViewById(R.id.itemBabyTitleBuyRight)
        var priceLayout: ConstraintLayout = itemView.findViewById(R.id.item_home_boutique_course_price_layout)
        var priceGoneText: TextView = itemView.findViewById(R.id.item_home_boutique_course_price_gone_tv)

        /**
         * Each step either sets a value outright or switches visibility both ways, so a reused
         * holder does not keep state from the row it showed before.
         */
        override fun bind(item: BoutiqueCourseBean, isTop: Boolean, context: Context, superType: Any?, position: Int) {
            val ctx = itemView.context
            // Fresh params are built on each bind so that margins from a previous position do not
            // stay. Position 0 gets a dp_18 top margin; every later row gets 0, with the same
            // dp_12 sides and dp_13 bottom.
            val vlp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置间距，首项另加顶部间距
            if (position == 0) {
                vlp.setMargins(ctx.dimen(R.dimen.dp_12), ctx.dimen(R.dimen.dp_18), ctx.dimen(R.dimen.dp_12), ctx.dimen(R.dimen.dp_13) )
            } else {
                vlp.setMargins(ctx.dimen(R.dimen.dp_12), 0, ctx.dimen(R.dimen.dp_12), ctx.dimen(R.dimen.dp_13) )
            }
            layout.layoutParams = vlp

            coverImage.setImageUrlConrners(item.coverImg, R.mipmap.icon_default_shop_place)
            totalText.text = item.studyTotal.toString() + "人加入学习"
            // Only types 1, 2 and 3 map to an icon. Any other value leaves the icon unchanged.
            when(item.courseType){
                1 -> typeImage.setImageResource(R.mipmap.icon_course_type_audio)
                2 -> typeImage.setImageResource(R.mipmap.icon_course_type_graphic)
                3 -> typeImage.setImageResource(R.mipmap.icon_course_type_video)
            }

            // 设置是否购买
            if (item.isBuy == true) {
                // Only a true isBuy swaps the price block for the alternate text; any other value
                // shows the prices.
                priceLayout.visibility = View.GONE
                priceGoneText.visibility = View.VISIBLE
            } else {
                priceLayout.visibility = View.VISIBLE
                priceGoneText.visibility = View.GONE
            }

            titleText.text = item.title

            // The sale price goes through formatCurrency and then toPriceText before display.
            priceText.text = formatCurrency(item.salePrice).toString().toPriceText()

            // An original price of zero or less hides the struck-through price entirely. For
            // example, price 0 shows only the sale price and VIP price.
            if (item.price <= 0){
                huaxianPrice.visibility = View.GONE
            }else{
                huaxianPrice.visibility = View.VISIBLE
                val spannableString = SpannableStringBuilder(item.price.toString())
                spannableString.setSpan(StrikethroughSpan(),0,spannableString.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                huaxianPrice.text = spannableString.toString().formatCurrencyFromString()
                // Assigning flags replaces the paint's existing flags, so anti-aliasing is
                // switched back on in the next line.
                huaxianPrice.paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
                huaxianPrice.paint.isAntiAlias=true
            }

            vipPrice.text = formatCurrency(item.vipPrice).toString().toPriceText()

            // An empty tagName hides the badge. Exactly "VIP" gets brown text on the VIP
            // background; any other name gets white text on the default badge.
            if (item.tagName.isNotEmpty()) {
                if (item.tagName == "VIP") {
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_brown_76) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_white) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagText.visibility = View.VISIBLE
                tagText.text = item.tagName
            } else {
                tagText.visibility = View.GONE
            }


            // Opens CourseDetailsActivity with the course id passed under ZDActivity.key1.
            itemView.setOnClickListener {
                ctx.startActivity<CourseDetailsActivity>(ZDActivity.key1 to item.courseId)
            }
        }
    }
}
