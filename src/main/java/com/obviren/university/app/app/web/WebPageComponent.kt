/*
 * Uses the Anko DSL to build the two layouts a BaseAnkoPlayComponent asks for. The content area is
 * a WebView filling the space, with an error text below it that starts hidden. The top bar holds a
 * back icon, a title that shrinks to fit, and an empty spacer, with a thin divider under the bar.
 * Each lateinit view field is set only while these builders run. Reading a field before its
 * builder has run throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.web

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.*

class WebPageComponent<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables){

    lateinit var titleTv: TextView
    lateinit var backImg: ImageView
    lateinit var errorTv: TextView
    lateinit var webView: WebView

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout {
                webView = webView {
                }.lparams(matchParent,matchParent)
                // It is match_parent as well, but GONE takes no space, so the WebView fills the
                // area until the error text is made visible.
                errorTv = textView {
                    visibility = View.GONE
                    textSize = 16f
                    textColorResource = R.color.color_black
                    leftPadding = dip(7)
                    rightPadding = dip(7)
                }.lparams(matchParent,matchParent)
            }
        }
    }

    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout {
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    backgroundResource = R.color.white
                    backImg = imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        //点击事件
                        setOnClickListener {
                        }
                        imageResource = R.mipmap.icon_back
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                    // Width 0 with weight 1 makes the title take all the room left between the
                    // back icon and the spacer. If the text is too long, it is cut with an
                    // ellipsis at the end.
                    titleTv = textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        ellipsize = TextUtils.TruncateAt.END
                        gravity = Gravity.CENTER
                        singleLine = true
                        maxLines = 1
                        text = "示例课堂"
                    }.lparams(width = 0, height = matchParent){
                        weight = 1F
                    }
                    // An empty view as wide as the back icon balances the row, so the title stays
                    // centred in the bar.
                    textView {

                    }.lparams(dimen(R.dimen.activity_title_back),matchParent)
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
                // A 1dp strip under the bar acts as its bottom border.
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(width = matchParent, height = dimen(R.dimen.dp_1))
            }
        }
    }
}
