/*
 * Builds the content view for a state-aware screen: a vertical LinearLayout holding the
 * item_my_collect layout at full width and height. References to the refresh container and the
 * recycler view are kept so callers can attach adapters and refresh listeners.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_not

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class NotificationListLayout<T> : BaseStateView<T>() {
    /**
     * Assigned only inside createContentView, so reading this or smartRefreshLayout before that
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var tableRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.item_my_collect) {
                // These lookups run inside the include block, so they search the included view.
                smartRefreshLayout = find(R.id.item_my_collect_smartrefreshlayout)
                tableRecyclerview = find(R.id.item_my_collect_recyclerview)
            }.lparams(matchParent, matchParent)
        }
    }
}
