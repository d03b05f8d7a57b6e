/*
 * Binds a plain String as a section heading. The multitype library inflates
 * activity_home_type_region_title for each holder, and every bind writes the string into its
 * single TextView.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import me.drakeet.multitype.ItemViewBinder

class HomeTitleDelegate : ItemViewBinder<String, HomeTitleDelegate.TitleViewHolder>() {

    override fun onBindViewHolder(holder: TitleViewHolder, item: String) {
        var position: Int = holder.layoutPosition
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val root = inflater.inflate(R.layout.activity_home_type_region_title, parent, false)
        return TitleViewHolder(root)
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView

        init {
            // Looked up once per holder, so rebinding a recycled row only changes its text.
            title = itemView.findViewById(R.id.activity_home_type_region_title_tv)
        }

        fun bind(bean: String, position: Int) {
            val context = this.itemView.context
            // The string is shown exactly as given; an empty string leaves the heading blank.
            title.setText(bean)
        }
    }
}
