/*
 * Builds the views of a list panel in code with Anko. createHeaderView makes a white title bar
 * with a back button, a centred title and a sort button, followed by a 1dp gray divider.
 * createContentView makes a vertical layout holding a single RecyclerView. Clicks on both buttons
 * go straight to the PlayRecyView callback passed to the constructor, so that callback decides
 * what back and sort do.
 */
package com.obviren.university.app.app.play.play_recy

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PlayRecyPanel<T>(var callback: PlayRecyView) : StateLayout<T>() {


    /**
     * Assigned only inside createContentView; reading it before that method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            recyclerView = recyclerView {
            }.lparams(width = matchParent, height = wrapContent) {
                // The 7dp top margin leaves a gap between the list and whatever sits above the
                // content.
                topMargin = dip(7)
            }

        }
    }

    /**
     * Unlike the back icon and the title, the sort icon is kept in a field; being lateinit, it is
     * set only once createHeaderView has run.
     */
    lateinit var sortImg: ImageView
    override fun createHeaderView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            relativeLayout {
                backgroundColorResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { callback.onBackFinish() }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "收听列表"
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Centred on the bar itself rather than between the icons, so the title stays
                    // in the middle whatever the icons' widths.
                    centerHorizontally()
                    centerVertically()
                }
                sortImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { callback.onSort() }
                    setImageResource(R.mipmap.icon_course_details_positive)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                    alignParentRight()
                }

            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))

            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))


        }
    }

}
