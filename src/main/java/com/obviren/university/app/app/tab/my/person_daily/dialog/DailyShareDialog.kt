package com.obviren.university.app.app.tab.my.person_daily.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_daily.DailysigninInfoBean

/**
 * The daily sign-in share card: the snapshot of the page, the day's quote and the share targets.
 * The screen that opens it wires the save and share buttons.
 */
class DailyShareDialog(ctx: Context, var infoBean: DailysigninInfoBean, var bitmap: Bitmap) : Dialog(ctx, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daily_share)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.dialogDailyShareImg).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.dialogDailyShareText).text = infoBean.textContent
    }

    override fun show() {
        super.show()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
