/*
 * Shows one evaluation question and builds a nested list of its options inside the row, through a
 * ParentsOptionAdapter whose style follows the question's buttonType. When an option is picked,
 * the answer is stored in an AppConfig map chosen by this adapter's type and keyed by question id.
 * The isSelect flags are then rewritten so only the picked key is true, the outer listener gets
 * the question's position and sort, and the nested list is redrawn. buttonType decides which of
 * two RecyclerViews is shown and holds the options.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obviren.university.app.R
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_parents_question_vh.view.*

/**
 * type 决定选中结果写入 AppConfig 中的哪个 map：
 * 1 -> successMapOne，2 -> successMapTwo，3 -> successMapThree
 */
class ParentsQuestionAdapter(var type: Int) : DiffItemDelegate() {

    // Reports a picked answer up to the screen. It is called through post, so a listener set after
    // a tap but before the post runs still receives it.
    private var listener: OnSortClickListener? = null

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return ParentsQuestionViewHolder(inflater, group)
    }

    fun setOnClickInterface(onClickInterface: OnSortClickListener) {
        listener = onClickInterface
    }

    interface OnSortClickListener { //用于传递选项卡的点击，当前选中卡的sort值，方便使用
        fun onItemClick(position: Int, sort: Int)
    }

    /**
     * 家长测评问题Model项：选项code  是否选中当前项
     */
    inner class ParentsQuestionViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<ParentsQuestionBean>(inflater, group, R.layout.item_parents_question_vh) {
        /**
         * Each bind creates a new nested adapter, option delegate and layout manager for the row.
         */
        override fun bind(item: ParentsQuestionBean, flag: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.itemQuestionCaption.text = item.question //question

            // This is the bean's own list, so the isSelect changes below stay on the item and
            // survive a later rebind.
            var optionList =  item.option
            // It is declared null first because the click callback captures it. It is assigned in
            // the branch below, before any tap can reach the callback.
            var adapterOption: DiffRecyclerAdapter<OptionBean>? = null
            val lineLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            // Passing buttonType as the option adapter's type means 2 gives lettered rows and
            // anything else gives text buttons.
            val adapterDiff = ParentsOptionAdapter(item.buttonType)
            adapterDiff.setOnClickInterface(object : ParentsOptionAdapter.OnOptionClickListener {
                override fun onOptionSelected(index: Int, bean: OptionBean) { //单选响应 传到回调
                    // A type outside 1–3 stores nothing, but the selection is still updated and
                    // reported.
                    when (type) {
                        // It is keyed by question id, so picking again replaces the earlier answer
                        // and each question keeps one entry. index is the option's position within
                        // the nested list.
                        1 -> AppConfig.successMapOne[item.id] = ParentsSuccess(bean.key,index)
                        2 -> AppConfig.successMapTwo[item.id] = ParentsSuccess(bean.key,index)
                        3 -> AppConfig.successMapThree[item.id] = ParentsSuccess(bean.key,index)
                    }
                    // For example, with keys A, B, C and B tapped, the flags become false, true,
                    // false. If two options share a key, both end up selected.
                    optionList.forEachIndexed{indexOption,data ->
                        optionList[indexOption].isSelect = data.key == bean.key
                    }
                    // The callback is posted to whichever RecyclerView is visible, so it runs
                    // after the current click has been handled.
                    if (item.buttonType == 2) {
                        itemView.itemQuestionOptionsRC.post { listener?.onItemClick(position, item.sort) }
                    } else {
                        itemView.itemQuestionOptionsBottomRC.post { listener?.onItemClick(position, item.sort) }
                    }
                    adapterOption?.updateList(optionList)
                    // notifyDataSetChanged rebinds every option row, which clears the highlight
                    // left by an earlier tap on another row.
                    adapterOption?.notifyDataSetChanged()

                }
            })



            // The two branches differ only in which RecyclerView is shown and receives the adapter
            // and layout manager.
            if (item.buttonType == 2) {//选择ABCD
                //切换上下线和前景
                itemView.itemQuestionOptionsRC.visibility = View.VISIBLE
                itemView.itemQuestionOptionsBottomRC.visibility = View.GONE

                adapterOption = DiffRecyclerAdapter<OptionBean>(itemView.context, adapterDiff)
                    .attach(itemView.itemQuestionOptionsRC)
                    .setList(optionList)
                    .setDiffCallback(object :DiffCallback<OptionBean>{
                        override fun areItemsTheSame(oldItem: OptionBean, newItem: OptionBean): Boolean { //两个对象是否为同一个对象的判断
                            return oldItem == newItem
                        }
                        override fun getChangePayload(oldItem: OptionBean, newItem: OptionBean): Any? { //用于通知发生的对象变化的部分，增量刷新也在这里进行设置
                            // The same non-null payload, 1, is returned for every changed pair.
                            return 1
                        }


                    })
                itemView.itemQuestionOptionsRC.layoutManager = lineLayoutManager
                itemView.itemQuestionOptionsRC.adapter =  adapterOption
            } else {//选择宿主 宝贝（大拇指 小红心）
                //切换上下线和前景
                itemView.itemQuestionOptionsRC.visibility = View.GONE
                itemView.itemQuestionOptionsBottomRC.visibility = View.VISIBLE

                adapterOption = DiffRecyclerAdapter<OptionBean>(itemView.context, adapterDiff)
                    .attach(itemView.itemQuestionOptionsBottomRC)
                    .setList(optionList)
                    .setDiffCallback(object :DiffCallback<OptionBean>{
                        override fun areItemsTheSame(oldItem: OptionBean, newItem: OptionBean): Boolean { //两个对象是否为同一个对象的判断
                            return  oldItem == newItem
                        }
                        override fun getChangePayload(oldItem: OptionBean, newItem: OptionBean): Any? { //用于通知发生的对象变化的部分，增量刷新也在这里进行设置
                            return 1
                        }
                    })
                itemView.itemQuestionOptionsBottomRC.layoutManager = lineLayoutManager
                itemView.itemQuestionOptionsBottomRC.adapter =  adapterOption
            }
        }
    }
}
