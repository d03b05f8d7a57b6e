/*
 * Builds the course purchase screen with Anko on the play-bar base component, as a top bar and a
 * content area. createTopView makes a white title bar with a back icon at the left and a centred
 * title, followed by a 1dp grey divider. createContentView inflates the list layout and takes the
 * refresh layout and recycler view out of it. The three lateinit fields are set only while these
 * builders run, so the activity reads them after setContentView.
 */
package com.obviren.university.app.app.tab.home.type_region.course_buy

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CourseBuyUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Reading any of these before the builders run throws UninitializedPropertyAccessException.
     */
    lateinit var smartLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var backImg: ImageView

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // inflate the list layout with this container as parent, then add it
            ankoView({ viewContext ->
                viewContext.layoutInflater.inflate(R.layout.activity_boutique_course, this, false)
            }, 0) {
                // find searches the inflated layout, which is the receiver here, so both ids must
                // exist in activity_boutique_course.
                smartLayout = find(R.id.activity_boutique_course_smartrefreshlayout)
                recyclerView = find(R.id.activity_boutique_course_recyclerview)
            }
        }
    }

    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent).run {
                    // lparams returns the image view itself, so this stores that view in backImg
                    // for the activity's click listener.
                    backImg = this
                }
                textView {
                    textSize = 17f
                    textColorResource = R.color.color_black
                    text = "购课"
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Both rules centre the title in the bar whatever the back icon's width.
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            // A one-dip grey line that separates the title bar from the content below.
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

}
