/*
 * Builds the evaluation screen with Anko: a white vertical LinearLayout that fills its parent,
 * inflates an XML layout and binds views from it into the lateinit fields. Those fields are set
 * only inside createContentView. Reading any of them before that call throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class EvaluationUi<T> : BaseStateView<T>() {
    lateinit var backImg: ImageView
    lateinit var titleTv: TextView
    lateinit var detailTv:TextView
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerview: RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            backgroundColorResource = R.color.white
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            // the page content comes from the XML layout
            include<View>(R.layout.activity_evaluation_ui)
            // Each find searches the layout being built, so these lookups must come after the
            // include. Otherwise the ids are not yet present.
            backImg = find<ImageView>(R.id.evaluation_first_back)
            titleTv = find<TextView>(R.id.evaluation_first_title)
            detailTv = find<TextView>(R.id.evaluation_first_detail)
            recyclerView = find<RecyclerView>(R.id.evaluation_first_recyclerview)
            toolbar = find<Toolbar>(R.id.evaluation_first_toolbar)
            recyclerview = find<RecyclerView>(R.id.evaluation_first_recyclerview)
        }
    }
}
