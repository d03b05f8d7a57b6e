/*
 * Supplies the view hierarchy for InviteShareVIPDialog: createView inflates the share dialog
 * layout into a vertical layout and binds its child views to lateinit fields. The dialog calls
 * createView from onCreate and then writes into vipBg, gassImg, erwImg and cardIdTv, so createView
 * must run before any of those fields is touched.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.dialog

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.verticalLayout

class InviteShareDialogUi:AnkoComponent<InviteShareVIPDialog> {
    lateinit var closeImg: ImageView
    lateinit var saveTv: LinearLayout
    lateinit var erwImg: ImageView
    lateinit var reLayout: RelativeLayout
    lateinit var gassImg: ImageView
    lateinit var wxLayout: LinearLayout
    lateinit var qqLayout: LinearLayout
    lateinit var cardIdTv: TextView
    lateinit var vipBg: MyImageView
    override fun createView(ui: AnkoContext<InviteShareVIPDialog>): LinearLayout {
        // The with block returns the value of verticalLayout, so view here is the outer container
        // holding the inflated layout, not the inflated layout itself.
        val view = with(ui) {
            verticalLayout {
                // attachToRoot is false so that the addView at the end of this block adds the
                // inflated tree exactly once.
                val view = LayoutInflater.from(ui.ctx).inflate(R.layout.activity_poster_invite_share_dialog_vip, this@verticalLayout, false)
                gassImg = view.findViewById<ImageView>(R.id.activity_share_dialog_vip_gass)
                closeImg = view.findViewById<ImageView>(R.id.activity_share_dialog_vip_back)
                saveTv = view.findViewById<LinearLayout>(R.id.activity_share_dialog_vip_down)
                erwImg = view.findViewById<ImageView>(R.id.activity_poster_share_vip_bitmap_erw)
                reLayout = view.findViewById<RelativeLayout>(R.id.activity_poster_share_bitmap_relayout)
                wxLayout = view.findViewById<LinearLayout>(R.id.activity_share_dialog_vip_weixin)
                qqLayout = view.findViewById<LinearLayout>(R.id.activity_share_dialog_vip_qq)
                cardIdTv = view.findViewById<TextView>(R.id.activity_poster_share_vip_card_id)
                vipBg = view.findViewById<MyImageView>(R.id.activity_poster_share_bitmap_vip_bg)
                this@verticalLayout.addView(view)
            }
        }
        return view
    }
}
