/*
 * Contract for views: each must supply a Context through getContext.
 */
package com.obviren.university.app.app.base

import android.content.Context

interface BaseView {
    fun getContext(): Context
}
