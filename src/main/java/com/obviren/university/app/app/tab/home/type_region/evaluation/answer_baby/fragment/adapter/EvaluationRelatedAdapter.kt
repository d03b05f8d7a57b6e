/*
 * Binds a row of two tappable layouts, each opening a web page in WebActivity with its own URL and
 * title. The bound BabyInfo item is not read, and onBindViewHolder only installs the click
 * listeners. The listeners are set again on each bind, so a recycled holder keeps responding.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.BabyInfo
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AppConfig

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

class EvaluationRelatedAdapter :
    ItemViewBinder<BabyInfo, EvaluationRelatedAdapter.EvaluationRelatedViewHolder>() {
    override fun onBindViewHolder(holder: EvaluationRelatedViewHolder, item: BabyInfo) {
        holder.bindClicks()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = EvaluationRelatedViewHolder(
        inflater.inflate(
            com.obviren.university.app.R.layout.item_adapter_evaluation_related,
            parent,
            false
        )
    )

    /**
     * Both layouts are looked up once when the holder is created; they respond to taps only after
     * bindClicks has run.
     */
    class EvaluationRelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var introLayout: LinearLayout =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_related_introducationLayout)
        var evalLayout: LinearLayout =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_related_evaluationLayout)

        // The context comes from the row view, so each web page is started from the context that
        // inflated the list.
        fun bindClicks() {
            val ctx = itemView.context
            introLayout.setOnClickListener { openIntroduction(ctx, it) }
            evalLayout.setOnClickListener { openUserReviews(ctx, it) }
        }

        // Starts WebActivity with key1 holding the intro URL from AppConfig and key2 holding the
        // page title; the clicked view is not used.
        private fun openIntroduction(
            ctx: Context,
            vie: View
        ) {
            // Both links go through WebActivity and differ only in the URL under key1 and the
            // page title under key2.
            AnkoInternals.internalStartActivity(
                ctx,
                WebActivity::class.java,
                arrayOf(
                    ZDActivity.key1 to AppConfig.evaluationIntroUrl,
                    ZDActivity.key2 to "评估介绍"
                )
            )
        }

        private fun openUserReviews(
            ctx: Context,
            view: View
        ) {
            // Same launch as openIntroduction, but key1 holds the praise URL from AppConfig and
            // key2 holds this page's own title.
            AnkoInternals.internalStartActivity(
                ctx,
                WebActivity::class.java,
                arrayOf(
                    ZDActivity.key1 to AppConfig.evaluationPraiseUrl,
                    ZDActivity.key2 to "用户评价"
                )
            )
        }
    }
}
