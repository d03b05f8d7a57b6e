/*
 * Builds the Anko layouts that a BaseAnkoPlayComponent asks for: a bottom bar inflated from XML, a
 * content area holding one fragment container, and an empty top view. The disposables are only
 * passed to the base class.
 */
package com.obviren.university.app.app.main

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class MainBottomComponent<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    override fun createBottomLayout(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // Passing this as parent with attachToRoot false gives the inflated root its layout
            // params, and addView then attaches it once.
            var view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.activity_main_bottom, this, false)
            addView(view)
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            frameLayout {
                id = R.id.tab_layout_fragment
            }.lparams(width = matchParent, height = 0) {
                // A height of zero with weight 1 makes the container fill all remaining height.
                weight = 1f
            }
        }
    }

    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
        }
    }
}
