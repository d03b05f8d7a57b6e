/*
 * Renders each VideoChapterPlay item as a fixed-width chapter card in a horizontal row. The
 * delegate builds one holder per item, and the holder's bind fills the card: width and margins, a
 * "sort|title" label, an optional tag badge, the cover image and a highlight for the chapter that
 * is playing. Every branch that shows a view also has a matching branch that hides it or resets
 * its colour, so a reused holder keeps no look from the item it showed before.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import org.jetbrains.anko.dimen
import org.jetbrains.anko.textColorResource

class ChapterManuItemBinder : DiffItemDelegate(){

    /**
     * The item is ignored: every item gets the same holder type and the same layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> {
        return ChapterManuHolder(inflater, group)
    }

    private inner class ChapterManuHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<VideoChapterPlay>(inflater, group, R.layout.item_adapter_manu_chapter){

        var title: TextView = itemView.findViewById<TextView>(R.id.item_adapter_manu_chapter_title)
        var image = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_adapter_manu_chapter_img)
        var tag = itemView.findViewById<TextView>(R.id.item_adapter_manu_chapter_tag)
        var layout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.item_adapter_manu_chapter_layout)
        var playIcon: ImageView = itemView.findViewById<ImageView>(R.id.item_adapter_manu_chapter_isplay)

        override fun bind(bean: VideoChapterPlay, flag: Boolean, context: Context, payload: Any?, position: Int) {
            // A new params object is built on every bind, so only position 0 gets the extra left
            // margin. Any other position starts with a zero left margin even if this holder was
            // used for position 0 before.
            val params = LinearLayout.LayoutParams(context.dimen(R.dimen.dp_135), ViewGroup.LayoutParams.WRAP_CONTENT)
            params.rightMargin = context.dimen(R.dimen.dp_13)
            if(position == 0) params.leftMargin = context.dimen(R.dimen.dp_15)
            layout.layoutParams = params

            // For example, sort 3 and title "Intro" give "3|Intro".
            title.text = bean.sort.toString() + "|" + bean.title
            if(bean.tagName.isNotEmpty()){
                // The match is exact and case-sensitive. Any other non-empty tag gets white text
                // on the regular badge background.
                if (bean.tagName == "VIP") {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_brown_76) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) { tag.setTextColorRes(R.color.color_white) }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.text = bean.tagName
                tag.visibility = View.VISIBLE
            }else{
                tag.visibility = View.GONE
            }

            // The placeholder image is passed along with the cover URL.
            image.setImageUrlConrners(bean.coverUrl,R.mipmap.icon_default_hor_item_place)

            // Only the playing chapter shows the play icon and a theme-coloured title. Every other
            // chapter hides the icon and goes back to black.
            if(bean.isPlay){
                playIcon.visibility = View.VISIBLE
                title.textColorResource = R.color.color_theme
            }else{
                playIcon.visibility = View.GONE
                title.textColorResource = R.color.black
            }
        }
    }

}
