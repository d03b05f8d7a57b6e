// Stand-in for Anko (org.jetbrains.anko 0.10.8, support-v4), written for this project from its
// callers, on androidx Fragment, ViewPager and NestedScrollView.
@file:Suppress("ClassName")

package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Context
import android.view.ViewManager
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko._FrameLayoutParams
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

/** The context of the activity this fragment is attached to. */
val Fragment.ctx: Context
    get() = requireContext()

/** Starts activity [T] from this fragment's activity, with [params] as its intent extras. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx), _FrameLayoutParams

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView =
    ankoView({ _NestedScrollView(it) }, 0, init)

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
    ankoView({ ViewPager(it) }, 0, init)
