/*
 * Builds the account and binding screen from Anko DSL code as two vertical layouts. createTopView
 * makes a title bar whose back icon calls p.onBackFinish, with a 1dp divider under it.
 * createContentView makes a gray column holding the phone text and a white card with three bind
 * rows, a gray spacer and a logout row. As it builds, it stores the rows and their status
 * TextViews in the lateinit fields, so code holding this component can change text or add
 * listeners only after createContentView has run.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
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

/**
 * Builds the account/binding screen from code. The lateinit view fields are assigned only inside
 * createContentView, so reading any of them before that call throws
 * UninitializedPropertyAccessException.
 */
class AccountBindComponent<T>(var p: AccountBindView, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Row containers for the card, each a 50dp RelativeLayout. Each field is reassigned on every
     * createContentView call, so after a rebuild it points at the newest row.
     */
    lateinit var wxLayout: RelativeLayout
    lateinit var qqLayout: RelativeLayout
    lateinit var sinaLayout: RelativeLayout
    lateinit var logoutLayout: RelativeLayout
    /**
     * Right-aligned status labels in the rows. Each starts with the same gray default text, and
     * nothing in this class updates it later. wbTv sits inside sinaLayout, not in a row of its
     * own.
     */
    lateinit var wxTv: TextView
    lateinit var wbTv: TextView
    lateinit var qqTv: TextView
    /**
     * Full-width line above the card; createContentView creates it with no text.
     */
    lateinit var phoneTv: TextView

    /**
     * Returns a vertical stack: a white bar with the height set by R.dimen.activity_title_size,
     * then a 1dp divider in color_gray_f3.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout() {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    // CENTER draws the icon at its own size, without scaling, in the middle of a
                    // view as tall as the bar and as wide as R.dimen.activity_title_back.
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener {
                        // Leaves the click to the AccountBindView passed in as p; this component
                        // takes no action of its own.
                        p.onBackFinish()
                    }
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)

                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "账号/绑定"

                }.lparams(width = wrapContent, height = wrapContent) {
                    // Both centering rules measure against the whole RelativeLayout, so the title
                    // stays at the bar's middle whatever width the back icon has.
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    /**
     * Builds a new view tree on each call and assigns every lateinit field from it. In dp, the
     * stack is 20 margin + 70 phone line + 20 margin + card. The card is 3×50 rows + 2×1 dividers
     * + 20 spacer + 50 logout = 222, so 332dp in all.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout() {
            // This gray shows through the 20dp top margins and forms the page background around
            // the white blocks.
            backgroundColorResource = R.color.color_gray_f3

            // textView{} and lparams{} both return the same TextView, so phoneTv holds the view
            // itself, not its layout params.
            phoneTv = textView {
                backgroundColorResource = R.color.white
                text = ""
                textSize = 17f
                textColorResource = R.color.color_black
                gravity = Gravity.CENTER

            }.lparams(width = matchParent, height = dip(70)) {
                topMargin = dip(20)
            }

            // White card; its wrapContent height comes to 222dp from the children below.
            verticalLayout() {
                backgroundColorResource = R.color.white
                // Same pattern as phoneTv: relativeLayout{}.lparams{} yields the RelativeLayout,
                // which wxLayout keeps.
                wxLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    linearLayout() {
                        orientation =LinearLayout.HORIZONTAL
                        // With height matchParent, CENTER puts the icon and label in the vertical
                        // middle of the 50dp row.
                        gravity = Gravity.CENTER
                        imageView {
                            imageResource = R.mipmap.icon_my_bind_wx
                        }.lparams(wrapContent, matchParent)

                        textView {
                            text = "微信"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER

                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(7)
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    linearLayout {
                        orientation =LinearLayout.HORIZONTAL
                        wxTv = textView {
                            text = "未绑定"
                            textSize = 13f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, matchParent) {
                            rightMargin = dip(10)
                        }
                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // This is LinearLayout.LayoutParams gravity. In a horizontal
                            // LinearLayout only its vertical part takes effect, so the arrow is
                            // centered in the row's height.
                            gravity = Gravity.CENTER
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        // 30dp keeps the arrow away from the right edge; the left group uses 20dp
                        // on the other side.
                        rightMargin = dip(30)
                    }
                    setOnClickListener {

                    }
                }.lparams(width = matchParent, height = dip(50))
                // A 1dp gray divider. Its 57dp left margin leaves that strip white from the card
                // background, so the line starts inset from the left.
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(57)
                }
                // Same layout as wxLayout with a different icon and label; qqTv is this row's
                // status view.
                qqLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    linearLayout() {
                        orientation =LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER
                        imageView {
                            imageResource = R.mipmap.icon_my_bind_qq
                        }.lparams(wrapContent, matchParent)

                        textView {
                            text = "QQ"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER

                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(7)
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    linearLayout {
                        orientation =LinearLayout.HORIZONTAL
                        qqTv = textView {
                            text = "未绑定"
                            textSize = 13f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, matchParent) {
                            rightMargin = dip(10)
                        }
                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener {

                    }
                }.lparams(width = matchParent, height = dip(50))
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(57)
                }
                // Same layout again; the field name is sinaLayout, while its status view is stored
                // as wbTv.
                sinaLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    linearLayout() {
                        orientation =LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER
                        imageView {
                            imageResource = R.mipmap.icon_my_bind_wb
                        }.lparams(wrapContent, matchParent)

                        textView {
                            text = "微博"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER

                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(7)
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    linearLayout {
                        orientation =LinearLayout.HORIZONTAL
                        wbTv = textView {
                            text = "未绑定"
                            textSize = 13f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, matchParent) {
                            rightMargin = dip(10)
                        }
                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener {

                    }
                }.lparams(width = matchParent, height = dip(50))
                // A gray LinearLayout inside the white card. It paints a 20dp gray band that sets
                // the logout row apart from the three rows above.
                linearLayout {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(20))
                // Unlike the bind rows, this row has no status TextView, so its right group holds
                // only the arrow.
                logoutLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    linearLayout() {
                        orientation =LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER
                        imageView {
                            imageResource = R.mipmap.icon_my_bind_logout
                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(6)
                        }
                        textView {
                            text = "注销账号"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER

                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(7)
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    linearLayout {
                        orientation =LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener {

                    }
                }.lparams(width = matchParent, height = dip(50))
            }.lparams(width = matchParent, height = wrapContent) {
                // 20dp of the gray parent shows between the phone line and the card.
                topMargin = dip(20)
            }
        }
    }

}
