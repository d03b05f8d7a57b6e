/*
 * Renders a teacher as a list row for a MultiType adapter. onCreateViewHolder inflates the row,
 * TeacherViewHolder caches its child views, and onBindViewHolder hands each TeachersBean to bind.
 * bind fills the name, optional title, intro and avatar, hides the course view, adds bottom
 * padding to the last row, and wires a tap that opens HomeTypeActivity for the teacher.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean
import com.obviren.university.app.app.tab.home.type_region.region.HomeTypeActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

class TeacherItemBinder : ItemViewBinder<TeachersBean, TeacherItemBinder.TeacherViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) : TeacherViewHolder {
        var view = inflater.inflate(R.layout.item_home_teacher_adapter, parent, false)
        return TeacherViewHolder(view)
    }

    /**
     * layoutPosition is forwarded, but bind never reads it. Last-row detection relies on the
     * bean's own id and teachersSize instead.
     */
    override fun onBindViewHolder(holder: TeacherViewHolder, item: TeachersBean) {
        holder.bind(item, holder.layoutPosition)
    }

    class TeacherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.item_home_teacher_adapter_name) as TextView
        var subtitle: TextView = itemView.findViewById(R.id.item_home_teacher_adapter_subtitle) as TextView
        var subtitleLayout: LinearLayout = itemView.findViewById(R.id.item_home_teacher_adapter_subtitle_layout) as LinearLayout
        var course: TextView = itemView.findViewById(R.id.item_home_teacher_adapter_course) as TextView
        var intro: TextView = itemView.findViewById(R.id.item_home_teacher_adapter_jj) as TextView
        var avatar: MyImageView = itemView.findViewById(R.id.item_home_teacher_adapter_img) as MyImageView

        fun bind(bean: TeachersBean, position: Int) {
            val ctx: Context = itemView.context

            // Padding is cleared first because holders are recycled. Without the reset, a row that
            // was once last would keep its 12dp.
            itemView.bottomPadding = 0
            // the last teacher of the list gets extra spacing
            if (bean.id + 1 == bean.teachersSize) {
                itemView.bottomPadding = ctx.dip(12)
            }

            name.text = bean.name

            // An empty title hides the whole subtitle layout instead of showing a blank line.
            if (bean.title.isNotEmpty()) {
                subtitleLayout.visibility = View.VISIBLE
                subtitle.text = bean.title
            } else {
                subtitleLayout.visibility = View.GONE
            }

            // The course view is hidden for every row, whatever the bean holds.
            course.visibility = View.GONE

            intro.text = bean.intro
            avatar.setImageURI(bean.avatar, true, false, R.mipmap.icon_default_photo_place)

            itemView.setOnClickListener {
                ActivityLauncher.startActivity(
                    ctx,
                    HomeTypeActivity::class.java,
                    arrayOf(ZDActivity.key2 to bean.teacherId)
                )
            }


        }
    }
}
