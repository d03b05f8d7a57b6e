/*
 * Returns a scanned code to the calling screen. An empty result shows a toast and restarts the
 * preview for another try. A non-empty result is sent back under the "result" extra and the screen
 * closes. On creation the window is centered with a dimmed backdrop.
 */
package com.zd.university.library.scan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

/**
 * 二维码/条形码 描述：扫一扫，采用居中显示方式
 *
 */

class ScanCSActivity : ScanActivity() {

    override fun returnResult(resultString: String) {
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(this, "无效二维码", Toast.LENGTH_SHORT).show()
            restartPreview()
        } else {
            //创建Intent
            val intent = Intent()
            //将结果放入Intent
            intent.putExtra("result", resultString)
            //设置结果, 并退出
            setResult(1, intent)

            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val display = this@ScanCSActivity.windowManager.defaultDisplay
        val lp = window.attributes

        lp.alpha = 1.0f//设置透明度
        lp.dimAmount = 0.5f//设置对话框背景透明度
        window.attributes = lp//设置生效
        window.setGravity(Gravity.CENTER)
    }

    override fun onPause() {
        super.onPause()
    }

}
