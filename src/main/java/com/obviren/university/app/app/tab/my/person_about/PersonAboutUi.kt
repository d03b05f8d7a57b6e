/*
 * Builds the about screen with the Anko DSL as a BaseAnkoPlayComponent. createTopView makes a
 * title bar, with a back icon and a centered title, above a 1dp divider. createContentView makes
 * the body: logo, app name, version, a service-email row and two agreement links pinned to the
 * bottom. Views that the activity fills in or wires up are kept in lateinit fields. These fields
 * are assigned only while the builders run, so they must not be read before the layout exists.
 */
package com.obviren.university.app.app.tab.my.person_about

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PersonAboutUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    lateinit var appName: TextView
    lateinit var versonName: TextView
    lateinit var mailText: TextView
    lateinit var backImg: ImageView
    lateinit var privacyTv: TextView
    /**
     * Built hidden and never given text here, so it takes no space unless something makes it
     * visible.
     */
    lateinit var devideText: TextView
    lateinit var serviceTv: TextView

    override fun createTopView(ctx: Context): LinearLayout = with(ctx) {
        ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    // Placeholder listener. PersonAboutActivity replaces it with one that goes
                    // back.
                    setOnClickListener { }
                    imageResource = R.mipmap.icon_back
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "关于我们"
                }.lparams(wrapContent, wrapContent) {
                    // Both centering rules keep the title in the middle of the bar, whatever the
                    // back icon's width.
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            // 下划线
            view {
                setBackgroundResource(R.color.color_gray_f3)
            }.lparams(matchParent, dip(1))
        }
    }

    override fun createContentView(ctx: Context): RelativeLayout  = with(ctx) {
        relativeLayout {
            // Fills the parent so that the bottom-aligned link row can sit at the bottom of the
            // content area.
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
            verticalLayout {

                imageView(R.mipmap.ic_launcher_shadow_about)
                        .lparams(wrapContent, wrapContent) {

                            gravity = Gravity.CENTER_HORIZONTAL
                            // The logo is centered across the column and starts 79dp below the top
                            // of the content area.
                            topMargin = dip(79)
                        }

                appName = textView {
                    text = "示例应用"
                    textSize = 15f
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER
                }.lparams(matchParent, wrapContent)

                // Left without text. The activity sets it to "V" plus the version name.
                versonName = textView {
                    textSize = 12f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER_HORIZONTAL

                }.lparams(matchParent, wrapContent)

                devideText = textView {
                    visibility = View.GONE
                    textSize = 12f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(matchParent, wrapContent)

                // The label group and the email share this row by weight, 1 to 1.3. On a
                // 360dp-wide row the label side gets about 157dp and the email about 203dp.
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView(R.mipmap.icon_about_mail).lparams(wrapContent, wrapContent)

                        textView {
                            text = "客服邮箱："
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(7)
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Right gravity pushes the icon and label against the email column, so
                        // together they read as one line.
                        gravity = Gravity.RIGHT
                    }.lparams(0, wrapContent) {
                        weight = 1f
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    mailText = textView {
                        textSize = 14f
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.LEFT
                    }.lparams(width = 0, height = wrapContent) {
                        weight = 1.3f
                        gravity = Gravity.CENTER_VERTICAL
                    }

                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(57)
                }
            }.lparams(matchParent, wrapContent)

            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                // Each link takes half the row. The privacy link is right-aligned and the service
                // link left-aligned, each 5dp from the center, which leaves a 10dp gap between
                // them.
                privacyTv =  textView {
                    text = "《隐私政策》"
                    textColorResource = R.color.color_blue
                    textSize = 13f
                    gravity = Gravity.RIGHT
                }.lparams(0, wrapContent) {
                    weight = 1f
                    rightMargin = dip(5)
                }

                serviceTv = textView {
                    text = "《服务使用协议》"
                    textColorResource = R.color.color_blue
                    textSize = 13f
                    gravity = Gravity.LEFT
                }.lparams(0, wrapContent) {
                    weight = 1f
                    leftMargin = dip(5)
                }
            }.lparams(matchParent, wrapContent) {
                // Pinned 86dp above the bottom of the content RelativeLayout, whatever the height
                // of the column above it.
                alignParentBottom()
                bottomMargin = dip(86)
            }
        }
    }


}
