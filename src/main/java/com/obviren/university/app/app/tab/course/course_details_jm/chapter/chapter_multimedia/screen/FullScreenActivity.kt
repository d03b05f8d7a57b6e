/*
 * Shows a page whose views are built by a ScreenUi, and passes its name to the base activity each
 * time it starts.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.screen

import android.os.Bundle

import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.setContentView

class FullScreenActivity : ZDActivity() {
    /**
     * Assigned only in onCreate, so reading it before then throws.
     */
    lateinit var ui: ScreenUi<FullScreenActivity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ScreenUi()
        ui.setContentView(this)
    }

    override fun onStart() {
        super.onStart()
        this.setActivityName("FullScreenActivity")
    }
}
