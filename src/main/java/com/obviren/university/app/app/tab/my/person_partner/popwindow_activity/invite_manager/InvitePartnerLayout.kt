/*
 * Builds the content of a state view by inflating activity_invite_partner_hj inside a vertical
 * layout and binding its child views into public fields. The owning screen fills and wires these
 * fields after BaseStateView has created the content.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_manager

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class InvitePartnerLayout<T>:BaseStateView<T>(){
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {

        verticalLayout {
            // The fields are set only inside this include block, so reading any of them before
            // createContentView has run throws UninitializedPropertyAccessException.
            include<View>(R.layout.activity_invite_partner_hj) {
                photoImg = find(R.id.activity_invite_partner_hj_photo)
                nameTv = find(R.id.activity_invite_partner_hj_name)
                codeSubTv = find(R.id.activity_invite_partner_hj_grade)
                erwImg = find(R.id.activity_invite_partner_hj_erw)
                reLayout = find(R.id.activity_invite_partner_hj_relayout)
                backImg = find(R.id.activity_invite_partner_hj_back)
                shareTv = find(R.id.activity_invite_partner_hj_share)
                toolbar = find(R.id.activity_invite_partner_hj_toolbar)
                // jietuLayout and reLayout are separate containers; a screen that captures a
                // poster must choose which one to snapshot.
                jietuLayout = find(R.id.activity_invite_partner_hj_jietu)
                bgImg = find(R.id.activity_invite_partner_hj_bg)
            }
        }
    }

    /**
     * MyImageView is used as it stands; the other fields are plain Android widgets whose types
     * must match the XML, or find fails with a cast error.
     */
    lateinit var photoImg: MyImageView
    lateinit var nameTv: TextView
    lateinit var codeSubTv: TextView
    lateinit var erwImg: ImageView
    lateinit var reLayout: FrameLayout
    lateinit var jietuLayout: LinearLayout
    lateinit var backImg: ImageView
    lateinit var shareTv: ImageView
    lateinit var toolbar: RelativeLayout
    lateinit var bgImg: ImageView
}
