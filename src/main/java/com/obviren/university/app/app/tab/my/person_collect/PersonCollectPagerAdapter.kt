package com.obviren.university.app.app.tab.my.person_collect

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.obviren.university.app.app.tab.my.person_collect.fragmentCourse.CollectCourseFragment
import com.obviren.university.app.app.tab.my.person_collect.fragmentFind.CollectFindFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import com.obviren.university.app.StorageKeys
import com.zd.university.library.createDialogBuilder

/**
 * Page count and titles both follow the tag list, while getItem() and instantiateItem decide page kinds
 * by position alone.
 */
class PersonCollectPagerAdapter(fm: FragmentManager, taglist: MutableList<VPIndicatorBean>) : FragmentPagerAdapter(fm)
{
    var tags: MutableList<VPIndicatorBean> = taglist

    /**
     * Position 0 always yields the course list and every other position the find list, so any tags
     * after the second also get a find page.
     */
    override fun getItem(position: Int): Fragment
    {
        val courseFragment = CollectCourseFragment()
        val findFragment = CollectFindFragment()
        return when (position)
        {
            0 ->
            {
                courseFragment
            }
            else ->
            {
                findFragment
            }
        }
    }

    override fun getCount(): Int
    {
        return tags.size
    }

    override fun getPageTitle(position: Int): CharSequence?
    {
        return tags[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        return if (position == 0)
        {
            // This cast must agree with getItem(): position 0 is a CollectCourseFragment and anything
            // else a CollectFindFragment, or a ClassCastException follows.
            val fragment = super.instantiateItem(container, position) as CollectCourseFragment
            fragment.setPagePosition(position)
            fragment
        }
        else
        {
            val fragment = super.instantiateItem(container, position) as CollectFindFragment
            val pos = position
            fragment.onPageChanged(pos)
            fragment
        }
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged re-instantiates all
     * pages.
     */
    override fun getItemPosition(obj: Any): Int
    {
        return PagerAdapter.POSITION_NONE
    }

    companion object {
        /** Signed in when a login token is stored. */
        fun isLoggedIn(context: Context): Boolean = context.createDialogBuilder().getString2(StorageKeys.token).isNotEmpty()
    }
}
