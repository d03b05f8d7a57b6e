/*
 * Shows a shared bitmap in a full-screen dialog over a blurred copy of the same image. The
 * constructor only stores the bitmap, and onCreate builds InviteShareView, passes the bitmap to
 * img and starts the blur on a background thread. show sets bottom gravity, full width and height,
 * and the animation after super.show, and dismiss recycles the bitmap.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class InviteShareDialog(ctx: Context, shareBitmap: Bitmap) : Dialog(ctx, R.style.dialog_share) {

    var ui = InviteShareView()
    var dialogContext: Context = ctx
    var shareBitmap: Bitmap = shareBitmap
    /**
     * After onCreate this is the same object as shareBitmap, so once dismiss recycles it the
     * caller's bitmap can no longer be drawn.
     */
    var currentBitmap: Bitmap? = null
    /*
    * AnkoContext 只是做转换的 变为了 view
    * dialogContext  Context
    * */
    fun createContentView(ctx: Context): View {
        val ankoContext = AnkoContext.create(ctx, this, false)
        return ui.createView(ankoContext)
    }

    /**
     * Nulling after recycle means a second dismiss finds null and does nothing more.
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

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below KITKAT no content view is set, so the ui fields stay unassigned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(createContentView(dialogContext))
        setCancelable(true)
        currentBitmap = shareBitmap
        // 在后台把模糊后的图片设置到 gassImg 上
        val blurSource = shareBitmap.copy(shareBitmap.config ?: Bitmap.Config.ARGB_8888, false)
        // doAsync keeps Blurry setup off the main thread, and async() also moves the blur work
        // itself off it.
        doAsync {
            jp.wasabeef.blurry.Blurry.with(ui.gassImg.context)
                    .color(R.color.white)
                    .radius(25)
                    .sampling(8)
                    .color(Color.argb(99, 255, 255, 255))
                    .async()
                    .animate(200)
                    .from(blurSource)
                    .into(ui.gassImg)
        }

        // currentBitmap was assigned above, so the non-null assertion holds here.
        ui.img.setImageBitmapConrners(currentBitmap!!)

    }

    /**
     * The attributes are changed after super.show and then set back on the window so they apply to
     * the window now showing.
     */
    override fun show() {
        super.show()

        val lwindow = window?.attributes
        lwindow?.gravity = Gravity.BOTTOM

        lwindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lwindow?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Clearing decor padding removes the inset the dialog background would add, so the content
        // reaches the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)

        window?.attributes = lwindow
        window?.setWindowAnimations(R.style.myDialogPosterStyle)

    }
}
