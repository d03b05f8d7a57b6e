/*
 * Builds a full-width card image that, once bound, opens BabySexActivity when tapped. createView
 * must run before bindClick, because bindClick reads imageView, which is assigned only while the
 * view is built.
 */
package com.obviren.university.app.app.tab.my.person_baby.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.wrapContent

class AddBabyUi<T> : AnkoComponent<T> {

    /**
     * Assigned inside createView; accessing it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageView: ImageView

    private fun openBabySexActivity(ctx: Context, view: View) {
        ctx.startActivity<BabySexActivity>()
    }

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        linearLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            backgroundColorResource = R.color.white

            imageView = imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.mipmap.icon_my_baby_file_card)
            }.lparams(matchParent, wrapContent) {
                setMargins(dip(12), dip(20), dip(12), 0)
            }
        }
    }

    /**
     * Safe to repeat on each rebind, since setOnClickListener replaces the earlier listener rather
     * than adding a second one.
     */
    fun bindClick(ctx: Context) {
        imageView.setOnClickListener { view ->
            openBabySexActivity(ctx, view)
        }
    }
}
