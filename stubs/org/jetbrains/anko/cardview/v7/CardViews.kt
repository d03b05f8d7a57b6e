// Stand-in for Anko (org.jetbrains.anko 0.10.8, cardview-v7), written for this project from its
// callers, on androidx CardView.
@file:Suppress("ClassName")

package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.view.ViewManager
import androidx.cardview.widget.CardView
import org.jetbrains.anko._FrameLayoutParams
import org.jetbrains.anko.custom.ankoView

open class _CardView(ctx: Context) : CardView(ctx), _FrameLayoutParams

inline fun ViewManager.cardView(init: _CardView.() -> Unit = {}): CardView =
    ankoView({ _CardView(it) }, 0, init)
