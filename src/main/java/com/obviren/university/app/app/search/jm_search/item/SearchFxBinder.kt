/*
 * Shows one search result as a RecyclerView row with a rounded cover image and an HTML title, and
 * opens the result's url in WebActivity when the row is tapped. The multitype adapter calls
 * onCreateViewHolder once per holder to inflate the row and find its views, then calls
 * onBindViewHolder for each item, which passes the bean to the holder's bindData.
 */
package com.obviren.university.app.app.search.jm_search.item

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.jm_search.bean.JMSearchFxBean
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class SearchFxBinder : ItemViewBinder<JMSearchFxBean, SearchFxBinder.SearchFxViewHolder>() {
    override fun onBindViewHolder(holder: SearchFxViewHolder, item: JMSearchFxBean) {
        holder.bindData(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchFxViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        val view = inflater.inflate(R.layout.item_search_fx_vh, parent, false)
        return SearchFxViewHolder(view)
    }

    class SearchFxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context = itemView.context
        /**
         * The views are looked up once per holder, so rebinding a recycled row only changes their
         * content.
         */
        var cover: MyConrnersNiceImageView = itemView.findViewById(R.id.item_search_fx_img)
        var title: TextView = itemView.findViewById(R.id.item_search_fx_title)

        @SuppressLint("SetTextI18n")
        fun bindData(item: JMSearchFxBean, i: Int) {
            cover.setImageUrlConrners(item.coverUrl, R.mipmap.icon_default_hor_item_place)
            // The title is parsed as HTML, so markup in it renders as styled text instead of
            // showing its tags.
            title.text = Html.fromHtml(item.title)
            itemView.setOnClickListener {
                // Opens the item's url in the web page
                with(ViewExtensions) {
                    ActivityLauncher.startActivity(context, WebActivity::class.java, arrayOf(ZDActivity.key1 to item.url))
                }
            }
        }
    }
}
