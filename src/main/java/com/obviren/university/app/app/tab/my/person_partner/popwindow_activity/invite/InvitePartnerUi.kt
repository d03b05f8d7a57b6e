/*
 * Builds the invite screen's content from one XML layout wrapped in a vertical layout. It keeps
 * that layout's child views as fields so the activity can fill them and attach listeners. The
 * activity switches the screen between loading, content and default states through the
 * BaseStateView methods it calls on this object.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite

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

class InvitePartnerUi<T> : BaseStateView<T>() {
    lateinit var erwImg: ImageView
    //头像
    lateinit var photoImg: MyImageView
    lateinit var nameTv: TextView
    lateinit var codeSubTv: TextView
    lateinit var shareTv: ImageView
    lateinit var reLayout: FrameLayout
    lateinit var backImg: ImageView
    lateinit var bgImg: ImageView
    lateinit var toolbar: RelativeLayout
    /**
     * Every lateinit field above is assigned only inside this include block, so reading any of
     * them before createContentView runs throws UninitializedPropertyAccessException. Each find
     * looks up an id inside the included layout.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                include<View>(R.layout.activity_invite_partner_hj) {
                    photoImg = find(R.id.activity_invite_partner_hj_photo)
                    nameTv = find(R.id.activity_invite_partner_hj_name)
                    codeSubTv = find(R.id.activity_invite_partner_hj_grade)
                    erwImg = find(R.id.activity_invite_partner_hj_erw)
                    reLayout = find(R.id.activity_invite_partner_hj_relayout)
                    bgImg = find(R.id.activity_invite_partner_hj_bg)
                    toolbar = find(R.id.activity_invite_partner_hj_toolbar)
                    backImg = find(R.id.activity_invite_partner_hj_back)
                    shareTv = find(R.id.activity_invite_partner_hj_share)
                }
            }

        }

    }
}
