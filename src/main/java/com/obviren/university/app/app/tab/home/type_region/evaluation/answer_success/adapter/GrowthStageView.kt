/*
 * Builds a rounded, raised card with a header row that shows an age-range caption between two
 * images, and below it a MoreTextView that holds a description. createView must run first, because
 * it assigns the lateinit stAge, moreTextView and cardView fields. bindData and updateStageText
 * write to those fields, so calling them earlier throws UninitializedPropertyAccessException.
 * bindData copies the summary's desc into the text view and passes its stage, a month count, to
 * updateStageText to build the caption.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.os.Build
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeSummary
import com.obviren.university.app.view.MoreTextView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class GrowthStageView<T> : AnkoComponent<T> {
    /**
     * Picks the year from the 12-month bracket that stage falls in and shows a month range ending
     * at s, the month within that year. s uses 12 instead of 0, so the last month of a year reads
     * 12. In the first year the range starts one month back, in years 1 and 2 it starts three
     * back, and in years 3 to 5 it starts six back. Example: stage 18 gives s = 6 and the caption
     * 1岁3~6, and stage 24 gives s = 12 and 1岁9~12. A stage above 72 matches no branch and leaves
     * the caption unchanged.
     */
    fun updateStageText(stage: Int) {
        val s = if (stage % 12 == 0) 12 else stage % 12
        if (stage <= 12) {
            // Clamps the lower month to 0 so that stage 0 or below never shows a negative start;
            // stage 5 gives 4~5.
            val stageString: Int = if (stage < 1) 0 else stage - 1
            stAge.text = "0岁${stageString}~${stage}个月宝宝成长概述"
        } else if (stage <= 24) {
            stAge.text = "1岁${s - 3}~${s}个月宝宝成长概述"
        } else if (stage <= 36) {
            stAge.text = "2岁${s - 3}~${s}个月宝宝成长概述"
        } else if (stage <= 48) {
            stAge.text = "3岁${s - 6}~${s}个月宝宝成长概述"
        } else if (stage <= 60) {
            stAge.text = "4岁${s - 6}~${s}个月宝宝成长概述"
        } else if (stage <= 72) {
            stAge.text = "5岁${s - 6}~${s}个月宝宝成长概述"
        }
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The card is kept in a field so that code holding this component can reach it after
            // createView.
            cardView = cardView {
                radius = 17f
                // Elevation exists only from API 21, so older devices get the rounded corners
                // without a shadow.
                if (Build.VERSION.SDK_INT >= 21) {
                    elevation = 17f
                }
                verticalLayout {
                    // age
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_answer_success_ov_left
                        }.lparams {
                            width = wrapContent
                            height = matchParent
                        }
                        stAge = textView {
                            textSize = 15f
                            textColorResource = R.color.color_theme
                            gravity = Gravity.CENTER
                        }.lparams {
                            width = wrapContent
                            height = matchParent
                        }
                        imageView {
                            imageResource = R.mipmap.icon_answer_success_ov_right
                        }.lparams {
                            width = wrapContent
                            height = matchParent
                        }
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = matchParent
                        height = context.dip(50)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    // 文字
                    moreTextView = ankoView({ MoreTextView(it) }, theme = 0) {}.lparams {
                        width = matchParent
                        height = wrapContent
                        leftMargin = context.dip(27)
                        rightMargin = context.dip(27)
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = wrapContent
                setMargins(context.dip(18), context.dip(12), context.dip(18), context.dip(13))
            }
        }
    }
    fun bindData(data: AnswerSuccessYeSummary) {
        moreTextView.text = data.desc
        val mod = data.stage % 12
        updateStageText(data.stage)
    }

    /**
     * Caption view in the header row, rewritten on every updateStageText call that matches a
     * branch.
     */
    lateinit var stAge: TextView
    lateinit var moreTextView: MoreTextView
    lateinit var cardView: CardView
}
