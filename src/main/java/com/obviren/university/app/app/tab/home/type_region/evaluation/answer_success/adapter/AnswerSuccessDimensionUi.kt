/*
 * Builds and fills an Anko card for one development dimension: a colored title bar with a question
 * icon, a description, a two-series line chart and a legend. createView must run before anything
 * else, because it assigns the lateinit views that applyGrade and bindData write to. bindData sets
 * the description and picks a dimension name and explanation from data.type. It then colors the
 * title through applyGrade and converts data.list and data.averages into ChartPoint series.
 * Finally it turns recommList months into axis labels with getAgeMonth and makes the question icon
 * open a dialog showing typeName and typeDesc.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeStatistic
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.dialog.AnswerSuccessDialog
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter
import com.obviren.university.app.view.charis.ChartPoint
import com.obviren.university.app.view.charis.LineChartView
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.Random

/**
 * 答题成功 -- 评估维度卡片（等级标题、描述、折线图）
 */
class AnswerSuccessDimensionUi<T> : AnkoComponent<T> {

  /**
   * These views are assigned only inside createView; reading them from applyGrade or bindData
   * before createView has run throws UninitializedPropertyAccessException.
   */
  lateinit var titleTv: TextView// 标题
  lateinit var descTv: TextView // 描述信息
  lateinit var cardView: CardView

  lateinit var bgLayout: LinearLayout
  lateinit var dialogImg: ImageView

  //线性折线图
  lateinit var lineChartView: LineChartView
  lateinit var latitudeLayout: LinearLayout
  /**
   * Both series are replaced with fresh lists on every bindData call, so rebinding never appends
   * to old points.
   */
  private var dataPoints: ArrayList<ChartPoint>? = null
  private var averagePoints: ArrayList<ChartPoint>? = null
  // 当前的类型
  var typeName = ""
  // 类型说明，在对话框中展示
  var typeDesc = ""

  @SuppressLint("SetTextI18n")
  fun applyGrade(grade: Int, label: String) {
    // A grade outside 1..4 matches no branch and leaves the background and the title text as they
    // were, either from an earlier bind or the layout default.
    when (grade) {
      1 -> {
        bgLayout.backgroundResource = R.drawable.bg_answer_dimension_blue
        titleTv.text = "${label}优秀"
      }
      2 -> {
        bgLayout.backgroundResource = R.drawable.bg_answer_dimension_cyanblue
        titleTv.text = "${label}良好"
      }
      3 -> {
        bgLayout.backgroundResource = R.drawable.bg_answer_dimension_green
        titleTv.text = "${label}一般"
      }
      4 -> {
        bgLayout.backgroundResource = R.drawable.bg_answer_dimension_yellow
        titleTv.text = "${label}缓慢"
      }
    }
  }

