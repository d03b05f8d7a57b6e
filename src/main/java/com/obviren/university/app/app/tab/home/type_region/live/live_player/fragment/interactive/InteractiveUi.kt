/*
 * Builds the interactive screen with Anko as a RelativeLayout root that wraps the included XML
 * layout, so every child view comes from that resource rather than from code.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.relativeLayout

class InteractiveUi<T> : AnkoComponent<T> {

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        relativeLayout {

            include<View>(R.layout.activity_home_live_player_fragment_interactive)
        }
    }
}
