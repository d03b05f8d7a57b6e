package com.zd.university.library.utils.photo

import android.content.Context
import com.luck.picture.lib.utils.ActivityCompatHelper

/** Whether an image may still be loaded for [Context]: false once its activity is finishing or destroyed. */
object ContextValidator {
    @JvmStatic
    fun isValid(context: Context): Boolean = ActivityCompatHelper.assertValidRequest(context)
}
