/*
 * Builds the fragment's root as a RelativeLayout that includes the shared recycler layout, whose
 * status view, refresh layout and list the fragment reaches by id.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback

import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.relativeLayout

class PlaybackUi<T> : AnkoComponent<T> {
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        relativeLayout {
            include<View>(R.layout.activity_base_recyclerview) {
            }
        }
    }
}
