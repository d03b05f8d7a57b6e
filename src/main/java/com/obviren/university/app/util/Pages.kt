package com.obviren.university.app.util

import android.app.Activity

/**
 * Called by the web pages from onDestroy, where the older pages released their status-bar
 * (ImmersionBar) state. ImmersionBar 3 releases that state with the activity's own lifecycle, so
 * there is nothing left to free here.
 */
fun Activity.onPageDestroyed() {}

/** The same release, under the name WebComplianceActivity calls. */
fun Activity.releaseOnDestroy() = onPageDestroyed()
