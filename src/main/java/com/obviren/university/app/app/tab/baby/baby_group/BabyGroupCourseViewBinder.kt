/*
 * Binds a BabyGroupCourse to a course card in a multitype RecyclerView list, reusing the boutique
 * course item layout. onCreateViewHolder inflates the row, and the holder looks up its child views
 * once. onBindViewHolder then hands the item and its layout position to bind, which sets margins,
 * image, study count, type icon, prices, tag and click handling. Which price views show depends
 * first on isBuy, then on courseFlag, and for one flag on a VIP type int read through
 * createDialogBuilder. Tapping a card opens CourseDetailsActivity with the course id.
 */
package com.obviren.university.app.app.tab.baby.baby_group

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
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.formatCurrency
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.view.ShadowLayout
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.formatPrice
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

/**
 * @Describe 课程 viewBinder
 */
class BabyGroupCourseViewBinder : me.drakeet.multitype.ItemViewBinder<BabyGroupCourse, BabyGroupCourseViewBinder.BabyGroupCourseViewHolder>() {

    /**
     * layoutPosition is passed so that bind can give only the first row a top margin.
     */
    override fun onBindViewHolder(holder: BabyGroupCourseViewHolder, item: BabyGroupCourse) {
        holder.bind(item,holder.layoutPosition)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BabyGroupCourseViewHolder {
        val view = inflater.inflate(R.layout.item_home_boutique_course_item_adapter, parent, false)
        return BabyGroupCourseViewHolder(view)
    }

    /**
     * Child views are found once when the holder is created and reused on every later bind of a
     * recycled row.
     */
    class BabyGroupCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var courseImage = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_home_boutique_course_img) //课程图片
        var totalText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_total) //多少人加入学习
        var typeImage = itemView.findViewById<ImageView>(R.id.item_home_boutique_course_type) //课程类型
        var titleText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_title) //课程标题
        var priceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_price) //课程价格
        var originalPriceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_huaxian_price) //课程原价 带划线
        var vipPriceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_vip_price) //课程VIP价格
        var vipImage = itemView.findViewById<ImageView>(R.id.item_home_boutique_course_vip_img) //课程VIP 标签
        var layout = itemView.findViewById<ShadowLayout>(R.id.item_home_boutique_course_layout) //课程的View
        var tagText = itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight) //标签

        var priceLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_boutique_course_price_layout) //价格布局
        var priceGoneText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_price_gone_tv)  //价格
        /**
         * Applies the item to the row; position only affects the top margin.
         */
        fun bind(item: BabyGroupCourse, position:Int) {
            val ctx = itemView.context
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Example: position 0 gets margins dp_9, dp_18, dp_9, dp_8 (left, top, right, bottom),
            // while position 3 gets the same values with a top of 0, so only the first card has a
            // top gap.
            if (position == 0) {
                params.setMargins(
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_9),
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_18),
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_9),
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_8)
                )
            } else {
                params.setMargins(
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_9),
                    0,
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_9),
                    ViewExtensions.dimenToPx(ctx, R.dimen.dp_8)
                )
            }


            // New params are built on every bind and replace earlier ones, so a recycled holder
            // that moves away from position 0 loses its top margin.
            layout.layoutParams = params
            courseImage.setImageUrlConrners(item.masterImgUrl, R.mipmap.icon_default_shop_place)
            // Example: a studyTotal of 120 renders as 120人加入学习.
            totalText.text = "${item.studyTotal}人加入学习"
            // courseType 1, 2 and 3 pick the audio, graphic and video icons; any other value
            // leaves the icon unchanged.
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
                else -> {

                }
            }
            when {
                // isBuy takes precedence over courseFlag: a bought course hides the price block
                // and shows priceGoneText together with the VIP price and VIP tag.
                item.isBuy -> {
                    priceLayout.visibility = View.GONE
                    priceGoneText.visibility = View.VISIBLE

                    vipPriceText.visibility = View.VISIBLE
                    vipImage.visibility = View.VISIBLE
                }
                else -> when (item.courseFlag) {
                    // Flag 0 hides both price views and shows only the VIP price and VIP tag.
                    0 -> {
                        priceLayout.visibility = View.GONE
                        priceGoneText.visibility = View.GONE

                        vipPriceText.visibility = View.VISIBLE
                        vipImage.visibility = View.VISIBLE
                    }
                    1 -> {
                        // The VIP type is read on every bind through createDialogBuilder with
                        // StorageKeys.vipTypeKey(), so a change to the stored value shows on the
                        // next rebind.
                        val isVip = ctx.createDialogBuilder()
                            .getInt(StorageKeys.vipTypeKey())
                        when (isVip) {
                            // A VIP type of 1 shows the same views as flag 0.
                            1 -> {
                                priceLayout.visibility = View.GONE
                                priceGoneText.visibility = View.GONE

                                vipPriceText.visibility = View.VISIBLE
                                vipImage.visibility = View.VISIBLE
                            }
                            -1, 0, 2 -> {
                                // VIP types -1, 0 and 2 show the regular price block and hide the
                                // VIP price and tag; any other value changes no visibility.
                                priceLayout.visibility = View.VISIBLE
                                priceGoneText.visibility = View.GONE

                                vipPriceText.visibility = View.GONE
                                vipImage.visibility = View.GONE
                            }
                        }
                    }
                    2 -> {
                        // Flag 2 shows both the regular price block and the VIP price with its
                        // tag; flags other than 0, 1 and 2 change no visibility.
                        priceLayout.visibility = View.VISIBLE
                        priceGoneText.visibility = View.GONE

                        vipPriceText.visibility = View.VISIBLE
                        vipImage.visibility = View.VISIBLE
                    }
                    else -> {

                    }
                }
            }
            titleText.text = item.title
            // salePrice passes through formatCurrency, then toString, then formatPrice before
            // display.
            priceText.text = formatCurrency(item.salePrice).toString().formatPrice()

            // A price of zero or less hides the original price; for example, a price of 0 leaves
            // only the sale price visible.
            if (item.price <= 0) {
                originalPriceText.visibility = View.GONE
            } else {
                originalPriceText.visibility = View.VISIBLE
                val spannableStringBuilder = SpannableStringBuilder(item.price.toString())
                val deleteLine = StrikethroughSpan()
                spannableStringBuilder.setSpan(
                    deleteLine,
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                originalPriceText.text = formatCurrencyFromString(spannableStringBuilder.toString())
                // Assigning flags replaces every paint flag, anti-aliasing included, so the next
                // line turns anti-aliasing back on; this paint flag draws the strike-through
                // across the whole text.
                originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                originalPriceText.paint.isAntiAlias = true
            }
            // The VIP price is formatted the same way as salePrice and is set whether or not its
            // view is currently visible.
            vipPriceText.text = formatCurrency(item.vipPrice).toString().formatPrice()

            // An empty tagName hides the tag, and a non-empty one is shown with its text; these
            // lookups reach the same view that tagText holds.
            if (item.tagName.isNotEmpty()) {
                // Only an exact, case-sensitive match with VIP gets the brown text and the VIP
                // background; every other tag uses white text on the regular background.
                if (item.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(
                        itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight),
                        R.color.color_brown_76
                    )
                    itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight)
                        .setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                } else {
                    ViewExtensions.setTextColorRes(
                        itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight),
                        R.color.color_white
                    )
                    itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight)
                        .setBackgroundResource(R.drawable.bg_home_course_biao_big)
                }
                itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight).text = item.tagName
                itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight).visibility = View.GONE
            }
            // A new listener is set on each bind so that it captures this item's courseId, which
            // CourseDetailsActivity receives under ZDActivity.key1.
            itemView.setOnClickListener {
                ActivityLauncher.launch(
                    ctx,
                    CourseDetailsActivity::class.java,
                    ZDActivity.key1 to item.courseId
                )
            }
        }
    }


}
