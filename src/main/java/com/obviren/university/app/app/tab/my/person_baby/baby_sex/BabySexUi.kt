/*
 * Builds the gender-choice screen with the Anko DSL on top of BaseAnkoPlayComponent. createTopView
 * returns a white title bar with a back icon and a centred title. createContentView returns three
 * stacked cards, in the order girl, boy and no baby. Each card's click calls the matching
 * BabySexCallback method, so the owning activity handles all navigation. In every card, an 86dp
 * coloured strip sits at the bottom of a 101dp box, and a 101dp image on the left rises above that
 * strip.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_sex

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.*

/**
 * @description: 选择宝宝的性别
 */

class BabySexUi<T>(p: BabySexCallback, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    // Set once from the constructor; the back icon and all three cards call into it.
    var callback: BabySexCallback = p

    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    // 设置背景
                    backgroundResource = R.color.white
                    // CENTER scaling keeps the back icon at its own size, placed in the middle of
                    // a slot whose width comes from a dimension resource and whose height fills
                    // the bar.
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        // 点击返回事件
                        setOnClickListener { callback.onBackFinish() }
                        setImageResource(R.mipmap.icon_back)
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                    textView("请选择宝宝性别") {
                        textSize = 17f
                        textColorResource = R.color.black
                    }.lparams(wrapContent, wrapContent) {
                        // Centring against the whole bar keeps the title in the middle of the
                        // screen whatever the back icon's width.
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            }
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                // Girl card. The click listener is on this outer 101dp layout, so the strip, the
                // label and the image all respond to a tap.
                relativeLayout {
                    relativeLayout {
                        backgroundResource = R.drawable.bg_baby_powder
                        textView("女宝宝") {
                            textColorResource = R.color.powder_FF8
                            textSize = 18f
                        }.lparams(wrapContent, wrapContent) {
                            alignParentRight()
                            rightMargin = dip(65)
                            // 作用于外层布局的gravity
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, dip(86)) {
                        // Bottom alignment leaves 101 - 86 = 15dp of empty space above the strip.
                        // The image fills the full 101dp height, so its top edge rises 15dp above
                        // the coloured background.
                        alignParentBottom()
                    }
                    // Added after the strip, so it is drawn on top of it, 32dp in from the card's
                    // left edge.
                    imageView(R.mipmap.icon_my_baby_girl).lparams(wrapContent, dip(101)) {
                        leftMargin = dip(32)
                    }

                    // 点击女宝宝
                    setOnClickListener { callback.onGirlBaby() }
                }.lparams(matchParent, dip(101)) {
                    // The first card gets a 65dp top margin and the later cards get 29dp; all
                    // three use 42dp side margins.
                    setMargins(dip(42), dip(65), dip(42), 0)
                }
                relativeLayout {
                    relativeLayout {
                        backgroundResource = R.drawable.bg_baby_blue
                        textView("男宝宝") {
                            textColorResource = R.color.color_blue
                            textSize = 18f
                        }.lparams(wrapContent, wrapContent) {
                            alignParentRight()
                            rightMargin = dip(65)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, dip(86)) {
                        alignParentBottom()
                    }
                    // Boy card. It matches the girl card in size and layout, with a blue strip, a
                    // blue label and the boy image.
                    imageView(R.mipmap.icon_my_baby_boy).lparams(wrapContent, dip(101)) {
                        leftMargin = dip(32)
                    }
                    // 点击男宝
                    setOnClickListener { callback.onBoyBaby() }
                }.lparams(matchParent, dip(101)) {
                    setMargins(dip(42), dip(29), dip(42), 0)
                }
                // No-baby card. It has the same 101dp and 86dp shape and a green strip. Its label
                // sits 48dp from the right instead of 65dp and reuses the boy card's blue text
                // colour.
                relativeLayout {
                    relativeLayout {
                        backgroundResource = R.drawable.bg_baby_green
                        textView {
                            text = "没有宝宝"
                            textSize = 18f
                            textColorResource = R.color.color_blue
                        }.lparams(wrapContent, wrapContent) {
                            alignParentRight()
                            rightMargin = dip(48)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, dip(86)) {
                        alignParentBottom()
                    }
                    imageView(R.mipmap.icon_my_baby_no).lparams(wrapContent, dip(101)) {
                        leftMargin = dip(32)
                    }
                    // 点击没有宝宝
                    setOnClickListener { callback.onNoBaby() }
                }.lparams(matchParent, dip(101)) {
                    setMargins(dip(42), dip(29), dip(42), 0)
                }
            }
        }
    }

}
