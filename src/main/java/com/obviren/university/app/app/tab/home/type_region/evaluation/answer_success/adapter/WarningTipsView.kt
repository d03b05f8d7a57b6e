/*
 * Builds a dark, rounded card that lists developmental warning signs: a bold title, a fixed advice
 * line, and an empty vertical container that holds one bulleted row per warning. createView
 * assigns titleTv and layout, so it must run before bindWarning. bindWarning sets the title from a
 * WarningResult and fills the container with rows built by createTextRow. Each bind clears the
 * container first, so binding the same view again replaces the rows instead of appending to them.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.WarningResult
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WarningTipsView<T> : AnkoComponent<T> {
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui){
        verticalLayout {
            lparams {
                width=matchParent
                height=wrapContent
            }
            cardView {
                radius = 17f
                // Shadow only from API 21; earlier devices get just the rounded corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    elevation = 17f
                }
                verticalLayout {
                    backgroundColorResource = R.color.color_black
                    titleTv = textView {
                        // Shown only until bindWarning overwrites it with the bound title in
                        // brackets.
                        text = "[1岁半-2岁宝宝发展警示]"
                        gravity = Gravity.CENTER
                        textSize = 17f
                        // Fake bold makes the paint draw thicker strokes without needing a bold
                        // typeface.
                        getPaint().setFakeBoldText(true)
                        textColorResource = R.color.color_brown
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        topMargin = context.dip(22)
                    }

                    textView {
                        text = "宝宝出现以下情况，请咨询医院等专业机构!"
                        textSize = 15f
                        textColorResource = R.color.color_brown
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        topMargin = context.dip(14)
                        leftMargin = context.dip(24)
                    }
                    // Starts empty and becomes the parent of the warning rows; its layout params
                    // are set separately just below.
                    layout=verticalLayout(){
                    }
                    //内容
                    layout.lparams{
                        width=matchParent
                        height=wrapContent
                        setMargins(context.dip(24),context.dip(5), context.dip(24), context.dip(20))
                    }



                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = wrapContent
                setMargins(context.dip(18), context.dip(17), context.dip(20), context.dip(13))
            }
        }

    }
     /**
      * Reassigned by every createTextRow call, so after a bind it points at the last row's text
      * view; a null or empty desc leaves it untouched.
      */
     lateinit var messageTv:TextView
    lateinit var titleTv: TextView
    lateinit var layout:LinearLayout
    fun bindWarning(warningResult: WarningResult, ctx: Context) {
        // Clearing first stops rows from an earlier bind from piling up.
        layout.removeAllViews()
        titleTv.text="[${warningResult.title}]"
        // A null desc adds no rows and leaves only the title and advice line; three strings add
        // three rows in order.
        warningResult.desc?.forEach {
            val createTextRow = createTextRow(ctx,it)
            layout.addView(createTextRow)

        }


    }

    /**
     * Builds a detached row from ctx with a bullet image followed by the text and 5dp above it to
     * space rows apart; the caller must add the returned view to a parent.
     */
    fun createTextRow(ctx: Context, textString: String): View {
        return ctx.verticalLayout {
                linearLayout {
                    orientation=LinearLayout.HORIZONTAL
                    imageView {
                        imageResource = R.mipmap.icon_evaluation_answer_success_warning_nipple

                    }.lparams {
                        width=wrapContent
                        height=wrapContent

                    }

                    messageTv=   textView {
                        text =textString
                        setTextSize(14f)
                        // Line height becomes 1.3 times the normal spacing plus 1 pixel, since the
                        // first argument is an added amount and the second a multiplier.
                        setLineSpacing(1f,1.3f)
                        textColorResource = R.color.color_brown
                    }.lparams {
                        width=matchParent
                        height=wrapContent
                        leftMargin=context.dip(7)
                    }

                }.lparams {
                    width=matchParent
                    height=wrapContent
                    topMargin=context.dip(5)

                }
            }

    }

}
