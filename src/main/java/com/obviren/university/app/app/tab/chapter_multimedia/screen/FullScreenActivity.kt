/*
 * Full-screen activity whose content view is built entirely by FullScreenUi through Anko. On each
 * onStart it also sets the inherited activityName.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.screen

import android.os.Bundle

import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.setContentView

class FullScreenActivity : ZDActivity() {
    lateinit var ui: FullScreenUi<FullScreenActivity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = FullScreenUi<FullScreenActivity>()
        ui.setContentView(this)
    }

    override fun onStart() {
        super.onStart()
        activityName = "FullScreenActivity"
    }
}
