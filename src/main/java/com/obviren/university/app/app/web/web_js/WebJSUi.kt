/*
 * Builds the screen in code with Anko as two vertical layouts. The top one holds a title bar and a
 * divider, and the content one holds a WebView filling its space. The base component combines
 * them, and the owning activity then reads the exposed views to attach behaviour.
 */
package com.obviren.university.app.app.web.web_js

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.webView

/**
 * Builds a title bar and a full-size WebView. The lateinit views are set only when createTopView and
 * createContentView run, so reading them earlier throws.
 */
class WebJSUi<T>(disposables:CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables){

    lateinit var webView:WebView

    lateinit var titleTv:TextView

    lateinit var backImg:ImageView

    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout{

            // The back image and an empty text view take the same fixed width on either side. The
            // weighted title between them therefore stays centred across the bar.
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                backgroundResource = R.color.white
                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    // This empty handler is replaced by the activity, which sets its own click
                    // listener on backImg.
                    setOnClickListener { }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                titleTv = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    ellipsize= TextUtils.TruncateAt.END
                    gravity=Gravity.CENTER
                    // A single line with end ellipsizing truncates long titles as "…" instead of
                    // wrapping them.
                    lines = 1
                    maxLines = 1
                    text = "示例应用"
                }.lparams(0, matchParent){
                    weight=1f
                }
                textView().lparams(dimen(R.dimen.activity_title_back), matchParent)
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))

            // A 1dp gray line separating the title bar from the content.
            view{
                backgroundColorResource = R.color.color_gray_c0
            }.lparams(matchParent,dimen(R.dimen.dp_1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout{
            // The content layout holds only the WebView, sized to fill all the space it is given.
            webView = webView().lparams(matchParent, matchParent)
        }
    }
}
