/*
 * Binds ranked course rows in a multitype list. onBindViewHolder passes the holder's layout
 * position to bind, which chooses a rank icon for the title. It also fills the popularity, teacher
 * and course-type fields, loads a rounded cover and shows or hides a tag badge. A tap on the row
 * opens CourseDetailsActivity for that course. setTitleWithIcon builds the title by putting an
 * image span in front of the text.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import me.drakeet.multitype.ItemViewBinder

class WelcomeListTopAdapter : ItemViewBinder<WelcomeListTopBean, WelcomeListTopAdapter.WelcomeListTopViewHolder>() {

    class WelcomeListTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.item_home_bottom_type_title)
        var coverImage: MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_bottom_type_img)
        var tagView: TextView = itemView.findViewById(R.id.item_home_bottom_type_biao)
        var hotView: TextView = itemView.findViewById(R.id.item_home_bottom_type_totay_total)
        var typeIcon: ImageView = itemView.findViewById(R.id.item_home_bottom_type_right_img)

        var teacherNameView = itemView.findViewById<TextView>(R.id.item_home_bottom_type_tname)
        var teacherTitleView = itemView.findViewById<TextView>(R.id.item_home_bottom_type_ttitle)
        /**
         * Set from the row view in init and used both for the rank icons and for starting the
         * details activity.
         */
        var context: Context? = null

        init {
            context = itemView.context
        }

        /**
         * The course id is passed as the extra under ZDActivity.key1.
         */
        private fun onItemClick(holder: WelcomeListTopViewHolder, bean: WelcomeListTopBean, view: View) {
            ActivityLauncher.startActivity(holder.context!!, CourseDetailsActivity::class.java,
                arrayOf(ZDActivity.key1 to bean.courseId))
        }


        fun bind(bean: WelcomeListTopBean, position: Int) {
            // Positions 1 to 3 get a rank icon before the title; for example position 2 uses
            // icon_family_welcome_list_two, while position 0 or 4 shows the plain title.
            when (position) {
                1 -> {
                    setTitleWithIcon(context, titleView, bean.title, R.mipmap.icon_family_welcome_list_one)
                }
                2 -> {
                    setTitleWithIcon(context, titleView, bean.title, R.mipmap.icon_family_welcome_list_two)
                }
                3 -> {
                    setTitleWithIcon(context, titleView, bean.title, R.mipmap.icon_family_welcome_list_three)
                }
                else -> {
                    titleView.text = bean.title
                }
            }
            // The label is prefixed to the number, so hot = 120 gives the prefix followed by
            // "120".
            hotView.text = "热度" + bean.hot

            teacherNameView.text = bean.teacherName
            teacherTitleView.text = bean.teacherTitle
            // Types 1, 2 and 3 map to the audio, media and video icons; any other value leaves the
            // icon's current image as it is.
            when (bean.courseType) {
                1 -> {
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_audio)
                }
                2 -> {
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_media)
                }
                3 -> {
                    typeIcon.setImageResource(R.mipmap.icon_home_course_type_video)
                }
            }
            coverImage.setImageUrlConrners(bean.masterImgUrl, R.mipmap.icon_default_hor_item_place)

            // An empty tag hides the badge. Only the exact, case-sensitive "VIP" gets brown text
            // on the VIP background, and any other tag gets white text on the default background.
            if (bean.tagName.isNotEmpty()) {
                if (bean.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_brown_76)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    ViewExtensions.setTextColorRes(tagView, R.color.color_white)
                    tagView.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tagView.visibility = View.VISIBLE
                tagView.text = bean.tagName
            } else {
                tagView.visibility = View.GONE
            }

            // The listener is replaced on every bind, so a recycled row opens the course it
            // currently shows.
            itemView.setOnClickListener { view ->
                onItemClick(holder = this@WelcomeListTopViewHolder, bean = bean, view = view)
            }

        }


        /**
         * The four-character "logo" placeholder is fully covered by the ImageSpan (span 0 to 4),
         * so the icon is drawn in place of those characters. A space and the title follow it. The
         * drawable needs bounds set to its intrinsic size because an ImageSpan draws within the
         * drawable's bounds. A null context leaves the drawable null and makes the !! throw.
         */
        fun setTitleWithIcon(context: Context?, text: TextView?, title: String?, iconResId: Int, verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM) {
            val logo = SpannableString("logo")
            val drawable = context?.getResources()?.getDrawable(iconResId)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable!!, verticalAlignment)
            logo.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The text is cleared before appending so that rebinding a recycled row does not stack
            // icons and titles.
            text?.text = ""
            text?.append(logo)
            text?.append(" " + title)
        }
    }

    override fun onBindViewHolder(holder: WelcomeListTopViewHolder, item: WelcomeListTopBean) {
        // The rank comes from the holder's layout position, not from the bean's sort field.
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WelcomeListTopViewHolder {
        // The row is inflated with its parent's layout params and is not attached, because
        // RecyclerView adds it itself.
        val view = inflater.inflate(R.layout.item_home_bottom_course_type_adapter, parent, false)
        return WelcomeListTopViewHolder(view)
    }

}
