/*
 * Builds and wires the VIP section header with Anko: a white title row with a hidden redeem-code
 * link on its right, a tappable banner image, and a hidden RecyclerView below. createView must run
 * first, because it assigns the three lateinit fields that bind later reads; calling bind earlier
 * throws UninitializedPropertyAccessException. bind then loads and sizes the banner and attaches
 * click listeners. One opens the checkout screen; the other opens the activation-code screen and
 * passes the MyVipResult along. The link and the list start GONE and nothing here shows them, so
 * their visibility is left to whoever holds the fields.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVipActivationCodeActivity
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.util.getScaleSize
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is the AnkoContext owner type and is not otherwise used inside the component.
 */
class VipHeaderUi<T> : AnkoComponent<T> {
    lateinit var recyclerview: RecyclerView
    lateinit var activationLayout: LinearLayout
    lateinit var bannerrImg: MyImageView

    /**
     * status picks the mode sent to the activation screen: true sends key1 = 0 and false sends
     * key1 = 1, and both send result under key2. Each call replaces the previous click listeners
     * rather than adding more, so binding again only reassigns them.
     */
    fun bind(ctx: Context, result: MyVipResult, status: Boolean) {
        bannerrImg.setImageURI(R.mipmap.icon_my_vip_member_vipbanner)
        // getScaleSize derives a width and height for ctx from these arguments, and its w and h
        // become fixed LayoutParams that replace the lparams set in createView.
        val size = getScaleSize(ctx, 1f, 0, 1017, 319)
        bannerrImg.layoutParams = LinearLayout.LayoutParams(size.w, size.h)
        bannerrImg.setOnClickListener {
            // Here key1 is the String "0", while the activation screen receives Int values under
            // the same key.
            ActivityLauncher.startActivity(ctx, CheckoutVipActivity::class.java, arrayOf(ZDActivity.key1 to "0"))
        }
        activationLayout.setOnClickListener {
            if (status) {
                ActivityLauncher.startActivity(ctx, PersonMyVipActivationCodeActivity::class.java, arrayOf(ZDActivity.key1 to 0, ZDActivity.key2 to result))
            } else {
                ActivityLauncher.startActivity(ctx, PersonMyVipActivationCodeActivity::class.java, arrayOf(ZDActivity.key1 to 1, ZDActivity.key2 to result))
            }
        }
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = dip(20)
            }
            relativeLayout {
                backgroundColorResource = R.color.white
                linearLayout {
                    backgroundColorResource = R.color.white
                    orientation = LinearLayout.HORIZONTAL
                    // A 2 by 15 dip bar, vertically centred, serves as the accent before the title
                    // text.
                    view {
                        backgroundResource = R.drawable.bg_course_title_bg
                    }.lparams(dip(2), dip(15)) {
                        leftMargin = dip(15)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    textView {
                        text = "VIP会员"
                        paint.isFakeBoldText = true
                        textSize = 17f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(wrapContent, matchParent) {
                        leftMargin = dip(6)
                    }
                }.lparams(wrapContent, matchParent)
                // Aligned to the parent's right edge with a 20 dip inset, so it sits opposite the
                // title inside the 75 dip row.
                activationLayout = linearLayout {
                    visibility = View.GONE
                    textView("兑换码") {
                        textSize = 15f
                        textColorResource = R.color.color_gray_8d
                    }.lparams(wrapContent, wrapContent) {
                        rightMargin = dip(6)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    imageView {
                        imageResource = R.mipmap.icon_my_vip_goback
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams(wrapContent, matchParent) {
                    alignParentRight()
                    rightMargin = dip(20)
                }
            }.lparams(matchParent, dip(75))
            // ankoView adds the custom MyImageView to the Anko tree, and theme = 0 applies no
            // extra theme wrapper. The CENTER scale type shows the image unscaled inside the
            // padding.
            bannerrImg = ankoView({ MyImageView(it) }, theme = 0) {
                backgroundColorResource = R.color.white
                scaleType = ImageView.ScaleType.CENTER
                setPadding(dip(15), dip(14), dip(15), dip(10))
            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(20)
            }
            // Starts GONE with a white background and 19/14 dip padding, and the owner fills and
            // reveals it through this field.
            recyclerview = recyclerView {
                visibility = View.GONE
                backgroundColorResource = R.color.white
                setPadding(dip(19), dip(14), dip(19), dip(14))
            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(20)
            }
        }
    }
}
