/*
 * Supplies the content view for a stateful screen: a white vertical layout that can take focus in
 * touch mode and wraps an inflated list layout. Its refresh container and its vertically stacked
 * recycler are exposed for the caller to configure.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.verticalLayout

class VipFullCourseUi<T> : BaseStateView<T>() {

    /**
     * Set only inside createContentView, so reading it or recyclerView before that call throws.
     */
    lateinit var smartRefreshLayout: SmartRefreshLayout

    lateinit var recyclerView: RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            backgroundColorResource = R.color.white

            isFocusable = true
            isFocusableInTouchMode = true

            val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing this as parent with attach set to false lets the layout's own params be
            // built for this container before addView.
            val rootView = mInflater.inflate(R.layout.fragment_vip_full_course, this, false)
            smartRefreshLayout = rootView.findViewById(R.id.vip_smartrefresh)
            recyclerView = rootView.findViewById(R.id.vip_recyclerview)
            recyclerView.layoutManager = LinearLayoutManager(ctx)

            this.addView(rootView)
        }
    }


}
