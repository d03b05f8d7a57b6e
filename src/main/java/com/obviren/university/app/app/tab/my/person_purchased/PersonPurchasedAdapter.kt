/*
 * Shows one purchased course as a card in a list built from diff-based item delegates.
 * createViewHolder creates the holder. The holder looks up its child views once and then, on each
 * bind, fills them from a PersonPurchasedBean. Binding sets the card's margins by position, hides
 * the price row, picks a type icon and styles an optional tag. Tapping a card opens
 * CourseDetailsActivity with the course id passed under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zd.university.library.view.ShadowLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.startActivity

class PersonPurchasedAdapter: DiffItemDelegate() {

    /**
     * The item argument is never read: every call returns a new PersonPurchasedViewHolder with the
     * same layout.
     */
    override fun createViewHolder(inflater: LayoutInflater, container: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return PersonPurchasedViewHolder(inflater, container)
    }

    /**
     * All child views are found once, when the holder is built, so each later bind only updates
     * them and does no lookups.
     */
    private class PersonPurchasedViewHolder(inflater: LayoutInflater, parent: ViewGroup?):DiffViewHolder<PersonPurchasedBean>(inflater, parent, R.layout.item_home_boutique_course_item_adapter){

        var coverImg = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_home_boutique_course_img)
        var totalText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_total)
        var typeImg = itemView.findViewById<ImageView>(R.id.item_home_boutique_course_type)
        var titleText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_title)
        var priceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_price)
        var huaxianPriceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_huaxian_price)
        var vipPriceText = itemView.findViewById<TextView>(R.id.item_home_boutique_course_vip_price)
        var vipImg = itemView.findViewById<ImageView>(R.id.item_home_boutique_course_vip_img)
        var layoutShadow = itemView.findViewById<ShadowLayout>(R.id.item_home_boutique_course_layout)
        var priceLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_boutique_course_price_layout)
        var tagText = itemView.findViewById<TextView>(R.id.itemBabyTitleBuyRight)


        override fun bind(
            item: PersonPurchasedBean,
            isSelf: Boolean,
            context: Context,
            payloads: Any?,
            position: Int
        ) {
            val ctx = itemView.context

            // A fresh LayoutParams is built on every bind, so margins set for one position never
            // carry over when the holder is recycled to another.
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only the first row gets a top margin (dp_18). Later rows get 0 at the top, so the
            // gap between cards comes from each card's dp_13 bottom margin. Both cases use dp_16
            // on the sides.
            if (position == 0){
                lp.setMargins(
                    ctx.dimen(R.dimen.dp_16),
                    ctx.dimen(R.dimen.dp_18),
                    ctx.dimen(R.dimen.dp_16),
                    ctx.dimen(R.dimen.dp_13))
            } else {
                lp.setMargins(
                    ctx.dimen(R.dimen.dp_16),
                    0,
                    ctx.dimen(R.dimen.dp_16),
                    ctx.dimen(R.dimen.dp_13))
            }

            layoutShadow.layoutParams = lp

            // The price section is hidden for every card in this list, so the price fields are
            // never filled.
            priceLayout.visibility = View.GONE

            coverImg.setImageUrlConrners(item.coverUrl, R.mipmap.icon_default_shop_place)
            // The count comes first, followed by a fixed label; for example, a studyTotal of 120
            // shows as "120" with the label right after it.
            totalText.text = "${item.studyTotal}人加入学习"

            when (item.courseType) {
                //1语音 2 图文 3 视频
                1 -> {
                    typeImg.setImageResource(R.mipmap.icon_course_type_audio)
                }
                2 -> {
                    typeImg.setImageResource(R.mipmap.icon_course_type_graphic)
                }
                3 -> {
                    typeImg.setImageResource(R.mipmap.icon_course_type_video)
                }
            }

            titleText.text = item.title

            // An empty tagName hides the tag. Exactly "VIP" (case-sensitive) gets brown text on
            // the VIP background. Any other non-empty name gets white text on the plain
            // background. Both branches set colour and background so a recycled view never keeps
            // the old style.
            if (item.tagName.isNotEmpty()){
                if (item.tagName == "VIP") {
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_brown_76) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                }else{
                    with(ViewExtensions) { tagText.setTextColorRes(R.color.color_white) }
                    tagText.setBackgroundResource(R.drawable.bg_home_course_biao_big)
                }

                tagText.visibility = View.VISIBLE ; tagText.text = item.tagName

                } else {
                tagText.visibility = View.GONE
            }

            // The listener is replaced on each bind, so the lambda always captures the courseId of
            // the item currently shown.
            itemView.setOnClickListener {
                ctx.startActivity<CourseDetailsActivity>(Pair(ZDActivity.key1, item.courseId))
            }
        }

    }

}
