/*
 * Binds a fixed multi-line note into the text view of each row and widens the gap between its
 * lines by putting a tall 1px-wide image span at the start of every line after a break.
 * onCreateViewHolder inflates the row, onBindViewHolder calls bind, and bind passes the text to
 * applyNoteText, which adds the spacing.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import me.drakeet.multitype.ItemViewBinder

class EvaluationNoteAdapter : ItemViewBinder<String, EvaluationNoteAdapter.EvaluationNoteViewHolder>() {
    override fun onBindViewHolder(holder: EvaluationNoteViewHolder, item: String) =
        holder.bind(item, holder.layoutPosition)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = EvaluationNoteViewHolder(
        inflater.inflate(
            com.obviren.university.app.R.layout.item_adapter_evaluation_note,
            parent,
            false
        )
    )

    class EvaluationNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var noteView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_note_tvTest)

        fun bind(bean: String, i: Int) {
            val ctx = itemView.context
            val noteText =
                "*评测在宝宝情绪稳定时，在舒适的环境中进行\n*评测中不要催促,干扰宝宝的动作反应\n*遇到宝宝完成不好时，可以耐心多次尝试，但要避免连续重复，造成宝宝抵触\n*如果宝宝表现很棒，题量会动态调整，所以可能持续时间较长，可以暂停休息，分次完成测评"
            applyNoteText(ctx, noteView, noteText, 5, 0)
        }

        fun applyNoteText(
            context: Context,
            tv: TextView,
            content: String,
            lines: Int,
            linesMove: Int
        ) {
            // Text with no break gets no spans, so it is set as plain text and no drawable is
            // loaded.
            if (!content.contains("\n")) {
                tv.text = content
                return
            }
            // Each break gains a following "\r", so every new line begins with a character the
            // image span can cover; "a\nb" becomes "a\n\rb" with its first cursor at 1.
            val mContent = content.replace("\n", "\n\r")
            var cursor = mContent.indexOf("\n\r")
            val cursorList = ArrayList<Int>()
            cursorList.add(cursor)
            // The first match is already in the list and cannot be -1 here, since a break exists;
            // each later search starts two past the last match to skip the pair, so for "a\nb\nc"
            // the list ends as [1, 4].
            while (cursor != -1) {
                cursor = mContent.indexOf("\n\r", cursor + 2)
                if (cursor != -1) {
                    cursorList.add(cursor)
                }
            }

            // A 1px-wide image span on each "\r" after a line break adds extra spacing between paragraphs
            val lineSpace = tv.lineHeight * 1f
            val span = SpannableString(mContent)
            val imgDraw: Drawable? = ContextCompat.getDrawable(context, com.obviren.university.app.R.drawable.bg_textview)
            val density = context.resources.displayMetrics.density
            imgDraw?.setBounds(0, 0, 1, ((lineSpace - density * linesMove) / 1.2 + density * (lines - linesMove)).toInt())
            for (i in cursorList.indices) {
                // One drawable with these bounds is shared by every span, and the range cursor+1
                // to cursor+2 covers exactly the "\r" after each break.
                val img = ImageSpan(imgDraw!!)
                span.setSpan(img, cursorList[i] + 1, cursorList[i] + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            tv.text = span
        }
    }
}
