/*
 * Builds the content view for PosterDialog. It inflates the full poster layout, wraps it in a
 * LinearLayout and keeps references to its child views in lateinit fields. It then registers the
 * wrapper with the Anko context. The fields hold values only after createView has run, and
 * PosterDialog reads clickLayout and img right after calling it.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

class BaseView : AnkoComponent<PosterDialog> {

    /**
     * Like every lateinit field here, reading this before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reLayout: LinearLayout

    lateinit var clickLayout: LinearLayout

    lateinit var closeImg: ImageView

    lateinit var saveTv: TextView

    lateinit var weixinLayout:LinearLayout

    lateinit var weixinFrind:LinearLayout

    lateinit var img:ImageView

    override fun createView(ui: AnkoContext<PosterDialog>): LinearLayout = with(ui) {
        val viewA = _LinearLayout(ui.ctx)

        val mInflater =
                viewA.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing viewA as parent with attachToRoot false gives the inflated views layout params
        // from viewA. The call returns the inflated root itself, so the lookups below search that
        // tree and addView attaches it afterwards.
        val view = mInflater.inflate(
                                        R.layout.activity_poster_invite_full
                                        ,viewA
                                        ,false)

        reLayout = view.findViewById(R.id.activity_invite_poster_layout_new)

        clickLayout = view.findViewById(R.id.activity_invite_poster_layout_onClick_new)

        closeImg = view.findViewById(R.id.activity_invite_poster_close_new)

        saveTv = view.findViewById(R.id.activity_invite_poster_save_pic_new)

        weixinLayout = view.findViewById(R.id.activity_invite_poster_weixin_new)

        weixinFrind = view.findViewById(R.id.activity_invite_poster_weixin_frind_new)

        img = view.findViewById(R.id.activity_invite_poster_relayout_new_img)

        viewA.addView(view)

        // Records viewA as the context's view; the returned view becomes the dialog's content.
        AnkoInternals.addView(ui, viewA)

        return viewA

    }
}
