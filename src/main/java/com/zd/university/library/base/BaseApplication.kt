/*
 * Keeps the running Application in a static slot set in onCreate; getInstance throws before then,
 * since the field is lateinit.
 */
package com.zd.university.library.base

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
