/*
 * Shows a poster bitmap in a full-screen bottom dialog with six tappable targets. Each click is
 * turned into an integer code and passed through onShareType to the external listener, which
 * decides what the code means. onCreate sets up the layout, the ImmersionBar status bar and the
 * click handlers. show resizes the window, and dismiss releases ImmersionBar and any cached
 * bitmap.
 */
package com.obviren.university.app.util.share.evaluation

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.util.share.ShareListener

/**
 * 分享海报弹框
 */
@Suppress("DEPRECATION")
class EvaluationShareDialog(var dialogContext: Context, var poster:Bitmap?):Dialog(dialogContext, R.style.dialog_share), ShareListener {

    /**
     * Only dismiss touches this here: it recycles the bitmap and then clears it.
     */
    var cachedBitmap: Bitmap? = null

    /**
     * From Lollipop on, lays content under a transparent status bar. Older versions fall back to
     * the translucent-status flag.
     */
    private fun setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            val decorView: View? = window?.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView?.systemUiVisibility = option
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_share_evaluation)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // The cast requires dialogContext to be an Activity, or a ClassCastException is thrown.
        // This setup is paired with ImmersionBar.destroy in dismiss.
        ImmersionBar.with(dialogContext as Activity, this)
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(false)
                .init()
        // The back image sends code 5. The five poster layouts below send codes 0 to 4, in order.
        findViewById<ImageView>(R.id.evaluationShareBackImg).setOnClickListener { onShareType(5) }
        // A null poster leaves the image view empty.
        findViewById<ImageView>(R.id.evaluationShareImg).setImageBitmap(poster)
        findViewById<LinearLayout>(R.id.activityDialogSharePosterDownLayout).setOnClickListener { onShareType(0) }
        findViewById<LinearLayout>(R.id.activityDialogSharePosterWxLayout).setOnClickListener { onShareType(1) }
        findViewById<LinearLayout>(R.id.activityDialogSharePosterWxFirendLayout).setOnClickListener { onShareType(2) }
        findViewById<LinearLayout>(R.id.activityDialogSharePosterQQLayout).setOnClickListener { onShareType(3) }
        findViewById<LinearLayout>(R.id.activityDialogSharePosterQzeonLayout).setOnClickListener { onShareType(4) }
    }

    /**
     * Must be assigned before the user taps anything; otherwise onShareType throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ShareListener
    /**
     * Forwards each click code unchanged to the listener.
     */
    override fun onShareType(type: Int) {
        listener.onShareType(type)
    }

    override fun show() {
        super.show()
        // Runs after super.show, so the attributes are applied to the window that is already
        // showing. Bottom gravity, full width and height, and zero decor padding make the layout
        // fill the screen.
        val window = this.window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        this.window?.decorView?.setPadding(0, 0, 0, 0)
        this.window?.attributes = lp
        this.window?.setWindowAnimations(R.style.myDialogPosterStyle)
    }

    override fun dismiss() {
        // Only cachedBitmap is recycled; poster is left to the caller.
        super.dismiss()
        ImmersionBar.destroy(dialogContext as Activity, this)
        cachedBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                cachedBitmap = null
            }
        }
    }
}
