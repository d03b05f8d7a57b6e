/*
 * Builds the evaluation result screen in Anko code. The header has a back arrow, a centred title,
 * a hidden text on the right and a 1dp divider, and the content area is a single RecyclerView. The
 * callback passed in is what the back arrow calls, so in AnswerSuccessActivity a tap goes to
 * onBackFinish and then onBack. showResult fills the list once data arrives and replaces any
 * earlier adapter.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter.AnswerSuccessAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import contract.AnswerSuccessCallback
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AnswerSuccessLayout<T>(var presenter: AnswerSuccessCallback) : StateLayout<T>() {

    /**
     * Assigned only in createContentView. Calling showResult before createContentView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    // Back goes through the callback rather than finishing here, so the owning
                    // screen decides how to leave.
                    setOnClickListener {
                        presenter.onBackFinish()
                    }
                    imageResource = R.mipmap.icon_back
                }.lparams(dimen(R.dimen.activity_title_back), matchParent) {}
                textView {
                    this.textSize = 17f
                    textColorResource = R.color.black
                    text = "0~6岁婴幼儿发展评估"
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                // 游戏推荐
                textView {
                    this.textSize = 15f
                    textColorResource = R.color.color_theme
                    text = "游戏推荐"
                    // GONE means it takes no room and cannot be tapped, and it has no click
                    // listener anyway.
                    visibility = View.GONE
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(wrapContent, matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    rightMargin = dip(15)
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size)) {}
            // 分割线
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent, dip(1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            recyclerView = this.recyclerView {
                backgroundResource = R.color.color_gray_f3
            }.lparams(matchParent, matchParent)
        }
    }

    fun showResult(context: Context, result: AnswerSuccessYeResult) {
        // A new adapter and layout manager are made on every call, so a second call discards the
        // old list instead of merging. bindResult then turns the result into rows.
        val adapter = AnswerSuccessAdapter(context)
        val manager = LinearLayoutManager(context)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        adapter.bindResult(result)
    }
}