  @SuppressLint("SetTextI18n")
  override fun createView(ui: AnkoContext<T>): LinearLayout  {
    return with(ui) {
      verticalLayout {
        lparams(width = matchParent, height = wrapContent)
        cardView = cardView {
          radius = 17f
          // elevation exists only from API 21, so older devices get the rounded card without a
          // shadow.
          if (Build.VERSION.SDK_INT >= 21) {
            elevation = 17f
          }
          bgLayout = verticalLayout {
            // 标题title
            relativeLayout {
              titleTv = textView {
                textSize = 17f
                textColorResource = R.color.white
                // Placeholder title shown until applyGrade overwrites it with the label plus a
                // grade word.
                text = "动作发展缓慢"
                gravity = Gravity.CENTER_VERTICAL
              }.lparams(width = wrapContent, height = matchParent) {
                alignParentLeft()
                leftMargin = dip(18)
              }
              dialogImg = imageView(R.mipmap.icon_answer_success_dimension_question) {
              }.lparams(width = wrapContent, height = matchParent) {
                alignParentRight()
                rightMargin = dip(18)
              }
            }.lparams(width = matchParent, height = dip(50))
            // 中间描述  划定范围
            verticalLayout {
              backgroundResource = R.drawable.bg_answer_dimension_white
              descTv = textView {
                textSize = 14f
                // Placeholder description; bindData replaces it with data.desc.
                text = "本月宝宝大运动发展较为缓慢。不用过于担心，请继续关注宝宝这方面的发展。您可以参考我们课程中推荐的亲子游戏，促进宝宝大运动能力的发展。"
                textColorResource = R.color.color_black
                setLineSpacing(1f, 1.3f)
                // letterSpacing is also API 21+, so older devices keep the default spacing.
                if (Build.VERSION.SDK_INT >= 21) {
                  letterSpacing = 0.1f
                }
              }.lparams(width = matchParent, height = wrapContent) {
                setMargins(dip(24), dip(15), dip(24), 0)
              }

              // 折线图
              lineChartView = ankoView({ LineChartView(it) }, theme = 0) {
              }.lparams(width = matchParent, height = dip(245)) {
                rightMargin = dip(24)
                leftMargin = dip(24)
              }

              linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL

                // The legend row pairs an 8dp colored dot with a label, gray for "正常宝宝" and green
                // for "您的宝宝", each label 7dp after its dot.
                view {
                  this.backgroundResource = R.drawable.bg_succ_dimension_baby_gray
                }.lparams(width = dip(8), height = dip(8)) {
                  gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                  this.textSize = 14f
                  this.textColorResource = R.color.color_black
                  text = "正常宝宝"
                  this.gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent) {
                  leftMargin = dip(7)
                }
                view {
                  this.backgroundResource = R.drawable.bg_succ_dimension_baby_green
                }.lparams(width = dip(8), height = dip(8)) {
                  gravity = Gravity.CENTER_VERTICAL
                  leftMargin = dip(12)
                }
                textView {
                  text = "您的宝宝"
                  this.textSize = 14f
                  this.textColorResource = R.color.color_black
                  gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent) {
                  leftMargin = dip(7)
                }
              }.lparams(width = matchParent, height = dip(30)) { bottomMargin = dip(10) }
            }.lparams(width = matchParent, height = wrapContent) {
              // The white panel is inset 3dp on the left, right and bottom inside bgLayout, so the
              // grade color set on bgLayout shows as a thin frame around it.
              setMargins(dip(3), dip(0), dip(3), dip(3))
            }
          }.lparams(width = matchParent, height = wrapContent)
        }.lparams(width = matchParent, height = wrapContent) {
          setMargins(dip(18), dip(0), dip(18), dip(13))
        }
      }
    }
  }

  /**
   * Turns a month count into an age-range label. Up to 12 the range is begin-1..begin, so 5 gives
   * "0岁4~5个月". For 13..36 it is a 3-month span, so 20 (20 % 12 = 8) gives "1岁5~8个月". For 37..72 it
   * is a 6-month span, so 42 gives "3岁0~6个月". Anything above 72 yields an empty label.
   */
  fun getAgeMonth(begin: Int): String {
    var minusMay = begin % 12
    // A remainder of 0 is an exact year boundary, so it is treated as month 12 of the previous
    // year: 24 gives "1岁9~12个月" instead of a range ending at 0.
    if (minusMay == 0) {
      minusMay = 12
    }
    val ageMonth = when {
      begin <= 12 -> {
        "0岁" + (if (begin < 1) 0 else begin - 1) + "~" + begin + "个月"
      }
      begin <= 24 -> {
        "1岁" + (minusMay - 3) + "~" + minusMay + "个月"
      }
      begin <= 36 -> {
        "2岁" + (minusMay - 3) + "~" + minusMay + "个月"
      }
      begin <= 48 -> {
        "3岁" + (minusMay - 6) + "~" + minusMay + "个月"
      }
      begin <= 60 -> {
        "4岁" + (minusMay - 6) + "~" + minusMay + "个月"
      }
      begin <= 72 -> {
        "5岁" + (minusMay - 6) + "~" + minusMay + "个月"
      }
      else      -> {
        ""
      }
    }
    return ageMonth
  }

  /**
   * Requires createView to have run already. Repeated calls overwrite texts, series, labels and
   * the click listener.
   */
  fun bindData(ctx: Context, data: AnswerSuccessYeStatistic, recommList: List<Int>,month: Int) {
    descTv.text = data.desc

    // Types 1 to 4 map to named dimensions; any other value, including 0, falls through to the
    // social branch.
    if (data.type == 1) {
      typeName = "大运动"
      applyGrade(data.grade, "大运动发展")
      typeDesc = "大运动主要是指身体头颈部、躯干和四肢幅度较大的动作， 包括抬头、翻身、坐、爬、站、走、跳、四肢活动及平衡等大动作。"
    } else if (data.type == 2) {
      typeName = "精细动作"
      applyGrade(data.grade, "精细动作发展")
      typeDesc = "精细动作主要是手部的动作以及随之而来的手眼协调能力，" +
          "包括抓握、把弄、握笔画、搭积木、书写、绘画和劳作等技能技巧。"
    } else if (data.type == 3) {
      typeName = "认知"
      applyGrade(data.grade, "认知发展")
      typeDesc = "认知是指认识客观事物的过程，包括感知、记忆、思维、想象和注意。"
    } else if (data.type == 4) {
      typeName = "语言"
      applyGrade(data.grade, "语言发展")
      typeDesc = "语言是指宝宝感知、理解、分析和运用语言符号的能力，包括听说读写四个方面。"
    } else {
      typeName = "社会性"
      applyGrade(data.grade, "社会性发展")
      typeDesc = "社会性是儿童个体社会化的过程，包括自我意识  社会行为 社会适应。"
    }


    dataPoints = ArrayList()
    averagePoints = ArrayList()
    val nResult = Random()

    // 实际的数据
    for (i in data.list.indices) {
      val point =
        ChartPoint()
      // The measured value goes into X and its index into Y, both as strings; for example, list
      // [70, 85] becomes points ("70","0") and ("85","1").
      point.setX((data.list[i]).toString())
      point.setY(i.toString())
      dataPoints?.add(point)
    }

    // 平均值
    for (i in data.averages.indices) {
      val point =
        ChartPoint()
      point.setX((data.averages[i]).toString())
      point.setY(i.toString())
      averagePoints?.add(point)
    }

    BabyAgeFormatter.setmBirthday((month * 1000L).toString())



    // x 轴坐标
    val X_TEXT = arrayListOf<String>()
    // The chart gets one axis label per recommList entry, in list order; entries above 72
    // contribute empty labels.
    for (monht in recommList) {
      X_TEXT.add(getAgeMonth(monht))
    }

    lineChartView.setmXList(X_TEXT)
    lineChartView.setyLableText("折线图")

    lineChartView.setDefaultTextSize(24)
    // setData receives the baby's own series and setData2 the averages, matching the two legend
    // entries.
    lineChartView.setData(dataPoints)
    lineChartView.setData2(averagePoints)
    lineChartView.setAxisColor(ctx!!.resources.getColor(R.color.color_blue))
    lineChartView.setNeedDrawConnectYDataLine(true)

    // The lambda reads typeName and typeDesc when the icon is tapped, so the dialog shows whatever
    // the most recent bindData assigned.
    this.dialogImg.setOnClickListener {
      // 显示对话框  提示自己的问
      val dialog = AnswerSuccessDialog(ctx, typeName, typeDesc)
      dialog.show()
      // The callback is attached right after show(); confirm closes the dialog, while cancel does
      // nothing here.
      dialog.callback = object : ExitDialogCallback {
        override fun onCancel() {
        }

        override fun onConfirm() {
          dialog.dismiss()
        }
      }
    }
  }
}
