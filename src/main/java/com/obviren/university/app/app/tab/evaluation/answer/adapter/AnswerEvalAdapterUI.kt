/*
 * Builds one page of a yes/no questionnaire with Anko and fills it with a question. createView
 * must run before bindData, and before any bus event reaches the init handler, because every
 * lateinit view is assigned there. bindData restores the stored answer's highlight from
 * AnswerEvalStore by position, shows the title and illustration, and wires clicks that post
 * AnswerEvalGoTo, AnswerEvalBackTopic or a pause string on RxUtil.bus. The init block listens for
 * AnswerEvalBackTopicTow on the same bus and acts only when the event's position matches the last
 * bound one.
 */
package com.obviren.university.app.app.tab.evaluation.answer.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopic
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalBackTopicTow
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoTo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResultList
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * One reusable page view; T is the AnkoContext owner type. The subscription made in init is added
 * to disposable, so disposing it stops this page's bus handling.
 */
class AnswerEvalAdapterUI<T>(var disposable: CompositeDisposable) : AnkoComponent<T> {
    lateinit var backLayout: LinearLayout
    lateinit var pausLayout: LinearLayout
    lateinit var selectYes: TextView
    lateinit var selectNo: TextView
    /**
     * Holds the question from the latest bindData call; it starts as an empty AnswerEvalResultList
     * before any bind.
     */
    var resultList = AnswerEvalResultList()
    lateinit var messageTv: TextView
    lateinit var picImg: MyImageView
    /**
     * Stays -1 until bindData runs, so the back-topic handler ignores events for real question
     * positions until a question is bound.
     */
    private var boundPos = -1

    init {
        // Restore the stored answer's highlight when going back to a question
        RxUtil.bus
                .subscribe<AnswerEvalBackTopicTow>(AnswerEvalBackTopicTow::class.java, disposable) {
                    // Only the page bound to the event's position handles it.
                    if (it.pos != boundPos) return@subscribe
                    // Scans every stored answer and applies the style of each entry whose pos
                    // field equals the event position. If several entries match, the last one's
                    // style wins. Only backgrounds change here, not text colours.
                    for (list in (AnswerEvalStore.instance).list()) {
                        if (list.pos == it.pos) {
                            // Answer codes: 1 marks "yes" as chosen, 2 marks "no", and any other
                            // value clears both buttons.
                            if (list.success == 1) {
                                selectYes.setBackgroundResource(R.drawable.bt_close_login)
                                selectNo.setBackgroundResource(R.drawable.bg_answer_eval_card)
                            } else if (list.success == 2) {
                                selectNo.setBackgroundResource(R.drawable.bt_close_login)
                                selectYes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                            } else {
                                selectNo.setBackgroundResource(R.drawable.bg_answer_eval_card)
                                selectYes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                            }
                        }
                    }
                    (AnswerEvalStore.instance).list().removeAt(it.pos)
                }
    }

    /**
     * Called for each page with its question and position. Example: with pos 2 and a store of
     * three entries where entry 2 has success 1, "yes" gets bt_close_login with white text and
     * "no" gets the card style. With only two stored entries, the styling block is skipped and the
     * buttons keep their earlier look.
     */
    fun bindData(result: AnswerEvalResultList, pos: Int, context: Context) {
        // The store is indexed directly by pos, so styling only runs when an entry exists at that
        // index.
        if (!(AnswerEvalStore.instance).list().isEmpty() && pos < (AnswerEvalStore.instance).list().size) {
            if ((AnswerEvalStore.instance).list()[pos].success == 0) {
                selectYes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                selectNo.setBackgroundResource(R.drawable.bg_answer_eval_card)
                selectYes.textColorResource = R.color.gray_666
                selectNo.textColorResource = R.color.gray_666
            } else if ((AnswerEvalStore.instance).list()[pos].success == 1) {
                selectYes.setBackgroundResource(R.drawable.bt_close_login)
                selectYes.textColorResource = R.color.white
                selectNo.setBackgroundResource(R.drawable.bg_answer_eval_card)
                selectNo.textColorResource = R.color.gray_666
            } else {
                selectYes.setBackgroundResource(R.drawable.bg_answer_eval_card)
                selectNo.setBackgroundResource(R.drawable.bt_close_login)
                selectNo.textColorResource = R.color.white
                selectYes.textColorResource = R.color.gray_666
            }
        }
        resultList = result
        boundPos = pos
        messageTv.text = result.title
        // With a non-empty illustration, the image is loaded from the URI and the title keeps no
        // top padding. Without one, the image is cleared and the title is pushed down 80dp. picImg
        // still keeps its fixed 166dp height in that case.
        if (result.illustration.length > 0) {
            picImg.setImageURI(result.illustration)
            messageTv.topPadding = 0
        } else {
            picImg.setImageDrawable(null)
            messageTv.topPadding = context.dip(80)
        }
        // The first question has nothing before it, so the back and pause buttons are hidden.
        // Every later position shows them.
        if (pos == 0) {
            backLayout.visibility = View.GONE
            pausLayout.visibility = View.GONE
        } else {
            backLayout.visibility = View.VISIBLE
            pausLayout.visibility = View.VISIBLE
        }
        // Listeners are set again on every bind so that the captured pos and result belong to the
        // current question, not a previously bound one.
        backLayout.setOnClickListener(BackTopicClickListener(pos))
        pausLayout.setOnClickListener(PausClickListener)
        // The highlight changes at once, before anything handles the event. The answer code 1
        // posted here matches the success value that bindData and the init handler read back from
        // the store.
        selectYes.setOnClickListener {
            selectYes.setBackgroundResource(R.drawable.bt_close_login)
            selectYes.textColorResource = R.color.white
            selectNo.setBackgroundResource(R.drawable.bg_answer_eval_card)
            selectNo.textColorResource = R.color.gray_666
            RxUtil.bus.post(AnswerEvalGoTo(pos, result.id, 1))
        }
        // Same as the "yes" handler, but it posts answer code 2.
        selectNo.setOnClickListener {
            selectNo.setBackgroundResource(R.drawable.bt_close_login)
            selectNo.textColorResource = R.color.white
            selectYes.textColorResource = R.color.gray_666
            selectYes.setBackgroundResource(R.drawable.bg_answer_eval_card)
            RxUtil.bus.post(AnswerEvalGoTo(pos, result.id, 2))
        }

    }

