/*
 * Builds the preview screen with Anko as a relative layout that includes the shared base recycler
 * view layout, whose status view, refresh layout and list the fragment then uses.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview

import android.view.View
import android.widget.RelativeLayout
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.relativeLayout

class LivePreviewLayout<T> : AnkoComponent<T> {
	override fun createView(ui: AnkoContext<T>): RelativeLayout = with(ui) {
		relativeLayout {
			include<View>(R.layout.activity_base_recyclerview)
		}
	}
}
