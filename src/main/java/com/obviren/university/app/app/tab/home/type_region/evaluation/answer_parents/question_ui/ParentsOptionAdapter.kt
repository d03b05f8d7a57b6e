/*
 * Shows one answer option of an evaluation question, in one of two styles. The type passed to the
 * constructor picks the style: 2 gives the lettered layout with a check icon, and any other value
 * gives a single text button. Each bind fills both layouts, shows one and hides the other, then
 * styles the shown one from item.isSelect. A tap highlights the tapped row at once and passes its
 * bind position and OptionBean to the listener given to setOnClickInterface.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_parents_question_vh_list.view.*
import org.jetbrains.anko.textColorResource

/**
 * 家长/宝宝评测 问题选项区
 *
 * 针对评测中{A B C D选项}和{大拇指 小红心选项}
 */
class ParentsOptionAdapter(var type: Int): DiffItemDelegate() {

    /**
     * Stays null until setOnClickInterface is called; a tap then only restyles the row and reports
     * nothing.
     */
    private var listener: OnOptionClickListener? = null

    /**
     * The item argument is ignored, so every row gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return ParentsOptionViewHolder(inflater, group)
    }

    fun setOnClickInterface(onClickInterface: OnOptionClickListener) {
        listener = onClickInterface
    }

    interface OnOptionClickListener {
        fun onOptionSelected(position: Int,option: OptionBean)
    }

    private inner class ParentsOptionViewHolder(inflater: LayoutInflater, group: ViewGroup?): DiffViewHolder<OptionBean>(inflater,group, R.layout.item_parents_question_vh_list){
        override fun bind(
            item: OptionBean,
            flag: Boolean,
            context: Context,
            payload: Any?,
            position: Int
        ) {
            // Both layouts get the title before the visibility switch, so whichever one is shown
            // already has its text.
            itemView.itemQuestionOptionsA.text = item.letter
            itemView.itemQuestionOptionsATxt.text = item.title
            itemView.itemBabyQuestionOptionsTWLayout.text = item.title
            //针对评测中{A B C D选项}和{大拇指 小红心选项}
            if (type == 2) {//选择ABCD
                //切换开局
                itemView.itemQuestionSelectABCDLayout.visibility = View.VISIBLE
                itemView.itemBabyQuestionOptionsTWLayout.visibility = View.GONE

                // The style comes only from isSelect, so a recycled row is fully restyled on each
                // bind.
                if (item.isSelect) { //选中颜色
                    itemView.itemQuestionOptionsA.textColorResource = R.color.color_theme
                    itemView.itemQuestionOptionsATxt.textColorResource = R.color.color_theme
                    itemView.itemQuestionOptionsAImg.setImageResource(R.mipmap.icon_select_green)
                } else {
                    itemView.itemQuestionOptionsA.textColorResource = R.color.color_black
                    itemView.itemQuestionOptionsATxt.textColorResource = R.color.color_black
                    itemView.itemQuestionOptionsAImg.setImageResource(R.mipmap.icon_noselect_green)
                }

                // The tap paints only this row as selected. Other rows lose their highlight only
                // if the listener clears their isSelect and the list is rebound.
                itemView.itemQuestionSelectABCDLayout.setOnClickListener { //item点击
                    itemView.itemQuestionOptionsA.textColorResource = R.color.color_theme
                    itemView.itemQuestionOptionsATxt.textColorResource = R.color.color_theme
                    itemView.itemQuestionOptionsAImg.setImageResource(R.mipmap.icon_select_green)
                    // The position is the one captured at bind time, not looked up again at click
                    // time.
                    listener?.onOptionSelected(position,item) //单选响应 传到回调
                }
            } else { //选择宿主小祖宗 宝贝（大拇指 小红心）
                //切换开局
                itemView.itemQuestionSelectABCDLayout.visibility = View.GONE
                itemView.itemBabyQuestionOptionsTWLayout.visibility = View.VISIBLE
                // Types 1, 3 or any other value other than 2 land in this branch.
                if (item.isSelect) { //选中颜色
                    itemView.itemBabyQuestionOptionsTWLayout.textColorResource = R.color.color_white
                    itemView.itemBabyQuestionOptionsTWLayout.setBackgroundResource(R.drawable.bg_parents_evaluation_start_bt)
                } else {
                    itemView.itemBabyQuestionOptionsTWLayout.textColorResource = R.color.color_black
                    itemView.itemBabyQuestionOptionsTWLayout.setBackgroundResource(R.drawable.bg_parents_evaluation_end_bt)
                }
                itemView.itemBabyQuestionOptionsTWLayout.setOnClickListener { //item点击
                    // Only the background changes on tap; the text color stays as it was until the
                    // next bind.
                    itemView.itemBabyQuestionOptionsTWLayout.setBackgroundResource(R.drawable.bg_parents_evaluation_start_bt)
                    listener?.onOptionSelected(position,item) //单选响应 传到回调
                }
            }
        }
    }
}
