/*
 * Shows a poster bitmap in a dialog anchored at the bottom of the screen at full width. It follows
 * the same steps as InviteShareDialog, but with BaseView, no full-screen flag and no blur.
 * onCreate builds the view and sets the bitmap on img, show adjusts the window, and dismiss
 * recycles the bitmap.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext

class PosterDialog(ctx: Context, shareBitmap: Bitmap) : Dialog(ctx, R.style.dialog) {

    var ui = BaseView()
    var dialogContext: Context = ctx
    var shareBitmap: Bitmap = shareBitmap;
    var currentBitmap: Bitmap? = null

    fun createContentView(ctx: Context): View {
        val ankoContext = AnkoContext.create(ctx, this, false)
        return ui.createView(ankoContext)
    }

    /**
     * Recycles the same object the caller passed in, then nulls the field so a repeated dismiss
     * skips it.
     */
    override fun dismiss() {
        super.dismiss()
        //如果bitmap还未回收,就释放资源
        if (currentBitmap != null)
            if (!currentBitmap!!.isRecycled) {
                currentBitmap!!.recycle()
                currentBitmap = null
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView(dialogContext))
        setCancelable(true)
        currentBitmap = shareBitmap
        // The empty listener still makes clickLayout clickable, so taps on it are consumed there.
        ui.clickLayout.setOnClickListener {
        }
        ui.img.setImageBitmap(currentBitmap!!)
    }

    override fun show() {
        super.show()

        val lwindow = window?.attributes
        lwindow?.gravity = Gravity.BOTTOM

        // Only width is forced; height keeps whatever the window attributes already held.
        lwindow?.width = ViewGroup.LayoutParams.MATCH_PARENT


        window?.decorView?.setPadding(0, 0, 0, 0)

        window?.attributes = lwindow
        window?.setWindowAnimations(R.style.myDialogPosterStyle)

    }


}
