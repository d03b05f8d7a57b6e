/*
 * Binds one teacher card inside the horizontal teacher strip that TeacherListBinder builds:
 * createViewHolder returns a NewTeacherViewHolder for any item, and bind fills the name, avatar,
 * margins and click from a TeachersBean. Views are looked up with findViewById on each bind rather
 * than cached. The layout params are rebuilt each time, so a recycled card carries no earlier
 * margins. A tap opens HomeTypeActivity for that teacher.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean
import com.obviren.university.app.app.tab.home.type_region.region.HomeTypeActivity
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.zd.university.library.ScreenUtil
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

class NewTeacherBinder : DiffItemDelegate() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?,
        item: Any
    ): DiffViewHolder<*> {
        return NewTeacherViewHolder(inflater, group)
    }

    private inner class NewTeacherViewHolder(inflater: LayoutInflater, group: ViewGroup?) :
        DiffViewHolder<TeachersBean>(inflater, group, R.layout.item_home_teacher_new_adapter) {

        override fun bind(
            bean: TeachersBean,
            selected: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            val ctx: Context = itemView.context

            // Name and title are joined with a middle dot, so name "A" and title "B" give "A·B".
            // An empty title leaves a trailing dot.
            itemView.findViewById<TextView>(R.id.homeTeacherName).text = bean.name + "·" +
                    bean.title

            itemView.findViewById<MyConrnersNiceImageView>(R.id.homeTeacherNewImg).setImageUrlConrners(
                bean.avatar,
                R.mipmap.icon_default_detail_teach_place
            )

            // Every card gets a 10dp right margin. Only position 0 gets a 15dp left margin, and
            // because the params are new on each bind, every other position gets 0 left margin.
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            params.rightMargin = ScreenUtil.dpToPx(10f)
            if (position == 0) {
                params.leftMargin = ScreenUtil.dpToPx(15f)
            }
            itemView.findViewById<ConstraintLayout>(R.id.homeTeacherNewVhLayout).layoutParams = params

            // The tap passes teacherId under ZDActivity.key2.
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
