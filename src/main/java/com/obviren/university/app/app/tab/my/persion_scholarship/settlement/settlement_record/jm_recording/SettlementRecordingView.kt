/*
 * Builds the parts of a state layout with Anko. The header is a white bar with a back icon and a
 * centred fixed title. The content is a gray vertical area that includes the
 * activity_settlement_record layout. The recycler view and refresh layout found inside that
 * include, along with the header container and title, are kept in lateinit fields for the owning
 * screen to use.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SettlementRecordingView<T>(var presenter : SettlementRecordingContract.View2) : StateLayout<T>() {
    /**
     * These fields are only set once createHeaderView or createContentView has run; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var titleTv : TextView
    lateinit var recyclerView : RecyclerView
    lateinit var smartRefreshLayout : SmartRefreshLayout
    lateinit var layout : LinearLayout
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.linearLayout {
            backgroundColorResource = R.color.color_gray_f3
            orientation = LinearLayout.VERTICAL
            include<View>(R.layout.activity_settlement_record){
                // Both views are looked up inside the included layout, so their ids must exist in
                // activity_settlement_record.
                recyclerView = findViewById(R.id.activity_settlement_record_recyclerview)
                smartRefreshLayout = findViewById(R.id.activity_settlement_record_smart)
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            layout = this
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener {
                        // The back icon finishes nothing itself; it forwards the tap to
                        // onBackFinsh on the View2 passed in.
                        presenter.onBackFinsh()
                    }
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "提现记录"
                    titleTv = this
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
        }
    }
}
