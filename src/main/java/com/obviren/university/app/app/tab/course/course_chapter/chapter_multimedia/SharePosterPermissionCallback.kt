/*
 * When permission is granted, draws the poster's background layout from the share dialog into a
 * bitmap and saves that bitmap to the device album.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import androidx.constraintlayout.widget.ConstraintLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.saveBitmapToAlbum
import com.obviren.university.app.util.viewToBitmap

class SharePosterPermissionCallback : RxPermissionRequester.PermissionCallback {
    private var dialog: PostersShareDialog
    private var activity: ChapterMultiMediaActivity

    constructor(dialog: PostersShareDialog, activity: ChapterMultiMediaActivity) {
        this.dialog = dialog
        this.activity = activity
    }

    override fun onPermissionResult(result: Int) {
        // Only a result of 1 goes ahead. The view is looked up at that moment, so the dialog must
        // still hold that view when the result arrives.
        if (result == 1) {
            val bitmap = dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)

            saveBitmapToAlbum(viewToBitmap(bitmap), activity)
        }
    }

}
