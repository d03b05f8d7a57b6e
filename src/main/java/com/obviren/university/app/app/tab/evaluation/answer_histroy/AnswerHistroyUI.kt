/*
 * Builds a baby's evaluation-history screen with the Anko layout DSL and fills it from an
 * AnswerHistroyResult. createTitleBar and createBodyView override DaoSession hooks, build the
 * views and keep references in lateinit fields. onBindView later fills those same views with the
 * baby's details and the history list. onBindView must therefore run only after createBodyView, or
 * reading any lateinit field throws UninitializedPropertyAccessException. The presenter is called
 * only when the user taps back.
 */
package com.obviren.university.app.app.tab.evaluation.answer_histroy

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.view.DaoSession
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.answer_histroy.a.AnswerHistroyItem
import com.obviren.university.app.app.tab.evaluation.answer_histroy.bean.AnswerHistroyResult
import com.obviren.university.app.app.tab.evaluation.answer_histroy.bean.HistroyList
import com.obviren.university.app.app.tab.evaluation.answer_histroy.c.AnswerHistroyPresenter
import com.obviren.university.app.app.tab.my.person_baby.adapter.DateUtils
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The type parameter T is only passed on to DaoSession; nothing in this class reads or produces a
 * T.
 */
class AnswerHistroyUI<T>(var presenter: AnswerHistroyPresenter) : DaoSession<T>() {
    // 历史评估
    lateinit var recyclerView: RecyclerView
    /**
     * Reassigned with a new RecyclerAdapter on every onBindView call, so each bind replaces the
     * previous rows instead of adding to them.
     */
    lateinit var adapter: RecyclerAdapter<HistroyList>
    // 宝宝头像
    lateinit var babyImg: MyImageView
    // 宝宝名字
    lateinit var babyName: TextView
    // 宝宝年龄
    lateinit var babyAge: TextView
    // 宝宝性别标识
    lateinit var sexView: View
    // 暂无评估提示
    lateinit var pcTv: LinearLayout

    /**
     * The back icon fills the bar's height at the fixed back-button width on the left. The title
     * is centred both horizontally and vertically over the whole bar, so it stays centred no
     * matter how wide the back button is.
     */
    override fun createTitleBar(context: Context): LinearLayout {
        return context.verticalLayout {
            relativeLayout {
                backgroundColorResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { presenter.onBackFinish() }
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "历史评估"
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            // A 1dp gray divider sits directly under the 'activity_title_size' bar.
            view {
                backgroundColorResource = R.color.gray_EEE
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    /**
     * Stacks the baby card, the history list and the empty-state block vertically. The list and
     * the empty block are both match_parent, so only one can take the remaining height, and
     * onBindView makes one of them GONE.
     */
    override fun createBodyView(context: Context): LinearLayout {
        return context.verticalLayout {
            cardView {
                radius = 15f
                cardElevation = 10f
                verticalLayout {
                    backgroundColorResource = R.color.white
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        // 宝宝头像
                        babyImg = ankoView({ MyImageView(it) }, R.mipmap.icon_my_baby_file_boy) {}.lparams(width = dip(48), height = dip(48)) {
                            // Keeps the 48dp avatar vertically centred in the 67dp row.
                            gravity = Gravity.CENTER_VERTICAL
                            leftMargin = dip(21)
                        }
                        verticalLayout {
                            // 宝宝名字
                            babyName = textView {
                                textSize = 15f
                                textColorResource = R.color.black
                            }
                            // 宝宝年龄
                            babyAge = textView {
                                textSize = 13f
                                textColorResource = R.color.black_333
                            }
                            // Centres the name and age lines as a group within the column to the
                            // right of the avatar.
                            gravity = Gravity.CENTER
                        }.lparams(width = matchParent, height = matchParent) {
                            leftMargin = dip(16)
                        }
                    }.lparams(width = matchParent, height = dip(67))
                    // 宝宝性别
                    sexView = view {
                        // Theme colour is only the starting value. onBindView replaces it with a
                        // gender-based colour.
                        backgroundColorResource = R.color.app_theme_color
                    }.lparams(width = matchParent, height = dip(3))
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = dip(69)) {
                setMargins(dip(15), dip(20), dip(15), 0)
            }
            // 历史评估列表
            recyclerView = recyclerView {
                // Sets 30dp of padding at both the top and the bottom of the list, so the first
                // and last items are never flush with the edges.
                verticalPadding = dip(30)
                overScrollMode = View.OVER_SCROLL_NEVER
            }.lparams(width = matchParent, height = matchParent) {
                setMargins(0, dip(24), 0, 0)
            }
            // 暂无评估
            pcTv = verticalLayout {
                gravity = Gravity.CENTER
                imageView(R.mipmap.icon_default_none_info).lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }
                textView {
                    text = "暂无评估记录"
                    textSize = 16f
                    textColorResource = R.color.black_333
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    fun onBindView(context: Context, result: AnswerHistroyResult) {
        // 宝宝信息
        val babyInfo = result.data.babyInfo
        // birth is read as seconds and turned into milliseconds, which matches the
        // currentTimeMillis value used for nowDate. For example, birth 1000000 becomes the string
        // "1000000000" before it goes to formatDate.
        val birthDate = DateUtils.formatDate((babyInfo.birth.toLong() * 1000).toString())
        val nowDate = DateUtils.formatDate(System.currentTimeMillis().toString())
        // adapter 初始化
        adapter = RecyclerAdapter(
                context,
                {
                    // viewType is ignored, so every row is built as the same AnswerHistroyItem.
                    viewType ->
                    AnswerHistroyItem<RecyclerAdapter<HistroyList>>()
                },
                {
                    // Casts the row back to AnswerHistroyItem and passes it the row data together
                    // with the shared babyInfo; pos is not used.
                    parent, list, pos ->
                    (parent as AnswerHistroyItem<RecyclerAdapter<HistroyList>>).bindData(context, list, babyInfo)
                })
        // A fresh vertical layout manager is attached each time, together with the new adapter.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        adapter.setData(result.data.list)
        // 判断数据是否为空
        val flag = result.data.list.isEmpty()
        // A non-empty list shows the RecyclerView and hides the placeholder; an empty list does
        // the reverse. This keeps exactly one match_parent child visible below the card.
        when (!flag) {
            true -> {
                // 不为空
                // 历史评估列表显示
                recyclerView.setVisibility(View.VISIBLE)
                pcTv.setVisibility(View.GONE)
            }
            false -> {
                // 为空
                // 历史评估列表隐藏
                recyclerView.setVisibility(View.GONE)
                pcTv.setVisibility(View.VISIBLE)
            }
        }
        // 宝宝名字
        babyName.text = babyInfo.name
        // 年龄: 由出生时间与当前时间计算
        babyAge.text = DateUtils.getAge(birthDate, nowDate).toString()
        // 头像
        if (babyInfo.avatar.length > 0) {
            // A non-empty avatar URL takes priority over gender. Without one, gender 1 shows the
            // boy icon and any other value, 0 included, falls back to the girl icon.
            babyImg.setImageURI(babyInfo.avatar, true)
        } else if (babyInfo.gender == 1) {
            babyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
        } else {
            babyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
        }
        // 性别标识
        if (babyInfo.gender == 1) {
            // Uses the same gender test as the avatar, so any gender other than 1 gets the powder
            // colour stripe.
            sexView.setBackgroundResource(R.color.app_theme_bottom_color)
        } else {
            sexView.setBackgroundResource(R.color.powder_FF8)
        }
    }

}
