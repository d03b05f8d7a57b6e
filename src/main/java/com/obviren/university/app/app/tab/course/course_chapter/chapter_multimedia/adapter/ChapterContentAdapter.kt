/*
 * Renders each String item, treated as an HTML fragment, in a WebView row of a multitype list. On
 * every bind the holder applies its WebView settings, wraps the fragment in a minimal page whose
 * body has no margin or padding, and loads it without a base URL. A nested WebViewClient
 * remeasures its view with unspecified size specs once a page finishes loading.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R

import me.drakeet.multitype.ItemViewBinder

class ChapterContentAdapter : ItemViewBinder<String, ChapterContentAdapter.ChapterContentViewHolder>() {

    override fun onBindViewHolder(holder: ChapterContentViewHolder, item: String) {
        holder.loadContent(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChapterContentViewHolder {
        val view = inflater.inflate(R.layout.item_chapter_multi_content, parent, false)
        return ChapterContentViewHolder(view)
    }


    class ChapterContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val webView: WebView = itemView.findViewById(R.id.itemChapterMultiContentWebView)

        fun loadContent(content: String) {
            // Settings are applied on every bind, which also covers recycled holders whose WebView
            // was configured before.
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            val webSettings = webView.settings
            // Compatibility mode lets a page load some insecure subresources. JavaScript is
            // enabled for any script inside the bound content.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webSettings.javaScriptEnabled = true
            // A wide viewport together with overview mode lays the page out to fit the view's
            // width, and all zooming is switched off.
            webSettings.useWideViewPort = true
            webSettings.builtInZoomControls = false
            webSettings.setSupportZoom(false)
            webSettings.displayZoomControls = false
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webSettings.loadWithOverviewMode = true
            val htmlStr =
                "<html><head><style></style></head><body style='margin:0;padding:0'>$content</body></html>"
            // With a null base URL, relative links or image paths in the content have no page
            // address to resolve against.
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null)
        }
    }

    class ChapterContentWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Measuring with UNSPECIFIED for both specs lets the view work out the size its
            // finished content wants.
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view?.measure(w, h)
        }
    }

}
