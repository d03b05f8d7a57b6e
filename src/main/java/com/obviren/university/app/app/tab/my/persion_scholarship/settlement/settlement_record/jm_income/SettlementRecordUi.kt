/*
 * Defines the income record screen's layout as a state layout with a custom header and content.
 * The content view inflates an XML layout and takes the recycler list and pull-to-refresh
 * container from it. The header view is a title bar with a back icon, a centered title and a
 * filter icon. Clicks on the two icons are forwarded to the callback. The view fields are assigned
 * only while these two build methods run, so callers must use them only after the state layout has
 * created its views.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The callback is a mutable property, so replacing it affects only listeners that read it when
 * clicked. Both listeners here read the current value at click time.
 */
class SettlementRecordUi<T>(var callback: SettlementIncomeContract.SettlementRecordCallback): StateLayout<T>() {
    lateinit var titleTv: TextView
    /**
     * This field and the refresh container are set in createContentView. Reading either before
     * then throws an uninitialized property error.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Despite its name, this is the filter icon image, set in createHeaderView.
     */
    lateinit var filterTv: ImageView
    lateinit var smartRefreshLayout:SmartRefreshLayout
    /**
     * This holds the header's root column, so callers can reach the whole header after it is
     * built.
     */
    lateinit var layout: LinearLayout

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            linearLayout {
                backgroundColorResource = R.color.color_gray_f3
                orientation = LinearLayout.VERTICAL
                // The list and its refresh container come from the inflated XML layout
                include<View>(R.layout.activity_settlement_record) {
                    // These find calls run inside the included layout's init block, so the lookups
                    // search the inflated XML. If an id is missing there, the lookup fails at
                    // build time.
                    recyclerView = find(R.id.activity_settlement_record_recyclerview)
                    smartRefreshLayout = find(R.id.activity_settlement_record_smart)
                }
            }
        }
    }
    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                layout = this
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        imageResource = R.mipmap.icon_back
                        scaleType = ImageView.ScaleType.CENTER
                        // The back icon takes the width of a shared dimension and the full bar
                        // height, giving it a fixed-size tap area.
                        setOnClickListener { callback.onBackFinsh() }
                    }.lparams {
                        width = context.dimen(R.dimen.activity_title_back)
                        height = matchParent
                    }
                    titleTv =  textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        text = "收入明细"
                    }.lparams {
                        // Centering the title in both directions inside the relative layout keeps
                        // it in the middle of the bar, whatever the width of the icons on either
                        // side.
                        centerHorizontally()
                        centerVertically()
                    }
                    filterTv =imageView {
                        visibility=View.VISIBLE
                        imageResource = R.mipmap.icon_settlement_filter
                        // The icon only forwards the tap. Showing the filter menu or changing the
                        // list is left to the callback.
                        setOnClickListener { callback.onFilter() }
                    }.lparams {
                        height = matchParent
                        alignParentRight()
                        centerVertically()
                        rightMargin = context.dip(20)
                    }
                }.lparams(matchParent, context.dimen(R.dimen.activity_title_size))
            }
        }
    }
}
