/*
 * Builds the reward dialog's view tree with Anko as a full-width column. The column holds a
 * 248dp-wide card with an image, a bold title, a subtitle and a points line, and a separate close
 * image sits below the card. Each view the dialog changes later is stored in a lateinit field as
 * it is created. PointsGainDialog reads those fields after createView has run to swap the text,
 * the image and the visibility. The default texts and image set here are what stay on screen when
 * the dialog receives an empty string or zero for that slot.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter.dialog

import android.view.Gravity
import android.view.View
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
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class PointsGainDialogUi : AnkoComponent<PointsGainDialog> {
    /**
     * These are assigned only inside createView, so reading any of the five fields before it runs
     * throws.
     */
    lateinit var img:ImageView
    lateinit var title:TextView
    lateinit var subTitle:TextView
    lateinit var integralTv:TextView
    lateinit var btNo:ImageView

    override fun createView(ui: AnkoContext<PointsGainDialog>): LinearLayout {
        return with(ui) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // This is the card itself. Its own layoutParams are set at the end of this block,
                // which fixes its width at 248dp while its height follows its children.
                verticalLayout {
                    backgroundResource= R.drawable.dialog_close_login
                    img = imageView(){
                        setImageResource(R.mipmap.icon_my_vip_successful)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins( dip(20), dip(29), dip(20), 0)
                        }
                    }

                    title = textView(){
                        text = "恭喜你成为VIP会员"
                        textColor = this.resources.getColor(R.color.black)
                        textSize = 22f
                        // Fake bold thickens the strokes at paint time instead of switching to a
                        // bold typeface.
                        getPaint().setFakeBoldText(true);
                        gravity = Gravity.CENTER_HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dip(18)
                        }
                    }

                    subTitle = textView(){
                        text = "2020-03-02 到期"
                        textSize = 16f
                        textColor = this.resources.getColor(R.color.color_gray_8d)
                        gravity = Gravity.CENTER_HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dip(6)
                        }
                    }

                    integralTv = textView(){
                        // Hidden until the dialog gets a non-zero points value. While it is GONE,
                        // LinearLayout also drops its margins, so the 19dp bottom margin pads the
                        // card only when the points line shows.
                        visibility = View.GONE
                        textSize = 16f
                        textColor = this.resources.getColor(R.color.color_gray_8d)
                        gravity = Gravity.CENTER_HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dip(6)
                            bottomMargin = dip(19)
                        }
                    }
                    layoutParams = LinearLayout.LayoutParams(
                        dip(248),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // Placed outside the card, so it has its own click area. PointsGainDialog wires
                // its click to the callback.
                btNo = imageView(){
                    setImageResource(R.mipmap.icon_my_vip_successful_close)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dip(11)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }

        }
    }
}
