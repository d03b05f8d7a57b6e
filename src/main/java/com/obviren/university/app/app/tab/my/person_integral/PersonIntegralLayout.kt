/*
 * Provides the content view for the state-switching base view by inflating
 * activity_person_integral into a vertical layout, which the activity later toggles between
 * loading, content and default states.
 */
package com.obviren.university.app.app.tab.my.person_integral

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class PersonIntegralLayout<T> : BaseStateView<T>() {
    override fun createContentView(ctx: Context): LinearLayout {

        return ctx.verticalLayout {
            include<View>(R.layout.activity_person_integral)
        }

    }
}
