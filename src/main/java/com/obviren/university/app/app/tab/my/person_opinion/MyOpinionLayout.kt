/*
 * Builds the screen frame for PersonOpinionActivity: each override returns an Anko vertical
 * LinearLayout that includes one shared layout, the recycler view list for content and the title
 * bar for the header.
 */
package com.obviren.university.app.app.tab.my.person_opinion

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class MyOpinionLayout<T> : StateLayout<PersonOpinionActivity>(){
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_base_recyclerview)
        }
    }
    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_base_title)
        }
    }
}
