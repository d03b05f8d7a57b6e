/*
 * Shows the full-screen player layout. onCreate builds a FullScreenUi and sets it as the content
 * view, and onStart passes the name "FullScreenActivity" to setActivityName each time the activity
 * starts.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.screen

import android.os.Bundle

import com.obviren.university.app.app.base.old_base.ZDActivity

import org.jetbrains.anko.setContentView

class FullScreenActivity : ZDActivity() {
    lateinit var ui: FullScreenUi<FullScreenActivity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = FullScreenUi()
        ui.setContentView(this)
    }
    override fun onStart() {
        super.onStart()
        setActivityName("FullScreenActivity")
    }

}
