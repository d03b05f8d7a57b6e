/*
 * Builds the views for the withdrawal detail screen in code, as a StateLayout: a content view
 * inflated from a layout resource and a header bar with a back button and a centred title. The
 * views that callers need are stored in lateinit fields while they are built. Those fields must
 * not be read before createContentView and createHeaderView have run, or Kotlin throws
 * UninitializedPropertyAccessException. The back button hands control to the RecordDetailView
 * given to the constructor.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording.jm_recording_detail

import android.content.Context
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
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RecordDetailLayout<T>(var recordView: RecordDetailContract.RecordDetailView) : StateLayout<T>() {
    lateinit var titleTv: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var filterTv: ImageView
    lateinit var  layout: LinearLayout
    override fun createContentView(ctx: Context): LinearLayout {
        with(ctx) {
            return linearLayout {
                backgroundColorResource = R.color.color_gray_f3
                orientation = LinearLayout.VERTICAL
                // Passing the linear layout as parent gives the inflated root layout params of the
                // right type. attachToRoot is false because addView below does the attaching; true
                // would attach it twice.
                val contentLayout = ctx.layoutInflater.inflate(R.layout.activity_settlement_record,this@linearLayout, false)
                // The lookups search only the inflated tree, so they work before contentLayout is
                // attached.
                recyclerView = contentLayout.findViewById(R.id.activity_settlement_record_recyclerview)
                smartRefreshLayout = contentLayout.findViewById(R.id.activity_settlement_record_smart)
                addView(contentLayout)

            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        with(ctx) {
            return verticalLayout {
                // Keeps the header's root vertical layout in the layout field, so the owner can
                // reach it after creation.
                this@RecordDetailLayout.layout = this
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        // The back button only notifies the view; closing the screen is up to
                        // onBackFinsh.
                        setOnClickListener{recordView.onBackFinsh()}
                        imageResource = R.mipmap.icon_back
                    }.lparams {
                        // The width comes from a dimension resource, and the height fills the
                        // title bar, so the tap area spans the bar's full height.
                        width = dimen(R.dimen.activity_title_back)
                        height = matchParent
                    }
                    textView {
                        textSize = 17F
                        textColorResource = R.color.black
                        text = "提现详情"
                        // The title TextView is exposed through titleTv, so its fixed text can be
                        // changed later.
                        titleTv = this
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // Centring inside the RelativeLayout keeps the title in the middle of the
                        // bar, whatever the back button's width.
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            }
        }
    }
}
