/*
 * Rescales the display density of the application and an activity in place, so that a fixed design
 * size in dp spans the screen's full width or height, and can put the system values back.
 * adaptWidth and adaptHeight both go through applyScaledDensity. On its first call it records the
 * application's original density and scaled density and registers a DensityConfigCallback, which
 * keeps the scaled-density base current. resetDensity copies the system metrics back onto both
 * contexts.
 */
package com.obviren.university.app.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * 适配方法
 *      按宽适配：DensityAdapter.adaptWidth(activity, application, designSize)
 *      按高适配：DensityAdapter.adaptHeight(activity, application, designSize)
 *      恢复系统密度：DensityAdapter.resetDensity(activity, application)
 *
 */
object DensityAdapter {
    /**
     * Application density recorded on the first adapt call; zero means nothing has been recorded
     * yet, which triggers the one-time setup.
     */
    private var baseDensity: Float = 0f
    /**
     * Application scaled density; its ratio to baseDensity carries the font scale into each
     * adapted value.
     */
    private var baseScaledDensity: Float = 0f


    /**
     * Called by DensityConfigCallback so later adaptations use the new font scale; baseDensity is
     * left unchanged.
     */
    @JvmStatic
    fun setBaseScaledDensity(baseScaledDensity: Float) {
        DensityAdapter.baseScaledDensity = baseScaledDensity
    }

    /**
     * Writes the system density, scaled density and dpi over both contexts, undoing any
     * adaptation.
     */
    private fun applySystemDensity(activity: Context, application: Context) {
        val newDm = Resources.getSystem().displayMetrics
        val oldDm = application.resources.displayMetrics
        oldDm.scaledDensity = newDm.scaledDensity
        oldDm.density = newDm.density
        oldDm.densityDpi = newDm.densityDpi

        val appDm = activity.resources.displayMetrics
        appDm.scaledDensity = newDm.scaledDensity
        appDm.density = newDm.density
        appDm.densityDpi = newDm.densityDpi

    }

    private fun applyScaledDensity(activity: Context, application: Context, height: Boolean, designSize: Int) {
        val appDm = application.resources.displayMetrics
        // Runs only once, before any metrics are overwritten, so the recorded base values are the
        // original ones.
        if (baseDensity == 0f) {
            baseDensity = appDm.density
            baseScaledDensity = appDm.scaledDensity
            application.registerComponentCallbacks(DensityConfigCallback(application))
        }
        val size: Int = if (height) appDm.heightPixels else appDm.widthPixels

        // Example: a 1080 px wide screen with designSize 360 gives density 3.0, so 360 dp fill the
        // width.
        val targetDensity = size / designSize.toFloat()
        // With a base of 2.75 / 2.5 = 1.1 and a target of 3.0, this gives 3.3.
        val targetScaleDensity = baseScaledDensity / baseDensity * targetDensity
        // 160 dpi corresponds to density 1.0, so a density of 3.0 gives 480.
        val targetDpi = (160 * targetDensity).toInt()

        appDm.density = targetDensity
        appDm.scaledDensity = targetScaleDensity
        appDm.densityDpi = targetDpi


        val activityDm = activity.resources.displayMetrics
        activityDm.density = targetDensity
        activityDm.scaledDensity = targetScaleDensity
        activityDm.densityDpi = targetDpi
    }

    fun resetDensity(activity: Context, application: Context) {
        applySystemDensity(activity, application)
    }

    fun adaptHeight(activity: Context, application: Context, designSize: Int) {
        applyScaledDensity(activity, application, true, designSize)
    }

    fun adaptWidth(activity: Context, application: Context, designSize: Int) {
        applyScaledDensity(activity, application, false, designSize)
    }


}
