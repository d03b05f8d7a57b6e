/*
 * Binder for WelcomeListData rows in a multitype RecyclerView list: onCreateViewHolder inflates
 * each row from item_family_welcome_list, and onBindViewHolder hands the item to the holder's
 * bind.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import me.drakeet.multitype.ItemViewBinder

class WelcomeListAdapter : ItemViewBinder<WelcomeListData, WelcomeListAdapter.WelcomeListViewHolder>() {

    class WelcomeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context: Context? = null

        init {
            // The context is taken from the inflated row when the holder is built.
            context = itemView.context
        }

        fun bind(bean: WelcomeListData) {
        }
    }

    override fun onBindViewHolder(holder: WelcomeListViewHolder, item: WelcomeListData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WelcomeListViewHolder {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches rows itself.
        val view = inflater.inflate(R.layout.item_family_welcome_list, parent, false)
        return WelcomeListViewHolder(view)
    }

}
