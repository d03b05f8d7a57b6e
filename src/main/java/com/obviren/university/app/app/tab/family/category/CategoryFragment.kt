/*
 * Shows a group's courses as a paged list with pull-to-refresh and manual load-more. lazyLoad and
 * onRefresh request page 1, and onLoadMore raises page and requests the next one. Every answer
 * comes back through onCategoryLoaded, which appends to the shared items list and points the
 * adapter at it again. page, items and categoryData are the state these paths share. familyTag
 * supplies the groupId for every request, so setFamilyData must run first to target a group. A
 * scroll listener also posts play-bar scroll-down and scroll-up events while playback state is 2.
 */
package com.obviren.university.app.app.tab.family.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyTag
import com.obviren.university.app.app.tab.family.category.adapter.CategoryTitleAdapter
import com.obviren.university.app.app.tab.family.category.adapter.CourseTypeAdapter
import com.obviren.university.app.util.PlayNotification
import kotlinx.android.synthetic.main.fragment_framily_category.*
import kotlin.jvm.internal.Ref
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CategoryFragment : BaseLoginFragment<CategoryContract.CategoryView, CategoryContract.CategoryPresenter>(), CategoryContract.CategoryView {
    /**
     * Shows the loading state, then requests the current page. The answer arrives later in
     * onCategoryLoaded.
     */
    override fun lazyLoad() { LogUtil.logChunked("测试loadData")
        activityBaseRecyclerViewStatusView.showLoading()
        mPresenter.loadCourses(page,familyTag.groupId)
    }
    override fun onCategoryLoaded(result: CategoryResult) {
        // Content shows only when code is 1 and the course list is non-empty. Anything else shows
        // the empty status on page 1 and keeps the shown rows on later pages.
        if (result?.code==1 && result.data!=null && result.data!!.courseList?.isNotEmpty()!!){
            activityBaseRecyclerViewStatusView.showContent()
            if (page == 1) {
                // categoryData is kept only from a page-1 answer, so its maxPage alone decides how
                // far onLoadMore goes.
                categoryData = result?.data
                // The title row goes first on every page-1 load, with groupId passed as pst.
                items?.add(CategoryTitle(familyTag.groupId, familyTag.groupName))
                categoryData!!.courseList.forEachIndexed { index, any ->
                    items?.add(any)
                }
                // setItems is needed because onRefresh and setFamilyData swap in a new Items
                // object, which the adapter would not otherwise see.
                adapter?.setItems(items!!)
                adapter?.notifyDataSetChanged()
                baseSmartLayout.finishRefresh()
            } else {
                // Later pages only append courses after what is already shown; no title row is
                // added.
                result.data!!.courseList.forEachIndexed { index, any ->
                    items?.add(any)
                }
                adapter?.setItems(items!!)
                adapter?.notifyDataSetChanged()
                baseSmartLayout.finishLoadMore()
            }
        }else{
            if (page == 1) {
                activityBaseRecyclerViewStatusView.showStatus("暂无没有数据哟",R.mipmap.icon_default_none_course)
                baseSmartLayout.finishRefresh()
            } else {
                // This undoes the increment from onLoadMore, so the same page is asked for again.
                // For example, an empty page 3 sets page back to 2, and the next load-more
                // requests 3 again.
                page--
                baseSmartLayout.finishLoadMore()
            }
        }
    }



    override var mPresenter: CategoryContract.CategoryPresenter = CategoryPresenterImpl(request)

    var adapter: MultiTypeAdapter? = null
    /**
     * Shared row list. It is replaced rather than cleared on refresh.
     */
    var items = Items()
    var categoryData : CategoryData?=null
    /**
     * getSpanSize returns this same value, so each item fills both columns and the grid lays out
     * one item per row.
     */
    val spanCount: Int = 2

    /**
     * One-based index of the last page requested. onLoadMore raises it before requesting.
     */
    var page = 1

    var familyTag = FamilyTag()

    // Clears the items and switches to the given tag
    fun setFamilyData(result: FamilyData, tag: FamilyTag, position: Int) {
        items = Items()
        familyTag = tag
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = MultiTypeAdapter(items).apply {
            register(CategoryTitle::class.java, CategoryTitleAdapter())
        }
        adapter?.register(CategoryBean::class.java, CourseTypeAdapter())
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanCount
            }

        })
        baseRecyclerView.setLayoutManager(layoutManager)
        baseRecyclerView.setAdapter(adapter)
        // With auto load-more off, onLoadMore runs only when the user pulls up.
        baseSmartLayout.setEnableAutoLoadMore(false)
        baseSmartLayout.setEnableOverScrollDrag(true)
        baseSmartLayout.setEnableOverScrollBounce(true)
        // A mutable captured flag. It starts true, becomes false once scroll-down is posted, and
        // becomes true again once scroll-up is posted. Each event is therefore posted once per
        // change of direction, not on every scroll frame.
        var ref=Ref.BooleanRef()
        ref.element=true
        baseRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var isPlay = PlayNotification.playParams.isPlay
                // For any other playback value nothing is posted and the flag stays as it is.
                if(isPlay==2) {
                    if (dy > 0 ) {
                        if ( ref.element){
                                ref.element = !ref.element
                                RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                        }
                    } else if (dy < 0) {
                        if (! ref.element){
                                ref.element= !ref.element
                                RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                        }
                    }
                }
            }
        })
        baseSmartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Until a page-1 load succeeds, categoryData is null and load-more requests
                // nothing.
                if (categoryData!=null) {
                    // With maxPage 3, pages 2 and 3 are requested. At page 3,
                    // finishLoadMoreWithNoMoreData is called instead.
                    if (page < categoryData!!.maxPage) {
                        page++
                        mPresenter.loadCourses(page,familyTag.groupId)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets to page 1 with a fresh list. The page-1 branch of onCategoryLoaded then
                // rebuilds the title and rows on it.
                page = 1
                items = Items()
                mPresenter.loadCourses(page,familyTag.groupId)
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_framily_category, container, false)
    }


    override fun onStart() {
        super.onStart()
        loginTag="CategoryFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
