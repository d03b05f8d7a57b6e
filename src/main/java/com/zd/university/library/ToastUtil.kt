/*
 * Shows content in a short toast, with the text set after Toast.makeText creates the toast without
 * any.
 */
package com.zd.university.library

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun showToast(ctx: Context, content: String) {
        val toast = Toast.makeText(ctx, null, Toast.LENGTH_SHORT)
        toast.setText(content)
        toast.show()
    }
}
