/*
 * Supplies one SearchSignFragment page per tab tag and gives each page the shared search data, the
 * search word and its position. Data only reaches a page through instantiateItem. For that reason,
 * updateData replaces the data and word and forces every page to be instantiated again.
 */
package com.obviren.university.app.app.search.fragment

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obviren.university.app.app.search.bean.SearchData
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class SearchPagerAdapter(
    fm: FragmentManager,
    mutableCourse: SearchData,
    taglist: MutableList<VPIndicatorBean>,
    word: String
) : FragmentPagerAdapter(fm) {

    var searchData: SearchData = SearchData()
    var tags: MutableList<VPIndicatorBean> = mutableListOf()
    var word: String = ""

    init {
        this.searchData = mutableCourse
        this.tags = taglist
        this.word = word
    }

    override fun getItem(position: Int): Fragment {
        return SearchSignFragment()
    }

    override fun getCount(): Int {
        // The page count follows tags, which getPageTitle also indexes, so titles and pages stay
        // in step.
        return this.tags.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tags[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead of
        // calling getItem. Calling search here feeds current data to new and reused pages alike.
        val fragment = super.instantiateItem(container,
            position) as SearchSignFragment
        fragment.search(searchData,word,position)
        return fragment
    }

    fun updateData(datas: SearchData, word: String) {
        if (searchData != null) {
            searchData = SearchData()
        }
        searchData = datas
        this.word = word
        notifyDataSetChanged()
    }

    // POSITION_NONE, so every page is rebuilt after notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return -2
    }
}
