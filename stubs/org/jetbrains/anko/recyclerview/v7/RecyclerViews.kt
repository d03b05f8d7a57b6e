// Stand-in for Anko (org.jetbrains.anko 0.10.8, recyclerview-v7), written for this project from its
// callers, on androidx RecyclerView.
package org.jetbrains.anko.recyclerview.v7

import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView =
    ankoView({ RecyclerView(it) }, 0, init)
