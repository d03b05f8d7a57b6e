/*
 * Builds the content view of ReadOpinionDialogActivity with Anko. It wraps the inflated
 * dialog_read_opinion_ui layout in a vertical LinearLayout, so the dialog's real structure lives
 * in that XML.
 */
package com.obviren.university.app.app.tab.course.course_opinion.read_opinion

import android.view.View
import android.widget.LinearLayout

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class ReadOpinionDialogUi: AnkoComponent<ReadOpinionDialogActivity>{
    override fun createView(ui: AnkoContext<ReadOpinionDialogActivity>): LinearLayout {
        return with(ui){
            verticalLayout {
                include<View>(R.layout.dialog_read_opinion_ui)
            }
        }
    }
}
