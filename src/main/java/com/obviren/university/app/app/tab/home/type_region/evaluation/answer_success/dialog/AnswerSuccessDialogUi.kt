/*
 * Builds the dialog's view tree in code: a vertical column holding a 248dp-wide card with a close
 * image beneath it. The card contains a header row, with the title between two decorative images,
 * followed by a subtitle text. Building the tree is what assigns the three lateinit views.
 * AnswerSuccessDialog touches them only after setContentView, so createView must run before they
 * are read.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AnswerSuccessDialogUi : AnkoComponent<AnswerSuccessDialog> {
    lateinit var btNo: ImageView
    lateinit var title: TextView
    lateinit var subTitle: TextView
    override fun createView(ui: AnkoContext<AnswerSuccessDialog>): LinearLayout = with(ui) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            verticalLayout {
                backgroundResource = R.drawable.dialog_close_login
                // The header row is fixed at 70dp tall, and each child's MATCH_PARENT height
                // stretches it to that height.
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    imageView {
                        setImageResource(R.mipmap.icon_answer_success_ov_left)
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Has no text of its own; AnswerSuccessDialog fills it only when given a
                    // non-empty title.
                    title = textView {
                        textSize = 19f
                        textColorResource = R.color.color_theme
                        gravity = Gravity.CENTER
                        paint.isFakeBoldText = true
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        // The 5dp gap on each side keeps the title from touching the flanking
                        // images.
                        setMargins(dip(5),0,dip(5),0)

                    }

                    imageView {
                        setImageResource(R.mipmap.icon_answer_success_ov_right)
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Set on the row after its children are added, this centers the three views as
                    // a group, so a short title stays in the middle.
                    gravity = Gravity.CENTER

                }.lparams {
                    width = matchParent
                    height = dip(70)
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                subTitle = textView {
                    textSize = 16f
                    textColorResource = R.color.color_gray_8d
                    gravity = Gravity.LEFT
                    // Adds 1 pixel of extra line spacing and multiplies the line height by 1.1, so
                    // a 16sp line gets about ten percent more room.
                    setLineSpacing(1f, 1.1f)

                }.lparams {
                    width = matchParent
                    height = wrapContent
                    // The 16dp side insets and 29dp bottom margin keep the subtitle away from the
                    // card's edges.
                    setMargins(dip(16), 0, dip(16), dip(29))
                }

            }.lparams {
                width = dip(248)
                height = wrapContent
            }
            // Sits outside the card, 11dp below it; AnswerSuccessDialog binds its click to the
            // callback.
            btNo = imageView {
                setImageResource(R.mipmap.icon_my_vip_successful_close)
            }.lparams {
                width = matchParent
                height = wrapContent
                topMargin = dip(11)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
