/*
 * Renders one feedback entry per list row: four text fields and a horizontal strip of rounded
 * thumbnail images, one for each URL in the entry. The delegate creates the same view holder for
 * every item, whatever data is passed in. The holder rebuilds the image strip from scratch on each
 * bind.
 */
package com.obviren.university.app.app.tab.my.person_feedback.feedback_list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.MyImageView

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.dip

class FeedBackListAdapterDelegate(var disposables: CompositeDisposable) : DiffItemDelegate() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, data: Any): DiffViewHolder<out Any> {
        return FeedBackItemViewHolder(inflater, parent)
    }

    /**
     * Looks up its views once, when it is built from item_not_feedback_vh. After that, bind only
     * writes to them.
     */
    private inner class FeedBackItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<FeedBackListData>(inflater, parent, R.layout.item_not_feedback_vh) {
        var createdAtTv = itemView.findViewById<TextView>(R.id.item_not_feedback_vh_created_at_tv)
        var createdAtDescTv = itemView.findViewById<TextView>(R.id.item_not_feedback_vh_created_at_desc)
        var replyTimeTv = itemView.findViewById<TextView>(R.id.item_not_feedback_vh_reply_time_tv)
        var feedbackContentTv = itemView.findViewById<TextView>(R.id.item_not_feedback_vh_feedback_content_tv)
        var feedbackContentImgLayout = itemView.findViewById<LinearLayout>(R.id.item_not_feedback_vh_feedback_content_img_layout)
        override fun bind(data: FeedBackListData, isUsed: Boolean, ctx: Context, payloads: Any?, position: Int) {
            // apply makes the item's Context the receiver. That supplies Anko's dip() conversion
            // and the Context passed to MyImageView.
            itemView.context.apply {
                createdAtTv.text=data.replyTime
                createdAtDescTv.text=data.replyContent
                replyTimeTv.text=data.createdAt
                feedbackContentTv.text=data.desc
                // Rows are reused, so earlier thumbnails are cleared first. Without this, each
                // rebind would add to the previous images. An empty imgUrl leaves the strip empty.
                feedbackContentImgLayout.removeAllViews()
                for (index in  0 until data.imgUrl.size){
                    // Each thumbnail is a 64dp square, and every image but the first gets a 13dp
                    // left gap. Three images therefore span 3×64 + 2×13 = 218dp.
                    val layoutlp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(dip(64), dip(64))
                    if (index!=0){
                        layoutlp.leftMargin = dip(13)
                    }

                    feedbackContentImgLayout.addView(MyImageView(this).apply {
                        this.layoutParams = layoutlp
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        this.setImageURLRoundZD(data.imgUrl[index], R.mipmap.icon_default_big_place, 7)
                    })
                }

            }

        }
    }
}
