/*
 * Builds the bottom sheet's view as a vertical LinearLayout that includes
 * dialog_bottom_opinion_ui. BottomDialogActivity later finds that layout's child views by id.
 */
package com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog

import android.view.View
import android.widget.LinearLayout
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

@Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
class BottomDialogUi : AnkoComponent<BottomDialogActivity> {
    override fun createView(ui: AnkoContext<BottomDialogActivity>): LinearLayout = with(ui) {
        verticalLayout {
            include<View>(R.layout.dialog_bottom_opinion_ui)
        }
    }

}
