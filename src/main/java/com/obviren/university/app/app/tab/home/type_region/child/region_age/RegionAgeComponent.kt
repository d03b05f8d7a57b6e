/*
 * Builds a screen in Anko code: a white title bar with a back icon and a centred title above a 1dp
 * divider, then a content area inflated from an XML layout that holds a refresh layout, a list and
 * three age-tab images. The lateinit fields are assigned only inside createTopView and
 * createContentView, so both must run before any field is read or selectType is called; otherwise
 * Kotlin throws for an uninitialized property. selectType then swaps the tab images so that one of
 * them shows its selected icon.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_age

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.*

class RegionAgeComponent<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    lateinit var backImg: ImageView
    lateinit var titleTv: TextView
    lateinit var img03: ImageView
    lateinit var img36: ImageView
    lateinit var img6: ImageView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    override fun createTopView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                // No click listener is set here, so whoever holds the component attaches one to
                // backImg.
                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                titleTv = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    // This is only the starting title; owners can overwrite it through titleTv.
                    text = "0~3岁"
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            backgroundColorResource = R.color.white
            lparams(width = matchParent, height = matchParent)
            // Inflated with attachToRoot false so that it takes its layout params from this
            // vertical layout; it is then added once by the explicit addView below.
            val view = layoutInflater.inflate(R.layout.activity_home_type_item_age_refresh, this, false)
            // The views are looked up in the inflated subtree, so these IDs must exist in that
            // layout; a missing one yields null and fails when assigned to the non-null field.
            recyclerView = view.findViewById<RecyclerView>(R.id.activity_home_type_item_age_refresh_recyclerview)
            smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.activity_home_type_item_age_refresh_smart)
            img03 = view.findViewById<ImageView>(R.id.activity_home_type_item_age_refresh_img03)
            img36 = view.findViewById<ImageView>(R.id.activity_home_type_item_age_refresh_img36)
            img6 = view.findViewById<ImageView>(R.id.activity_home_type_item_age_refresh_img6)
            addView(view)
        }
    }

    // Highlights the chosen age tab: 1 = 0~3, 2 = 3~6, 3 = 6+
    fun selectType(type: Int) {
        // Any value other than 1, 2 or 3 leaves all three images as they were; for example,
        // selectType(2) shows only the 3~6 image as selected.
        when (type) {
            1 -> {
                img03.imageResource = R.mipmap.icon_home_type_3_select
                img36.imageResource = R.mipmap.icon_home_type_3_6_noselect
                img6.imageResource = R.mipmap.icon_home_type_6_noselect
            }
            2 -> {
                img03.imageResource = R.mipmap.icon_home_type_3_noselect
                img36.imageResource = R.mipmap.icon_home_type_3_6_select
                img6.imageResource = R.mipmap.icon_home_type_6_noselect
            }
            3 -> {
                img03.imageResource = R.mipmap.icon_home_type_3_noselect
                img36.imageResource = R.mipmap.icon_home_type_3_6_noselect
                img6.imageResource = R.mipmap.icon_home_type_6_select
            }
        }
    }
}
