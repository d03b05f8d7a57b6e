/*
 * Builds the view tree for NewHandDialog. A vertical wrapper inflates dialog_home_new_hand and
 * stores its close image, go text, list and content layout in lateinit fields. Those fields stay
 * unset until createView runs, and any read before that throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NewHandViewFactory  : AnkoComponent<NewHandDialog> {

    lateinit var btNo: ImageView
    lateinit var btGo: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var contentLayout: LinearLayout

    override fun createView(ui: AnkoContext<NewHandDialog>) = with(ui) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            // The layout is inflated against the wrapper but not attached, so its layout params
            // resolve against this LinearLayout. It is then added once, explicitly, by addView
            // below.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_home_new_hand, this, false)
            btNo = view.findViewById(R.id.dialog_home_new_hand_close)
            btGo = view.findViewById(R.id.dialog_home_new_hand_go)
            recyclerView = view.findViewById(R.id.dialog_home_new_hand_content_recyclerview)
            contentLayout = view.findViewById(R.id.dialog_home_new_hand_content_layout)

            addView(view)
        }
    }
}
