/*
 * Builds the two view regions of a screen on top of BaseAnkoPlayComponent: a title bar with a back
 * button, and a list inside a pull-to-refresh container. Each create method inflates an XML
 * layout, pulls the views it needs into the lateinit fields, and wraps the result in an Anko
 * vertical layout. The fields stay uninitialised until the matching create method has run, so
 * reading one earlier throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.second_order

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.verticalLayout

class SecondOrderComponent<T : Any>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * backImg and tbTitle are assigned only by createTopView; recyclerView and smartRefreshLayout
     * are assigned only by createContentView.
     */
    lateinit var backImg: ImageView
    lateinit var tbTitle: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // Refreshable order list
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Passing the vertical layout as parent lets the inflated root's layout params
                // resolve against it, and attachToRoot false stops it being attached twice, since
                // addView below does the attaching.
                val view = inflater.inflate(R.layout.activity_second_order_rc_layout, this, false)
                smartRefreshLayout = view.findViewById(R.id.activity_second_order_rc_layout_smart)
                recyclerView = view.findViewById(R.id.activity_second_order_rc_layout_recyclerview)
                addView(view)
            }
        }
    }
    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // Title bar with back button
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Same inflate-then-addView pattern as the content view, so the title layout gets
                // parent-aware layout params without a double attach.
                val topView = inflater.inflate(R.layout.activity_base_title, this, false)
                tbTitle = topView.findViewById(R.id.activity_base_title)
                backImg = topView.findViewById(R.id.activity_base_back)
                addView(topView)
            }
        }
    }
}
