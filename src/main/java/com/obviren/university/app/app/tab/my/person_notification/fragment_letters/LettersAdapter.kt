package com.obviren.university.app.app.tab.my.person_notification.fragment_letters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.ScreenUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_notification.JMLettersChatBean
import com.obviren.university.app.util.badge.QBadgeView
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.formatTime
import io.reactivex.disposables.CompositeDisposable

class LettersAdapter(var disposables: CompositeDisposable): DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return LettersViewHolder(inflater,group)
    }

    private inner class LettersViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<JMLettersChatBean>(inflater, group, R.layout.item_not_course_vh) {
        var badge: QBadgeView? = null
        var titleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_title)
        var subtitleView = itemView.findViewById<TextView>(R.id.item_not_course_vh_subtitle)
        var timeView = itemView.findViewById<TextView>(R.id.item_not_course_vh_time)
        var redView = itemView.findViewById<TextView>(R.id.item_not_course_vh_red)
        var badgeLayout = itemView.findViewById<LinearLayout>(R.id.item_not_content_vh_badlayout)


        override fun bind(item: JMLettersChatBean, isSelect: Boolean, context: Context, allData: Any?, more: Int) {
            titleView.text = item.receiverName
            subtitleView.text = item.content
            var time = formatTime(java.lang.Long.parseLong("${item.createdAt}000"))
            timeView.text = time
            redView.visibility = View.GONE
            if (item.unread == 0) {
                badge?.hide(false)
            }else{
                if (badge == null){
                    badge = QBadgeView(context).bindTarget(badgeLayout).setBadgeNumber(item.unread).setShowShadow(false).setGravityOffset(ScreenUtil.instance.dpToPx(18F).toFloat(),ScreenUtil.instance.dpToPx(2F).toFloat(),false).setBadgePadding(3F, true).setBadgeTextSize(10F, true).setBadgeTextColor(Color.WHITE).setBadgeBackgroundColor(context.resources.getColor(R.color.color_red))
                }else{
                    badge?.setBadgeNumber(item.unread)
                }
            }

        }
    }
}
