/*
 * Renders LivePlayerChoiceCourse rows with prices for a multitype RecyclerView list. The view
 * holder looks up its child views once when it is created, and onBindViewHolder passes each item
 * and the adapter's current click listener to bind. Binding shows either a price block or a
 * replacement text, depending on whether the course is bought. It also fills the sale, original
 * and VIP prices through the shared currency formatters, styles an optional tag badge and forwards
 * row taps to the listener.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.formatCurrency
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.formatCurrencyInt
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerChoiceCourse
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.formatPriceText
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder

class ChoiceCourseAdapter : ItemViewBinder<LivePlayerChoiceCourse, ChoiceCourseAdapter.ChoiceCourseViewHolder>() {
    interface ChoiceCourseClickListener {
        fun onItemClick(item: LivePlayerChoiceCourse)
    }

    /**
     * Null until set, and rows bound while it is null ignore taps until they are bound again.
     */
    private var clickListener: ChoiceCourseClickListener? = null

    /**
     * Caches every child view in init so that rebinding a recycled row needs no lookups.
     */
    class ChoiceCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context = itemView.context
        var courseImage: MyConrnersNiceImageView //图片
        var totalTv: TextView //人数
        var typeImg: ImageView
        var titleTv: TextView
        var priceTv: TextView //价格
        var strikePriceTv: TextView //划线价格
        var vipPriceTv: TextView //vip的价格
        var vipImg: ImageView//vip图标
        var tagTv: TextView//标签
        var priceLayout: ConstraintLayout
        var priceGoneTv: TextView

        init {
            courseImage = itemView.findViewById(R.id.item_home_boutique_course_img)
            totalTv = itemView.findViewById(R.id.item_home_boutique_course_total)
            typeImg = itemView.findViewById(R.id.item_home_boutique_course_type)

            titleTv = itemView.findViewById(R.id.item_home_boutique_course_title)
            priceTv = itemView.findViewById(R.id.item_home_boutique_course_price)
            strikePriceTv = itemView.findViewById(R.id.item_home_boutique_course_huaxian_price)
            vipPriceTv = itemView.findViewById(R.id.item_home_boutique_course_vip_price)
            vipImg = itemView.findViewById(R.id.item_home_boutique_course_vip_img)
            tagTv = itemView.findViewById(R.id.item_home_boutique_course_img_tag)
            priceLayout = itemView.findViewById(R.id.item_home_boutique_course_price_layout)
            priceGoneTv = itemView.findViewById(R.id.item_home_boutique_course_price_gone_tv)
        }

        fun bind(item: LivePlayerChoiceCourse, listener: ChoiceCourseClickListener?) {
            courseImage.setImageUrlConrners(item.coverImg, R.mipmap.icon_default_shop_place)
            totalTv.text = item.studyTotal.toString() + "人加入学习"
            // Types 1, 2 and 3 select the audio, graphic and video icons; no other value sets an
            // icon.
            when (item.courseType) {
                1 -> typeImg.setImageResource(R.mipmap.icon_course_type_audio)
                2 -> typeImg.setImageResource(R.mipmap.icon_course_type_graphic)
                3 -> typeImg.setImageResource(R.mipmap.icon_course_type_video)
            }

            // A bought course hides the whole price layout and shows priceGoneTv instead; each
            // branch sets both visibilities, so a recycled row never shows both.
            if (item.isBuy) {
                priceLayout.visibility = View.GONE
                priceGoneTv.visibility = View.VISIBLE
            } else {
                priceLayout.visibility = View.VISIBLE
                priceGoneTv.visibility = View.GONE
            }
            titleTv.text = item.title
            priceTv.text = formatPriceText(item.salePrice.formatCurrencyInt().toString())
            // A price of 0.0 or below hides the original price, so a course with price 0.0 shows
            // only its sale and VIP prices.
            if (item.price <= 0.0) {
                strikePriceTv.visibility = View.GONE
            } else {
                strikePriceTv.visibility = View.VISIBLE
                val spanBuilder = SpannableStringBuilder(item.price.toString())
                spanBuilder.setSpan(StrikethroughSpan(), 0, spanBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                strikePriceTv.text = formatCurrencyFromString(spanBuilder.toString())
                // Assigning flags replaces every other paint flag, anti-aliasing included, which
                // is why the next line turns anti-aliasing back on.
                strikePriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                strikePriceTv.paint.isAntiAlias = true
            }
            // Filled on every bind, even when a bought course has its price layout hidden.
            vipPriceTv.text = formatPriceText(formatCurrency(item.vipPrice).toString())
            // An empty tag hides the badge; the exact string VIP gets brown text on the VIP
            // background, and any other tag gets white text on the default background.
            if (item.tagName.isNotEmpty()) {
                if (item.tagName == "VIP") {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_brown_76) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tagTv.setTextColorRes(R.color.color_white) }
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagTv.visibility = View.VISIBLE
                tagTv.text = item.tagName
            } else {
                tagTv.visibility = View.GONE
            }
            // Set again on every bind so that the tap reports the item now shown; a null listener
            // makes the tap a no-op.
            itemView.setOnClickListener { listener?.onItemClick(item) }
        }
    }

    /**
     * Each bind captures the listener value at that moment, so rows already on screen keep the old
     * one until they are bound again.
     */
    fun setOnItemClickListener(onClickView: ChoiceCourseClickListener) {
        this.clickListener = onClickView
    }

    override fun onBindViewHolder(holder: ChoiceCourseViewHolder, item: LivePlayerChoiceCourse) = holder.bind(item, clickListener)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ChoiceCourseViewHolder(inflater.inflate(R.layout.item_interactive_dialog_course_chiose_adapter, parent, false))

}
