/*
 * Shows a list of recommended VIP courses: an outer Anko vertical layout holds a RecyclerView, and
 * each row is an Anko component that wraps an inflated XML layout. createView must run before
 * bindView, because bindView configures the recyclerView field that createView assigns. bindView
 * builds an ItemListAdapter whose factory makes one RecommendItemUI per row and whose binder casts
 * that component back to call bind with each CourseBean and its position. Tapping a row opens
 * CourseDetailsActivity for that course's id.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.my.person_vip.bean.CourseBean
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MyVipRecommendVIPUI<T> : AnkoComponent<T> {
    /**
     * Assigned only in createView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Replaced by a fresh instance on every bindView call.
     */
    lateinit var adapter: ItemListAdapter<CourseBean>

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            lparams(width = matchParent, height = wrapContent)
            recyclerView = recyclerView {
                backgroundColorResource = R.color.color_white
            }
        }
    }

    fun bindView(ctx: Context, item: MyVipResult) {
        adapter = ItemListAdapter(
            ctx, { RecommendItemUI<ItemListAdapter<CourseBean>>() }) { ui, d, i ->
            (ui as RecommendItemUI<ItemListAdapter<CourseBean>>).bind(ctx, d, i)
        }
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // If data or courseList is null, setItems is never called, so the new adapter is left
        // without items from this result.
        item.data?.let {
            it.courseList?.let {
                adapter.setItems(it)
            }
        }
    }

    class RecommendItemUI<T> : AnkoComponent<T> {
        lateinit var tName: TextView
        lateinit var tTitle: TextView
        lateinit var title: TextView
        lateinit var layout: LinearLayout
        lateinit var tRound: View
        lateinit var img: MyConrnersNiceImageView
        lateinit var tagTv: TextView

        override fun createView(ui: AnkoContext<T>) = with(ui) {
            verticalLayout {
                lparams(matchParent, wrapContent)
                // The row is inflated with this layout as parent but not attached, so the XML
                // root's layout params are resolved against it and addView below attaches it
                // exactly once.
                val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.item_home_recommend_rc_item_adapter, this, false)
                // bind reads every field looked up here, so it must not run before createView.
                title = view.findViewById(R.id.item_home_recommend_rc_item_title)
                img = view.findViewById(R.id.item_home_recommend_rc_item_img)
                tName = view.findViewById(R.id.item_home_recommend_rc_item_t_name)
                tTitle = view.findViewById(R.id.item_home_recommend_rc_item_t_title)
                layout = view.findViewById(R.id.item_home_recommend_rc_item_layout)
                tRound = view.findViewById(R.id.item_home_recommend_rc_item_t_round)
                tagTv = view.findViewById(R.id.item_home_recommend_rc_item_biao)
                addView(view)
            }
        }

        fun bind(ctx: Context, item: CourseBean, i: Int) {
            title.text = item.title
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the margins are 15dp left and right,
            // none on top, and 10dp below, converted to pixels for the device.
            val params = LinearLayout.LayoutParams(-1, -2)
            params.setMargins(
                ViewExtensions.dpToPx(ctx, 15),
                0,
                ViewExtensions.dpToPx(ctx, 15),
                ViewExtensions.dpToPx(ctx, 10)
            )
            layout.layoutParams = params
            // Both visibility branches are set on each bind because RecyclerView reuses row views,
            // and a reused row would otherwise keep the previous course's state.
            if (item.teacherName.isNotEmpty()) {
                tRound.visibility = View.VISIBLE
            } else {
                tRound.visibility = View.GONE
            }
            tName.text = item.teacherName
            tTitle.text = item.teacherTitle
            img.setImageUrlConrners(item.masterImgUrl, R.mipmap.icon_default_hor_item_place)
            if (item.tagName.isNotEmpty()) {
                // Only an exact, case-sensitive "VIP" gets brown text on the VIP background; any
                // other non-empty tag gets white text on the plain background.
                if (item.tagName == "VIP") {
                    ViewExtensions.setTextColorRes(tagTv, R.color.color_brown_76)
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_vip_biao_big)
                } else {
                    ViewExtensions.setTextColorRes(tagTv, R.color.color_white)
                    tagTv.setBackgroundResource(R.drawable.bg_home_course_biao_big)
                }
                tagTv.text = item.tagName
                tagTv.visibility = View.VISIBLE
            } else {
                tagTv.visibility = View.GONE
            }
            // The listener is set again on each bind so the click uses the course now shown in
            // this reused row.
            layout.setOnClickListener {
                onItemClick(ctx, item, it)
            }
        }

        private fun onItemClick(ctx: Context, item: CourseBean, view: View) {
            // The course id travels under ZDActivity.key1, the key CourseDetailsActivity is opened
            // with.
            ActivityLauncher.startActivity(
                ctx,
                CourseDetailsActivity::class.java,
                ZDActivity.key1 to item.courseId
            )

        }
    }

}
