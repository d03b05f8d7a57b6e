/*
 * Binds one evaluation question per list item and turns taps into events posted through RxUtil.
 * Yes posts an AnswerEvalGoTo with 1, no posts one with 2, the back row posts an
 * AnswerEvalBackTopic with the position, and the pause row posts the pause id as a string. The
 * highlighted choice comes from AnswerEvalStore.data. When binding, it is read by list index. When
 * an AnswerEvalBackTopicTow event arrives, it is matched by pos. Subscriptions are added to the
 * disposables object given to the constructor.
 */
package com.obviren.university.app.app.tab.evaluation.jm_answer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopic
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopicTow
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoTo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResultList
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.adapter.FragmentUi
import com.obviren.university.app.util.adapter.ItemHolder
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.a_2
import org.jetbrains.anko.v
import org.jetbrains.anko.z

/**
 * 答题数据
 */
class JM_AnswerEvalVH(var disposables: a_2): FragmentUi() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, extra: Any): ItemHolder<*> {
        // Every item uses the same holder type; extra is ignored.
        return TableContentVideoVH(inflater, parent)
    }
    private inner class TableContentVideoVH(inflater: LayoutInflater, parent: ViewGroup?) : ItemHolder<AnswerEvalResultList>(inflater, parent, R.layout.activity_answer_eval_vh) {
        /**
         * Views are looked up and listeners attached again on every bind, so a recycled holder
         * never keeps the click targets of its previous item.
         */
        override fun bind(item: AnswerEvalResultList, isSelected: Boolean, context: Context, extra: Any?, position: Int) {
            val layout1 = itemView.findViewById<LinearLayout>(R.id.activity_answer_back_layout)
            val layout2 = itemView.findViewById<LinearLayout>(R.id.activity_answer_pasu_layout)
            val yes = itemView.findViewById<TextView>(R.id.activity_answer_yes_tv)
            val no = itemView.findViewById<TextView>(R.id.activity_answer_no_tv)
            val message = itemView.findViewById<TextView>(R.id.activity_answer_message_tv)
            val pic = itemView.findViewById<MyImageView>(R.id.activity_answer_pic_img)
            val context=itemView.context
            // Both buttons are reset to the unselected look first, so a recycled view shows no
            // earlier choice when the store has nothing for this position.
            pic.visibility = View.GONE
            no.setBackgroundResource(R.drawable.bg_answer_eval_card)
            v.c(no, R.color.gray_666)
            v.c(yes, R.color.gray_666)
            yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
            // The store is read by index here, so it matches a question only while entries sit in
            // question order. Example: with two stored answers, position 2 keeps the reset look.
            if (!AnswerEvalStore.data.isEmpty() && position < AnswerEvalStore.data.size) {
                // 0 leaves both buttons plain, 1 marks yes, and any other value marks no.
                if (AnswerEvalStore.data[position].success == 0) {
                    yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                    no.setBackgroundResource(R.drawable.bg_answer_eval_card)
                    v.c(yes, R.color.gray_666)
                    v.c(no, R.color.gray_666)
                } else if (AnswerEvalStore.data[position].success == 1) {
                    yes.setBackgroundResource(R.drawable.bt_close_login)
                    v.c(yes, R.color.white)
                    no.setBackgroundResource(R.drawable.bg_answer_eval_card)
                    v.c(no, R.color.gray_666)
                } else {
                    yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                    no.setBackgroundResource(R.drawable.bt_close_login)
                    v.c(no, R.color.white)
                    v.c(yes, R.color.gray_666)
                }
            }
            message.text = item.title
            if (item.illustration.isNotEmpty()) {
                pic.visibility = View.VISIBLE
                pic.setImageURI(item.illustration)
                v.i(message, z.b(context, 0))
            } else {
                pic.visibility = View.GONE
                v.i(message, z.b(context, 80))
            }
            // The first question has no previous one, so the back and pause rows are hidden there
            // and shown on every later question.
            if (position == 0) {
                layout1.visibility = View.GONE
                layout2.visibility = View.GONE
            } else {
                layout1.visibility = View.VISIBLE
                layout2.visibility = View.VISIBLE
            }
            //返回上一道题
            layout1.setOnClickListener({ RxUtil.post(AnswerEvalBackTopic(position)) })
            //暂停评估
            layout2.setOnClickListener {
                // Sent as the resource id's number converted to a String, not as an Int.
                RxUtil.post(R.id.evaluation_answer_paus.toString())
            }
            // The tap marks the choice at once, before any subscriber handles the event. The event
            // carries the position, the question id and 1 for yes.
            yes.setOnClickListener {
                yes.setBackgroundResource(R.drawable.bt_close_login)
                v.c(yes, R.color.white)
                no.setBackgroundResource(R.drawable.bg_answer_eval_card)
                v.c(no, R.color.gray_666)
                RxUtil.post(AnswerEvalGoTo(position, item.id, 1))
            }

            // Mirrors yes with 2, the value that the bind and revisit code read as no.
            no.setOnClickListener {
                no.setBackgroundResource(R.drawable.bt_close_login)
                v.c(no, R.color.white)
                v.c(yes, R.color.gray_666)
                yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                RxUtil.post(AnswerEvalGoTo(position, item.id, 2))
            }
            //再次进入该题，读取数据
            RxUtil.subscribe(AnswerEvalBackTopicTow::class.java,disposables, {
                // Every holder bound so far subscribes on the shared disposables, so each one
                // receives this event. Only holders bound to the revisited position react. The
                // saved choice is matched by pos, and the entry with that pos is then removed, so
                // that the revisited question counts as unanswered again.
                if (it.pos != position) return@subscribe
                // Each matching entry overwrites both backgrounds, so when several entries share a
                // pos, the last one in the list decides the look.
                for (key in AnswerEvalStore.data) {
                    if (key.pos == it.pos) {
                        // Here only backgrounds change: 1 marks yes, 2 marks no, and any other
                        // value, such as 0, clears both.
                        if (key.success == 1) {
                            yes.setBackgroundResource(R.drawable.bt_close_login)
                            no.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        } else if (key.success == 2) {
                            no.setBackgroundResource(R.drawable.bt_close_login)
                            yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        } else {
                            no.setBackgroundResource(R.drawable.bg_answer_eval_card)
                            yes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                        }
                    }
                }
                //回一道题，清除该题数据
                AnswerEvalStore.data.removeAll { d -> d.pos == it.pos }
            })
        }
    }
}