    /**
     * Carries only the page position. Whatever handles AnswerEvalBackTopic decides which question
     * to go back to.
     */
    private class BackTopicClickListener(private val pos: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            RxUtil.bus.post(AnswerEvalBackTopic(pos))
        }
    }

    /**
     * A single stateless instance is shared by all pages. It posts the string form of a resource
     * id, so subscribers must match on that string rather than on an event type.
     */
    private object PausClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            RxUtil.bus.post(R.id.evaluation_answer_paus.toString())
        }
    }

    /**
     * Assigns backLayout, pausLayout, messageTv, picImg, selectYes and selectNo. Until this runs,
     * touching them from bindData or the bus handler throws UninitializedPropertyAccessException.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                val resources = ui.ctx.resources
                val displayMetrics = resources.displayMetrics
                // The root is fixed to the screen width in pixels, so each page is exactly one
                // screen wide.
                layoutParams = LinearLayout.LayoutParams(displayMetrics.widthPixels, matchParent)
                relativeLayout {
                    // The top bar is a 30dp row with the back button pinned left and the pause
                    // button pinned right, each 93dp wide.
                    backLayout = linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bg_answer_eval_tm
                        imageView {
                            setImageResource(R.mipmap.icon_answer_eval_back)
                        }.lparams {
                            width = wrapContent
                            height = matchParent
                        }
                        textView {
                            text = "上一题"
                            textSize = 15f
                            textColorResource = R.color.blue_1B
                            gravity = Gravity.CENTER
                        }.lparams {
                            width = wrapContent
                            height = matchParent
                        }
                    }.lparams {
                        height = dip(30)
                        width = dip(93)
                        alignParentLeft()
                        leftMargin = dip(20)
                    }

                    pausLayout = linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        backgroundResource = R.drawable.bg_answer_eval_tm
                        gravity = Gravity.CENTER
                        imageView {
                            setImageResource(R.mipmap.icon_answer_eval_paus)
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                            width = wrapContent
                            height = matchParent
                        }
                        textView {
                            text = "暂停"
                            textSize = 15f
                            gravity = Gravity.CENTER
                            textColorResource = R.color.blue_1B
                        }.lparams {
                            height = matchParent
                            width = wrapContent
                        }

                    }.lparams {
                        height = dip(30)
                        width = dip(93)
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams {
                    width = matchParent
                    height = dip(30)
                    topMargin = dip(21)
                }

                // The remaining area stacks a weighted content block over the answer block.
                verticalLayout {
                    //内容区域
                    verticalLayout {
                        // This placeholder text is replaced by result.title in bindData.
                        messageTv = textView {
                            textSize = 17f
                            text = "宝宝能垫脚踢球吗？"
                            textColorResource = R.color.black
                            // Four to five lines keep the title block's height roughly stable
                            // between questions of different lengths.
                            minLines = 4
                            maxLines = 5
                        }.lparams {
                            width = matchParent
                            height = wrapContent
                            setMargins(dip(28), dip(38), dip(28), 0)
                        }

                        // An empty configuration block is passed. The image source is set only in
                        // bindData.
                        picImg = ankoView({ MyImageView(it) }, theme = 0) {

                        }.lparams {
                            width = matchParent
                            height = dip(166)
                            setMargins(dip(38), dip(17), dip(38), 0)
                        }
                    }.lparams {
                        width = matchParent
                        // Zero height with weight 1 lets the content block take whatever height is
                        // left after the answer block is measured.
                        height = 0
                        weight = 1f

                    }
                    // The answer block uses wrapContent height, so it keeps its natural size at
                    // the bottom while the content block above stretches.
                    verticalLayout {
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.icon_answer_success_ov_left)
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                            }
                            textView {
                                text = "请选择宝宝情况"
                                textSize = 15f
                                gravity = Gravity.CENTER
                                textColorResource = R.color.app_theme_color
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                            }
                            imageView {
                                setImageResource(R.mipmap.icon_answer_success_ov_right)
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                            }
                            gravity = Gravity.CENTER
                        }.lparams {
                            height = dip(50)
                            width = matchParent
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = dip(15)
                        }

                        // The default grey text on the card background matches bindData's
                        // unanswered state (success 0).
                        selectYes = textView {
                            textSize = 18f
                            text = "能"
                            textColorResource = R.color.gray_666
                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.bg_answer_eval_card
                        }.lparams {
                            height = dip(44)
                            width = matchParent
                            topMargin = dip(20)
                        }
                        selectNo = textView {
                            textSize = 18f
                            text = "不能"
                            textColorResource = R.color.gray_666
                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.bg_answer_eval_card
                        }.lparams {
                            height = dip(44)
                            width = matchParent
                            topMargin = dip(20)
                        }
                        // The padding is 42dp on the left and 62dp on the right, so the buttons
                        // sit slightly left of centre.
                        setPadding(dip(42), dip(32), dip(62), dip(50))
                    }.lparams {
                        height = wrapContent
                        width = matchParent
                    }


                }.lparams {
                    height = matchParent
                    width = matchParent
                }
            }

        }
    }
}
