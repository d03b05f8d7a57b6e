/*
 * Builds a Chinese-language assessment-history screen for one baby with Anko view DSL calls: a
 * title bar with a back button, a card showing avatar, name, age and a colored strip, then either
 * a history list or an empty-state panel. The StateLayout overrides createHeaderView and
 * createContentView create the views and keep them in lateinit fields. onBindView writes into
 * those fields, so it has to run after createContentView or it throws on the first uninitialized
 * field. The back button does no navigation itself and only forwards to
 * backCallback.onBackFinish().
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.ItemListAdapter
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.AnswerHistroyResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.HistroyList
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter
import com.obviren.university.app.view.MyImageView

import itemui.AnswerHistroyItemUI

import listener.PartnerDialogListener

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

//评估历史记录
class AnswerHistroyUI<T>(var backCallback: PartnerDialogListener) :
    StateLayout<T>() {
    /**
     * Three-dip strip under the baby row that onBindView recolors by gender; it is assigned in
     * createContentView.
     */
    lateinit var sexView: View

    /**
     * The view argument is ignored; the click is only forwarded to the callback supplied by the
     * owner.
     */
    private fun onBackClick(view: View) {
        this.backCallback.onBackFinish()
    }

    /**
     * Shown only when the bound history list has items; pcTv takes its place otherwise.
     */
    lateinit var recyclerView: RecyclerView

    lateinit var babyImg: MyImageView

    lateinit var babyName: TextView

    lateinit var babyAge: TextView

    /**
     * Empty-state panel (placeholder image plus the text for "no assessment records"), toggled
     * opposite to recyclerView.
     */
    lateinit var pcTv: LinearLayout

    /**
     * A new adapter is built on every onBindView call, so rebinding replaces the previous adapter
     * and item binder.
     */
    lateinit var adapter: ItemListAdapter<HistroyList>

    /**
     * 绑定数据
     */
    fun onBindView(ctx: Context, result: AnswerHistroyResult) {
        var babyInfo = result.data.babyInfo
        // birth is scaled by 1000, so it is read as seconds and turned into milliseconds:
        // 1600000000 becomes the string "1600000000000" before formatting.
        val ageStart = BabyAgeFormatter.formatTimestamp((babyInfo.birth.toLong() * 1000).toString())
        // The current time is already in milliseconds, so it is not scaled; both values go to
        // formatTimestamp as strings so calculateAge can compare them.
        val ageCur = BabyAgeFormatter.formatTimestamp(System.currentTimeMillis().toString())
        // The first lambda makes a fresh AnswerHistroyItemUI for each row view. The second casts
        // the row UI back to that type and hands it the row data plus this result's babyInfo,
        // which the binder captures for every row.
        adapter = ItemListAdapter(ctx,
            { AnswerHistroyItemUI() },
            { listUi, data, _ ->
                (listUi as AnswerHistroyItemUI<*>).bindItem(ctx, data, babyInfo)
            })
        // A vertical LinearLayoutManager stacks the history records top to bottom.
        val llManager = LinearLayoutManager(ctx)
        llManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llManager
        recyclerView.adapter = adapter
        // The items are set before the visibility check below, so an empty list still leaves the
        // adapter with zero rows rather than stale data.
        adapter.items = result.data.list
        if (result.data.list.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            pcTv.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            pcTv.visibility = View.VISIBLE
        }
        babyName.text = babyInfo.name
        // The age text is whatever calculateAge's result prints as through toString().
        babyAge.text = BabyAgeFormatter.calculateAge(ageStart, ageCur).toString()
        // A non-empty avatar string takes priority over the gender icons; only an empty one falls
        // back to a bundled image.
        if (babyInfo.avatar.isNotEmpty()) {
            babyImg.setImageURI(babyInfo.avatar, true)
        } else {
            // Only gender 1 gets the boy icon; every other value, including 0 or unknown codes,
            // gets the girl icon.
            if (babyInfo.gender == 1) {
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            } else {
                babyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }
        }
        // Same gender rule for the strip color: 1 gives color_blue, anything else gives
        // powder_FF8, replacing the color_theme default set at creation.
        if (babyInfo.gender == 1) {
            sexView.setBackgroundResource(R.color.color_blue)
        } else {
            sexView.setBackgroundResource(R.color.powder_FF8)
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        // Header: a white title bar holding the back icon at the left and a centered title,
        // followed by a one-dip gray divider.
        return ctx.verticalLayout {

            relativeLayout {
                backgroundResource = R.color.white
                // The back icon fills the bar height and uses the activity_title_back dimension as
                // its width, so that whole area is clickable.
                imageView(R.mipmap.icon_back) {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { v -> onBackClick(v) }
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)

                //标题
                textView {
                    text = "历史评估"  // 标题内容
                    textSize = 17f
                    textColorResource = R.color.black
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))

            //分割线
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {

            cardView {
                radius = 15F
                cardElevation = 10F

                verticalLayout {
                    backgroundColorResource = R.color.white
                    //宝宝
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        // The theme argument passes a drawable id where a theme id is expected;
                        // the visible image is set later by onBindView.
                        babyImg = ankoView({ MyImageView(it) }, theme = R.mipmap.icon_my_baby_file_boy) {
                        }.lparams(dip(48), dip(48)) {
                            leftMargin = dip(21)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        //姓名
                        verticalLayout {
                            babyName = textView {
                                textSize = 15f
                                textColorResource = R.color.black
                            }
                            babyAge = textView {
                                textSize = 13f
                                textColorResource = R.color.color_black
                            }
                            gravity = Gravity.CENTER
                        }.lparams(width = matchParent, height = matchParent) {
                            leftMargin = dip(16)
                        }
                    }.lparams(width = matchParent, height = dip(67))
                    //性别
                    sexView = view {
                        // color_theme is only the initial color; onBindView overrides it for every
                        // gender value.
                        backgroundColorResource = R.color.color_theme
                    }.lparams(width = matchParent, height = dip(3))
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = dip(69)) {
                setMargins(dip(15), dip(20), dip(15), 0)
            }

            // The card is 69 dip high: the 67-dip baby row plus the 3-dip strip. The list sits 24
            // dip below the card, and its 30-dip bottom padding leaves room under the last record.
            recyclerView = recyclerView {
                bottomPadding = dip(30)
                overScrollMode = View.OVER_SCROLL_NEVER
            }.lparams(width = matchParent, height = matchParent) {
                setMargins(0, dip(24), 0, 0)
            }

            // Both the list and this panel are match_parent in the same vertical layout, so the
            // layout only works because onBindView hides one of them.
            pcTv = verticalLayout {
                gravity = Gravity.CENTER
                imageView(R.mipmap.icon_default_none_info)
                    .lparams(width = matchParent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }
                textView("暂无评估记录") {
                    textSize = 16f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = matchParent, height = matchParent)

        }
    }


}
