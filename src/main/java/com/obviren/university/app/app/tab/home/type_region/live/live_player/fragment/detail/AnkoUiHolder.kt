/*
 * Supplies BaseStateView's content view as an Anko-built RelativeLayout that includes the shared
 * activity_base_recyclerview layout; T is only passed on to BaseStateView.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.relativeLayout

class AnkoUiHolder<T> : BaseStateView<T>() {

    override fun createContentView(ctx: Context): RelativeLayout {
        return ctx.relativeLayout {
            include<View>(R.layout.activity_base_recyclerview) {
            }
        }
    }

}
