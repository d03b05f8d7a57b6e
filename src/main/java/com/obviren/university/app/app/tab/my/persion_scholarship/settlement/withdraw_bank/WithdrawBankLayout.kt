/*
 * Builds, with the Anko DSL, the screen for withdrawing money to a bank account, as the content
 * and header parts of a StateLayout. createContentView stacks these views on a light gray
 * background: a top image, a read-only row for the available amount, a row for this withdrawal's
 * amount, a row for the withdrawal account, and a withdraw button. createHeaderView builds a white
 * title bar with a back icon and a centered title. Each builder assigns the lateinit fields that
 * give access to the rows, text views, button and back icon. Those fields can be read only after
 * the matching builder has run; reading one earlier throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is passed straight through to StateLayout and is not used anywhere in this class.
 */
class WithdrawBankLayout<T>: StateLayout<T>(){

    /**
     * This is a plain TextView, not an edit field. It starts with gray placeholder text saying a
     * single withdrawal may not exceed 50,000 yuan.
     */
    lateinit var withdrawEd: TextView
    /**
     * Holds the amount in the available-amount row. It starts empty and is kept to a single line,
     * right-aligned and vertically centered.
     */
    lateinit var bankPriceTv: TextView
    /**
     * Starts as gray text prompting the user to go and set an account. It is held to one line, so
     * a long account description is cut with an ending ellipsis.
     */
    lateinit var bankInfoTv: TextView
    lateinit var backImg: ImageView

    /**
     * The withdraw button is a TextView drawn with the bt_close_login background. No click
     * listener is attached in this file.
     */
    lateinit var withdrawLayout: TextView
    /**
     * Refers to the whole 44dp account row, label and arrow included, not just the text.
     */
    lateinit var settingLayout: LinearLayout
    /**
     * Refers to the whole 44dp row for the amount of this withdrawal, including its label, hint
     * and arrow.
     */
    lateinit var withdrawOrderLayout: LinearLayout


    /**
     * Each of the three rows follows one pattern: a white 45dp box holds a 44dp horizontal row
     * plus a 1dp gray divider inset 30dp from the left, so 44 + 1 fills the box exactly. Changing
     * one of these heights without the other either clips the divider or leaves a gap.
     */
    override fun createContentView(ctx: Context): LinearLayout {

        return ctx.verticalLayout {
            backgroundColorResource = R.color.color_gray_f3

            imageView {
                imageResource = R.mipmap.icon_settlement_top
            }.lparams(width = matchParent, height = wrapContent){
                leftMargin = dip(15)
                rightMargin = dip(15)
                topMargin = dip(27)
                bottomMargin = dip(27)
            }
            verticalLayout {
                backgroundColorResource = R.color.white
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        setGravity(Gravity.CENTER)
                        text = "可提现金额"
                        textSize =17.0f
                        textColorResource = R.color.color_black
                    }.lparams(width = wrapContent, height = matchParent){
                        leftMargin = dip(30)
                    }
                    bankPriceTv = textView {
                        setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                        textColorResource = R.color.color_black
                        textSize =16.0f
                        singleLine = true
                    }.lparams(width = 0, height = matchParent){
                        weight = 1.0f
                        rightMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(44))

                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)){
                    leftMargin = dip(30)
                }
            }.lparams(width = matchParent, height = dip(45))

            verticalLayout {
                backgroundColorResource = R.color.white

                withdrawOrderLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        setGravity(Gravity.CENTER)
                        text = "本次提现金额"
                        textSize =17.0f
                        textColorResource = R.color.color_black
                    }.lparams(width = wrapContent, height = matchParent){
                        leftMargin = dip(30)
                    }

                    // Takes the leftover width by weight, like the amount view in the row above,
                    // and groups the hint text with the arrow icon.
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        withdrawEd = textView {
                            setGravity(Gravity.CENTER_VERTICAL)
                            text = "单次提现不得高于5万元"
                            textSize =16.0f
                            textColorResource = R.color.color_gray_c0
                        }.lparams(width = wrapContent, height = matchParent){
                            rightMargin = dip(7)
                        }

                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = matchParent){
                            // Inside lparams, gravity means layout gravity: it centers the arrow
                            // vertically within the row. The gravity set after this block belongs
                            // to the LinearLayout itself.
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        // Pushes the hint text and arrow together to the right end of the weighted
                        // area, so the arrow sits 20dp from the screen edge.
                        gravity = Gravity.RIGHT
                    }.lparams(width = 0, height = matchParent){
                        weight = 1.0f
                        rightMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(44))

                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)){
                    leftMargin = dip(30)
                }
            }.lparams(width = matchParent, height = dip(45))

            verticalLayout {
                backgroundColorResource = R.color.white
                settingLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    textView {
                        setGravity(Gravity.CENTER)
                        text = "提现账户"
                        textSize =17.0f
                        textColorResource = R.color.color_black
                    }.lparams(width = wrapContent, height = matchParent){
                        leftMargin = dip(30)
                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        bankInfoTv = textView {
                            setGravity(Gravity.CENTER_VERTICAL)
                            text = "去设置"
                            textSize =15.0f
                            textColorResource = R.color.color_gray_c0
                            // Setting maxLines, minLines and lines all to 1 fixes the height at
                            // one line. With END ellipsizing, text wider than the remaining space
                            // ends in an ellipsis instead of wrapping.
                            maxLines = 1
                            minLines = 1
                            lines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(width = wrapContent, height = matchParent){
                            rightMargin = dip(7)
                        }

                        imageView {
                            imageResource = R.mipmap.icon_my_goback
                        }.lparams(width = wrapContent, height = matchParent){
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        gravity = Gravity.RIGHT
                    }.lparams(width = 0, height = matchParent){
                        weight = 1.0f
                        rightMargin = dip(20)
                        // Only this row adds a 7dp left margin. This keeps a long account text
                        // from touching the label when the text fills the row.
                        leftMargin = dip(7)
                    }
                }.lparams(width = matchParent, height = dip(44))
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)){
                    leftMargin = dip(30)
                }
            }.lparams(width = matchParent, height = dip(45)){
                // The 15dp top margin is the only gap between rows. It separates the account row
                // from the two amount rows above it.
                topMargin = dip(15)
            }

            // The button spans the width minus 25dp on each side and sits 44dp below the account
            // row.
            withdrawLayout = textView {
                text = "提现"
                textSize = 18f
                setGravity(Gravity.CENTER)
                backgroundResource = R.drawable.bt_close_login
                textColorResource = R.color.white
            }.lparams(width = matchParent, height = dip(44)){
                leftMargin = dip(25)
                topMargin = dip(44)
                rightMargin = dip(25)
            }
        }
    }

    /**
     * The title bar height comes from the activity_title_size dimension and the back icon width
     * from activity_title_back, so this header matches other screens that use the same dimensions.
     */
    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white

                // The back icon is unscaled and centered in a full-height cell. No listener is set
                // on it here.
                backImg = imageView() {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)

                textView() {
                    textSize =17.0f
                    textColorResource = R.color.black
                    text = "提现"
                }.lparams(){
                    centerHorizontally()
                    centerVertically()
                }

            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
        }
    }
}
