/*
 * Builds the customer service screen's content by inflating an XML layout into a vertical Anko
 * container. Three of the inflated views are exposed as lateinit fields so the activity can attach
 * listeners to them. Those fields can only be read after createContentView has run.
 */
package com.obviren.university.app.app.tab.my.person_service

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class CustomerServiceUi<T>: BaseStateView<T>() {
    lateinit var addUrlTv: TextView
    lateinit var addServiceTv: TextView
    lateinit var backImg: ImageView
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The container is passed so the root's XML layout attributes are resolved. Because
            // attachToRoot is false, the view is attached explicitly by addView below.
            val view = inflater.inflate(R.layout.activity_my_costomer_service,this@verticalLayout,false)
            // Each lookup is cast directly, so a missing id or a different view type in the layout
            // fails here, while the view is being created.
            addUrlTv = view.findViewById<View>(R.id.activity_my_costomer_service_add) as TextView
            addServiceTv = view.findViewById<View>(R.id.activity_my_costomer_service_add_service) as TextView
            backImg = view.findViewById<View>(R.id.activity_my_costomer_service_title_back) as ImageView

            addView(view)
            // Replaces the params produced during inflation, so the inflated layout fills the
            // vertical container in both directions.
            view.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        }
    }
}
