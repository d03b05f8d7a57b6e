/*
 * Shows a cancelable popup dialog with an image taken from a PopBean URL and a close button, and
 * forwards each tap to an ExitDialogCallback. The callback must be assigned after construction and
 * before either view is tapped.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.obviren.university.app.R
import com.obviren.university.app.app.launch.PopBean
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

class HomePopDialog(ctx: Context, data: PopBean)  : Dialog(ctx,R.style.dialog) {



    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before showing the dialog.
     */
    lateinit var callback: ExitDialogCallback
    var hostContext:Context = ctx
    var popBean  = data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_pop)
        setCancelable(true)
        // The back key can dismiss the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false)
        // No image load is started for an empty URL, so the view keeps what its layout gives it.
        if (popBean.imgUrl.isNotEmpty()){
            findViewById<MyConrnersNiceImageView>(R.id.dialog_pop_img).setImageUrlConrners(popBean.imgUrl,R.mipmap.icon_default_detail_teach_place)
        }

        findViewById<MyConrnersNiceImageView>(R.id.dialog_pop_img).setOnClickListener {
            onPopImageClick(it)
        }
        findViewById<ImageView>(R.id.dialog_pop_close_img).setOnClickListener {
            onPopCloseClick(it)
        }
    }

    /**
     * A tap on the image reports onCancel, while the close button below reports onConfirm.
     */
    private fun onPopImageClick(view:View){
        callback.onCancel()
    }
    private fun onPopCloseClick(view: View){
        callback.onConfirm()
    }


}
