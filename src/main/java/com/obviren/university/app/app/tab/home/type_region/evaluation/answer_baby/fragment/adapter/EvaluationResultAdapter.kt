/*
 * Binds an evaluation result row with a title chosen by result type, a description, a start view
 * shown only for some types, and two actions. bind works out the age title from the baby's birth
 * time and the current time, then sets the listeners. openBabyEvaluation needs babyInfo, and
 * openAnswerHistory needs a stored token. When either is missing, it shows a toast or posts an
 * event instead.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.EvaluationResultData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.AnswerHistroyActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui.JM_AnswerEvalActivity
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals

class EvaluationResultAdapter : ItemViewBinder<EvaluationResultData, EvaluationResultAdapter.EvaluationResultViewHolder>() {
    override fun onBindViewHolder(holder: EvaluationResultViewHolder, item: EvaluationResultData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = EvaluationResultViewHolder(
        inflater.inflate(
            com.obviren.university.app.R.layout.item_adapter_evaluation_go,
            parent,
            false
        )
    )

    /**
     * All five text views are looked up once per holder and reused on every bind.
     */
    class EvaluationResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_evTitleTv)
        var subtitleView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_evSubTitleTv)
        var evaluateView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_evTv)
        var startView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_evGoneTv)
        var historyView: TextView =
            itemView.findViewById(com.obviren.university.app.R.id.evaluation_adapter_evHistroyTv)

        fun bind(result: EvaluationResultData, i: Int) {
            val ctx = itemView.context
            var startDate = ""
            var endDate = ""

            // The dates are filled only when babyInfo is present; without it both stay empty and
            // calculateAge receives empty strings for types 3 and above.
            result.babyInfo?.let {
                // birth is multiplied by 1000 before formatting, so it is read as seconds, while
                // the current time is already in milliseconds; 1600000000 becomes 1600000000000.
                startDate = BabyAgeFormatter.formatTimestamp((it.birth.toLong() * 1000).toString())
                endDate = BabyAgeFormatter.formatTimestamp(System.currentTimeMillis().toString())
            }

            // Types 1 and 2 show a fixed message and the start view, and type 3 shows the age
            // alone. Every other value, including 0 or negatives, shows the age with a prefix.
            // Each branch sets both the title and the start view's visibility, so a recycled
            // holder keeps nothing from its previous item.
            when (result.type) {
                1 -> {
                    titleView.text = "该评估不适合宝宝的月龄"
                    startView.visibility = View.VISIBLE
                    // Tapping this listener does nothing, but setting it still replaces any
                    // listener the view had before.
                    startView.setOnClickListener { }
                }

                2 -> {
                    titleView.text = "没有可评估的宝宝"
                    startView.visibility = View.VISIBLE
                    startView.setOnClickListener { }
                }

                3 -> {
                    titleView.text = BabyAgeFormatter.calculateAge(startDate, endDate)
                    startView.visibility = View.GONE
                }

                else -> {
                    titleView.text = "评估于${BabyAgeFormatter.calculateAge(startDate, endDate)}"
                    startView.visibility = View.GONE
                }
            }

            subtitleView.text = result.desc

            // These listeners are set for every type and capture the current result, so a recycled
            // row acts on its new item.
            evaluateView.setOnClickListener { openBabyEvaluation(result, ctx, it) }
            historyView.setOnClickListener { openAnswerHistory(ctx, it) }
        }

        private fun openBabyEvaluation(
            result: EvaluationResultData,
            ctx: Context,
            view: View
        ) {
            val info = result.babyInfo
            // Without babyInfo the evaluation activity is not started, and only a toast is shown.
            if (info != null) {
                AnkoInternals.internalStartActivity(
                    ctx,
                    JM_AnswerEvalActivity::class.java,
                    arrayOf(ZDActivity.key1 to info)
                )
            } else {
                ToastHelper.showText("宝宝信息获取失败，无法开始评估")
            }
        }

        private fun openAnswerHistory(
            ctx: Context,
            view: View
        ) {
            // The token is read from storage on each tap, so a token stored after binding takes
            // effect without rebinding.
            val token = ctx.createDialogBuilder().getString(StorageKeys.token)
            if (token.isNotEmpty()) {
                AnkoInternals.internalStartActivity(
                    ctx,
                    AnswerHistroyActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                )
            } else {
                // With no token the history screen is not opened, and this fixed string is posted
                // through RxUtil instead.
                RxUtil.post("2131362387")
            }
        }
    }
}
