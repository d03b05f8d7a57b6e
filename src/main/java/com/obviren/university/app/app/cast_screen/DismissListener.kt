/*
 * Callback that the cast dialog calls from dismiss, after device search stops.
 */
package com.obviren.university.app.app.cast_screen

interface DismissListener{
    fun onDismiss()
}
