/*
 * Builds the screen's content by inflating one XML layout into a vertical LinearLayout and keeping
 * its child views in public properties. BaseStateView calls createContentView, and that call is
 * the only place the lateinit fields get assigned. Reading any of them before then throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.verticalLayout

/**
 * T is passed through to BaseStateView, and nothing in this class uses it.
 */
class InviteFriendLayout<T> : BaseStateView<T>() {
    lateinit var photoImg: MyImageView
    lateinit var nameTv: TextView
    lateinit var erwImg: ImageView
    lateinit var toolbar: RelativeLayout
    lateinit var backImg: ImageView
    lateinit var shareTv: ImageView
    lateinit var reLayout: LinearLayout
    override fun createContentView(ctx: Context): LinearLayout {
        val rootView = ctx.verticalLayout {
            // The inflater comes from the context of the LinearLayout being built, so the inflated
            // views share its context.
            val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing attachToRoot false lets this parent supply layout params without attaching
            // the view. The explicit addView below then adds it exactly once.
            val convertView = inflater.inflate(R.layout.activity_invite_partner_firend, this, false)
            photoImg = convertView.findViewById(R.id.activity_invite_firend_photo)
            nameTv = convertView.findViewById(R.id.activity_invite_firend_name)
            erwImg = convertView.findViewById(R.id.activity_invite_firend_erw)
            toolbar = convertView.findViewById(R.id.activity_invite_firend_toolbar)
            backImg = convertView.findViewById(R.id.activity_invite_firend_back)
            shareTv = convertView.findViewById(R.id.activity_invite_firend_share)
            reLayout = convertView.findViewById(R.id.activity_invite_firend_relayout)
            // convertView only appears on screen once this call runs. The lookups above work
            // before it because findViewById searches the detached tree.
            AnkoInternals.addView(this, convertView)
        }
        return rootView
    }
}
