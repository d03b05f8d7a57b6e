/*
 * Shows one tab of search results, either courses or chapters, in a list built from SearchEmptyUi.
 * search must store the data before lazyLoad runs, because lazyLoad dereferences the course or
 * chapter part with !! and throws if it is null. onCreateView creates the ui whose recyclerView
 * and noneLayout the two bind methods toggle. A non-empty list gets a fresh adapter and
 * LinearLayoutManager; an empty list shows the empty layout instead.
 */
package com.obviren.university.app.app.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.app.base.old_base.LazyFragment
import com.obviren.university.app.app.search.bean.SearchChapter
import com.obviren.university.app.app.search.bean.SearchChapterBean
import com.obviren.university.app.app.search.bean.SearchCourse
import com.obviren.university.app.app.search.bean.SearchCourseBean
import com.obviren.university.app.app.search.bean.SearchData

import org.jetbrains.anko.AnkoContext

class SearchSignFragment : LazyFragment() {
    lateinit var ui: SearchEmptyUi<SearchSignFragment>
    var searchData: SearchData? = null
    /**
     * Any value other than 0 falls through to the chapter branch.
     */
    var searchType: Int = 0
    var chapterAdapter: ItemListAdapter<SearchChapterBean>? = null
    var courseAdapter: ItemListAdapter<SearchCourseBean>? = null
    var word: String = ""

    //0:课程 1：章节
    override fun lazyLoad() {
        if (searchType == 0) {
            onCourseBindViewWebView(searchData?.course!!)
        } else {
            onChapterBindViewWebView(searchData?.chapter!!)
        }
    }

    fun onChapterBindViewWebView(result: SearchChapter) {
        if (result.list.isNotEmpty()) {
            ui.recyclerView.visibility = View.VISIBLE
            ui.noneLayout.visibility = View.GONE
            // Each row gets a new SearchChapterItemUi, bound with the fragment's context.
            // context!! throws if the fragment is detached when a row binds.
            chapterAdapter = ItemListAdapter(context, { SearchChapterItemUi<ItemListAdapter<SearchChapterBean>>() }, { ui, d, _ ->
                (ui as SearchChapterItemUi<*>).bind(d, context!!)
            })
            val manager = LinearLayoutManager(context)
            ui.recyclerView.layoutManager = manager
            ui.recyclerView.adapter = chapterAdapter
            // Items are assigned after the adapter is attached to the recyclerView.
            chapterAdapter?.items = result.list
        } else {
            ui.recyclerView.visibility = View.GONE
            ui.noneLayout.visibility = View.VISIBLE
        }
    }

    fun onCourseBindViewWebView(result: SearchCourse) {
        if (result.list.isNotEmpty()) {
            ui.recyclerView.visibility = View.VISIBLE
            ui.noneLayout.visibility = View.GONE
            // Same as the chapter path but with CourseItemUi; the row position is not used.
            courseAdapter = ItemListAdapter(context, { CourseItemUi<ItemListAdapter<SearchCourseBean>>() }, { ui, d, position ->
                (ui as CourseItemUi<*>).bind(d, context!!)
            })
            val manager = LinearLayoutManager(context)
            ui.recyclerView.layoutManager = manager
            ui.recyclerView.adapter = courseAdapter
            courseAdapter?.items = result.list
        } else {
            ui.recyclerView.visibility = View.GONE
            ui.noneLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = SearchEmptyUi()
        // The fragment is the AnkoContext owner, and context!! requires the fragment to be
        // attached.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onStart() {
        super.onStart()
        setActivityName("SearchSignFragment")
    }

    /**
     * Only stores the arguments and touches no views, so it can be called before onCreateView.
     */
    fun search(result: SearchData, word: String, searchType: Int) {
        this.searchData = result
        this.word = word
        this.searchType = searchType
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
