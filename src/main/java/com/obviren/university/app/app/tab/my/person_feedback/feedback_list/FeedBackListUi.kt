/*
 * Builds the feedback detail screen with Anko. A white title bar holds a back image and a centered
 * bold title, above a 1dp gray divider. Below it, a content area is inflated from an XML layout.
 * That layout supplies the pull-to-refresh container and the list, which are kept in lateinit
 * fields along with the back image so other code can reach them.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class FeedBackListUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * These three fields stay unset until createTopView (backImg) and createContentView (the other
     * two) have run. Reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var backImg:ImageView
    override fun createTopView(ctx: Context): LinearLayout =
            ctx.verticalLayout {
                relativeLayout {
                    backgroundColorResource = R.color.white
                    backImg=imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setImageResource(R.mipmap.icon_back)
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                    textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        // Fake bold makes the paint draw the title heavier without needing a bold
                        // typeface.
                        paint.isFakeBoldText=true
                        text = "意见反馈详情"
                    }.lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1))
            }

    override fun createContentView(ctx: Context): LinearLayout =
            ctx.verticalLayout {
                // find searches inside the included view, so both ids must exist in
                // item_not_feedback or the cast inside find throws.
                include<View>(R.layout.item_not_feedback) {
                    smartRefreshLayout=find(R.id.item_not_feedback_smart)
                    tableRecyclerview=find(R.id.item_not_feedback_recyclerview)
                }.lparams(matchParent, matchParent)
            }
}
