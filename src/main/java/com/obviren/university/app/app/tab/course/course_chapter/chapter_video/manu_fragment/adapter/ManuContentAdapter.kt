/*
 * Renders a MaunContentBean as a WebView row in a multitype list. onCreateViewHolder inflates
 * item_adapter_manu_content into a ManuContentHolder. onBindViewHolder passes each item to
 * loadContent, which reapplies the WebView settings and loads the item's content inside a bare
 * HTML page.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.MaunContentBean
import me.drakeet.multitype.ItemViewBinder

class ManuContentAdapter : ItemViewBinder<MaunContentBean, ManuContentAdapter.ManuContentHolder>(){

    override fun onBindViewHolder(holder: ManuContentHolder, item: MaunContentBean) {
        holder.loadContent(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ManuContentHolder {
        val rootView = inflater.inflate(R.layout.item_adapter_manu_content , parent , false)
        return ManuContentHolder(rootView)
    }

    class ManuContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        var webView = itemView.findViewById<WebView>(R.id.item_adapter_manu_content_webview)

        fun loadContent(item: MaunContentBean){
            val context = itemView.context
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            val webSetting = webView.settings
            // mixedContentMode exists only from API 21, hence the LOLLIPOP guard.
            // COMPATIBILITY_MODE is the platform's middle setting between always and never
            // allowing insecure subresources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webSetting.javaScriptEnabled = true
            webSetting.useWideViewPort = true
            webSetting.builtInZoomControls = false
            webSetting.setSupportZoom(false)
            webSetting.displayZoomControls = false
            webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webSetting.loadWithOverviewMode = true
            // item.content goes into the body as raw markup, not as escaped text. The style block
            // is empty, so all styling must come from the content itself.
            val html = "<html><head><style></style></head><body>" + item.content + "</body></html>"
            // With a null base URL the page loads as about:blank, so relative links in the content
            // have nothing to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }

    }

}
