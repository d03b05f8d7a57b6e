/*
 * Gives a StateLayout its two views: the content area inflates the shared recycler-view layout and
 * the header inflates the shared title bar, each wrapped in a vertical LinearLayout built with
 * Anko.
 */
package com.obviren.university.app.app.tab.my.person_integral.exch_record

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class RecordLayoutUi<T> : StateLayout<T>() {
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_base_recyclerview) { }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_base_title) { }
        }
    }

}
