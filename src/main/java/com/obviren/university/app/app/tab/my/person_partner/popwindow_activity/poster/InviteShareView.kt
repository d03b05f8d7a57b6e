/*
 * Builds the content view for InviteShareDialog. It inflates the share layout into a LinearLayout
 * wrapper and stores the bitmap image, the blurred background, the close button and the save and
 * share entries in lateinit fields. All fields are assigned in createView, which must run before
 * any of them are read.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.poster

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

class InviteShareView : AnkoComponent<InviteShareDialog> {

    /**
     * InviteShareDialog passes the shared bitmap here through setImageBitmapConrners.
     */
    lateinit var img: MyImageView

    /**
     * Target that InviteShareDialog's background blur writes its result into.
     */
    lateinit var gassImg:ImageView

    lateinit var closeImg:ImageView

    lateinit var saveTv: LinearLayout

    lateinit var wxLayout: LinearLayout

    lateinit var wxFLayout: LinearLayout

    lateinit var qqLayout: LinearLayout

    lateinit var qzoenLayout: LinearLayout

    override fun createView(ui: AnkoContext<InviteShareDialog>): LinearLayout = with(ui) {
        val viewA = _LinearLayout(ui.ctx)

        val mInflater =
                viewA.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot false returns the inflated root, so findViewById searches that tree. The
        // root is attached to viewA just after the lookups.
        val view = mInflater.inflate(R.layout.activity_poster_invite_share_full
                                            , viewA
                                            ,false)
        img = view.findViewById(R.id.activity_poster_share_bitmap_img)
        gassImg = view.findViewById(R.id.activity_poster_share_gass_img)
        closeImg = view.findViewById(R.id.activity_poster_share_back_img)
        saveTv = view.findViewById(R.id.activity_poster_share_down_layout)
        wxLayout = view.findViewById(R.id.activity_poster_share_wx_layout)
        wxFLayout = view.findViewById(R.id.activity_poster_share_wxfirend_layout)
        qqLayout = view.findViewById(R.id.activity_poster_share_qq_layout)
        qzoenLayout = view.findViewById(R.id.activity_poster_share_qzeon_layout)

        viewA.addView(view)

        // Registers viewA with the Anko context as the view that createView hands back to the
        // dialog.
        AnkoInternals.addView(ui, viewA)

        return viewA

    }

}
