/*
 * Turns a permission result into a saved poster: it renders the poster dialog's background layout
 * to a bitmap and saves it through the activity.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import androidx.constraintlayout.widget.ConstraintLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.toBitmap

class SavePosterPermissionListener(private val dialog:PostersShareDialog,private val activity: CourseDetailsActivity) :RxPermissionRequester.PermissionCallback{
    override fun onPermissionResult(result: Int) {
        when (result) {
            // Only a result of 1 saves the poster; any other value does nothing.
            1 -> {
                saveBitmap(dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg).toBitmap(), activity)
            }

        }
    }
}
