/*
 * Builds an empty-state screen inside a scroll view: a centred picture and message, a "recommended
 * for you" header row, and a recycler view below it. `createView` must run before `onBindView`,
 * because it assigns the view references that `onBindView` later changes. `onBindView` picks what
 * the screen shows from `type`. Types 1 and 2 swap the picture and message and hide the header.
 * Any other type fills the recycler view with course cards from `result` and restores the
 * no-purchased-courses message.
 */
package com.obviren.university.app.app.tab.my.person_general.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseCardUi
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Generic over the Anko owner type, so the same layout can be inflated for any owner.
 */
class AdapterPersonGeneralNone<T> : AnkoComponent<T> {

    /**
     * Stays null until `onBindView` takes the default branch, and a new adapter replaces the old
     * one on each such call.
     */
    var adapter: ItemListAdapter<HomeCourseBean>? = null

    /**
     * These are assigned inside `createView`, so reading any of them before that call throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var tuijianLayout: LinearLayout
    lateinit var defaultImg: ImageView
    lateinit var defaultTv: TextView
    lateinit var recyclerView: RecyclerView

    override fun createView(ui: AnkoContext<T>): ScrollView = with(ui) {
        scrollView {
            verticalLayout {

                // The width is the screen width in raw pixels from the display metrics, and the
                // height is fixed at 260 dp, so the picture and message sit in a full-width band.
                verticalLayout {
                    defaultImg = imageView(R.mipmap.icon_default_none_course).lparams {
                        gravity = Gravity.CENTER
                        topMargin = dip(42)
                        height = wrapContent
                        width = matchParent
                    }

                    defaultTv = textView {
                        text = "暂时没有已购课程哦~"
                        textSize = 14f
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = wrapContent
                        topMargin = dip(22)
                        height = matchParent
                    }
                }.lparams(width = ui.ctx.resources.displayMetrics.widthPixels,height = dip(260))

                // This is the header row over the recommendation list, and `onBindView` hides it
                // for types 1 and 2.
                tuijianLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    backgroundColorResource = R.color.white

                     view {
                         backgroundResource = R.drawable.bg_course_title_bg
                         }.lparams{
                             width = dip(2)
                             height = dip(15)
                             gravity = Gravity.CENTER_VERTICAL
                             leftMargin = dip(15)
                             }

                    textView {
                        text = "为你推荐"
                        paint.isFakeBoldText = true
                        textSize = 17f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = matchParent, height = wrapContent){
                        leftMargin = dip(6)
                    }
                }.lparams{
                    width = wrapContent
                    height = dip(50)
                    topMargin = dip(48)
                }

                // Starts with no layout manager or adapter, and only the default branch of
                // `onBindView` gives it both.
                recyclerView = recyclerView {
                }.lparams{
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    // type 1: no favourites, 2: no history messages, otherwise: no purchased courses plus recommendations
    fun onBindView(ctx: Context, result: List<HomeCourseBean>,type:Int) {
        // Types 1 and 2 ignore `result` entirely, and any other value, such as 0 or 3, falls
        // through to the course branch.
        when(type) {
            2 -> {
                defaultImg.setImageResource(R.mipmap.icon_default_none_info)
                defaultTv.text = "没有历史消息"
                tuijianLayout.visibility = View.GONE
            }
            1 -> {
                defaultImg.setImageResource(R.mipmap.icon_default_none_info)
                defaultTv.text = "没有收藏记录"
                tuijianLayout.visibility = View.GONE
            }
            else -> {
                // The factory lambda creates a fresh `HomeCourseCardUi` for each item view, and
                // the binder casts the view back to that type to pass in the item, context and
                // position.
                adapter = ItemListAdapter(ctx, { HomeCourseCardUi() }) { ui, data, position ->
                    (ui as HomeCourseCardUi<*>).bind(data, ctx, position)
                }
                // Two columns per row, so for example 5 courses give 3 rows with one card alone in
                // the last row.
                val layoutManager = GridLayoutManager(ctx, 2)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter
                // The adapter is set on the recycler view before it receives its items.
                adapter?.setItems(result)

                // Sets the course picture and message again, overwriting whatever an earlier type
                // 1 or type 2 call had put there.
                defaultImg.setImageResource(R.mipmap.icon_default_none_course)
                defaultTv.text = "暂时没有已购课程哦~"
            }
        }
    }

}
