/*
 * Refreshes DensityAdapter's base scaled density from the application's current metrics whenever a
 * configuration change reports a positive font scale.
 */
package com.obviren.university.app.util

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration

class DensityConfigCallback(private val application: Context) : ComponentCallbacks {
    override fun onLowMemory() {}

    override fun onConfigurationChanged(config: Configuration) {
        if (config.fontScale > 0) {
            DensityAdapter.setBaseScaledDensity(application.resources.displayMetrics.scaledDensity)
        }
    }
}
