/*
 * Builds a rounded, gray-tinted card around an included layout and fills its radar chart and
 * caption from one evaluation result. createView must run first, because its include block assigns
 * the lateinit radarView and babyTv, so calling bindData before it throws an
 * UninitializedPropertyAccessException. bindData then writes the age-at-evaluation caption and
 * passes five scores, along with fixed styling, to the chart.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeInfo
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.view.radar.XRadarView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AnswerSuccessUi<T> : AnkoComponent<T> {
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            lparams(matchParent, wrapContent)
            cardView {
                radius = 17f
                // elevation exists only from API 21, so older devices get the rounded corners
                // without the shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    elevation = 17f
                }
                // SRC_ATOP tints the card's own background drawable with the gray color resource
                // while keeping its rounded shape.
                background.setColorFilter(
                    ContextCompat.getColor(ui.ctx, R.color.color_gray_f3),
                    PorterDuff.Mode.SRC_ATOP
                )
                include<View>(R.layout.activity_answer_success_zwt) {
                    radarView = find(R.id.answer_success_radarview_rd)
                    babyTv = find(R.id.answer_success_radarview_baby_tv)
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                setMargins(dip(18), dip(13), dip(18), dip(13))
            }
        }
    }

    lateinit var radarView: XRadarView
    lateinit var babyTv: TextView
    fun bindData(ctx: Context, birthDate: Int, data: AnswerSuccessYeInfo) {
        // Both timestamps arrive in seconds and become milliseconds as Long before formatting.
        // With 1,600,000,000 seconds, an Int product would overflow, while the Long gives
        // 1,600,000,000,000. The caption joins a fixed Chinese prefix, the computed age, a line
        // break and the formatted evaluation time.
        babyTv.text =
            "评估于宝宝" + BabyAgeFormatter.calculateAge(
                BabyAgeFormatter.formatTimestamp((birthDate * 1000L).toString()),
                BabyAgeFormatter.formatTimestamp((data.evaluationTime * 1000L).toString())
            ) + " \n " + data.evaluationTime.toLong().times(1000).formatTime()
        // Titles and values match by index, so the first axis pairs 大运动 with data.motion, and so
        // on. Reordering one array without the other mislabels the scores.
        val titles = arrayOf<CharSequence>("大运动", "社会性", "语言", "认知", "精细动作")
        val values: DoubleArray = doubleArrayOf(
            data.motion,
            data.society,
            data.language,
            data.cognition,
            data.fineMotion
        )

        val colors = arrayOf(
            Color.parseColor("#A0ffcc00"),
            Color.parseColor("#A000ff00"),
            Color.parseColor("#A00000ff"),
            Color.parseColor("#A0FF00FF"),
            Color.parseColor("#A000FFFF"),
            Color.parseColor("#A0FFFF00"),
            Color.parseColor("#A000FF00"),
            Color.parseColor("#A0FF00FF")
        )

        radarView.setPercents(values)
        radarView.setColors(null)
        radarView.setDataColor(Color.parseColor("#3039FFE5"))
        radarView.setTitles(titles)
        radarView.setEnabledBorder(true)
        radarView.setEnabledShowPoint(true)
        radarView.setEnabledPolygon(true)
        radarView.setEnabledShade(false)
        radarView.setEnabledRadius(true)
        radarView.setEnabledText(true)
        radarView.setEnabledAnimation(false)
        radarView.setLayerCount(4)
        radarView.setSingleColor(Color.parseColor("#70ffffff"))
        radarView.setLineColor(Color.parseColor("#ffffff"))
        radarView.setCircle(true)
        // The axis count comes from titles.size, five here, which keeps it equal to the number of
        // titles and values.
        radarView.setCount(titles.size)
        radarView.setTitleColor(Color.parseColor("#ffffff"))
        radarView.setPointColor(Color.parseColor("#ffffff"))
        radarView.setPointPoColor(Color.parseColor("#40ffffff"))
        radarView.setPointRadius(10)
        radarView.setPointPoRadius(15)
        radarView.setCobwebColor(Color.parseColor("#40ffffff"))
        radarView.setBorderColor(Color.parseColor("#ffffff"))
        // dip converts 14 density-independent pixels into raw pixels for the current screen
        // density.
        radarView.setTitleSize(ctx.dip(14))
    }
}
