/*
 * Shows a full-screen share dialog for a VIP card, with a blurred background made from one bitmap,
 * a second bitmap in an image slot and the card number as text. onCreate builds the view through
 * InviteShareDialogUi and fills it, show stretches the window over the whole screen, and dismiss
 * recycles the bitmap kept in blurBitmap.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.dialog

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
import jp.wasabeef.blurry.Blurry
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class InviteShareVIPDialog(var ctx: Context, var shareBitmap: Bitmap, var sBitmap: Bitmap, var cardId: String = "") : Dialog(ctx, R.style.dialog_share) {
    var ui: InviteShareDialogUi = InviteShareDialogUi()
    /**
     * Holds the same shareBitmap passed to the constructor, so after dismiss the caller's bitmap
     * is recycled and must not be drawn again.
     */
    var blurBitmap: Bitmap? = null
    fun createContentView(ctx: Context): View {
        val view = ui.createView(AnkoContext.create(ctx, this))
        return view
    }

    override fun dismiss() {
        super.dismiss()
        blurBitmap?.run {
            // blurBitmap is cleared only when it is recycled here, so a bitmap that was already
            // recycled stays referenced.
            if (!isRecycled) {
                recycle()
                blurBitmap = null
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below KitKat this returns before setContentView, so the dialog has no content and the ui
        // fields stay unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val mContentView = createContentView(ctx)
        setContentView(mContentView)
        setCancelable(true)
        ui.vipBg.setImageResouceConrners(R.mipmap.icon_invite_vip_card_bg)
        blurBitmap = shareBitmap
        // Blurs a copy of the share bitmap into the background image
        val blurSource = shareBitmap.copy(shareBitmap.config ?: Bitmap.Config.ARGB_8888, false)
        doAsync {
            Blurry.with(ui.gassImg.context)
                    .color(R.color.white)
                    .radius(25)
                    .sampling(8)
                    .color(Color.argb(0x63, 0xFF, 0xFF, 0xFF))
                    .async()
                    .animate(200)
                    .from(blurSource)
                    .into(ui.gassImg)
        }
        ui.erwImg.setImageBitmap(sBitmap)
        ui.cardIdTv.text = "No."+cardId
    }
    override fun show() {
        super.show()

        val leftDW = window?.attributes

        leftDW?.gravity = Gravity.BOTTOM

        leftDW?.width = ViewGroup.LayoutParams.MATCH_PARENT
        leftDW?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = leftDW
        window?.setWindowAnimations(R.style.myDialogPosterStyle)
    }

}
