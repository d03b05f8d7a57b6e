/*
 * Provides a StateLayout whose content view is a vertical LinearLayout holding the
 * activity_base_recyclerview layout and whose header view is another holding activity_base_title,
 * both built with Anko and added through include.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class BaseLayoutComponent<T> : StateLayout<T>() {

    override fun createContentView(ctx: Context): LinearLayout =
            ctx.verticalLayout {
                include<View>(R.layout.activity_base_recyclerview) {}
            }

    override fun createHeaderView(ctx: Context): LinearLayout =
            ctx.verticalLayout {
                include<View>(R.layout.activity_base_title) {}
            }


}
