/*
 * Supplies the message-center ViewPager with one fragment per tag. Positions 0 and 1 are fixed,
 * and every position from 3 up gets the feedback fragment. Position 2 is chosen by a role string
 * that is read each time a page is instantiated. The page count and titles come from the tag list,
 * and updateTags replaces that list and forces every page to be rebuilt. instantiateItem sets role
 * before handing off to FragmentPagerAdapter, whose lookup calls getItemId and, when nothing is
 * cached under that id, getItem; both read role, so that order matters.
 */
package com.obviren.university.app.app.tab.my.person_notification

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_notification.fragment_course.JMNotCourseFragment
import com.obviren.university.app.app.tab.my.person_notification.fragment_feedback.JMFeedBackFragment
import com.obviren.university.app.app.tab.my.person_notification.fragment_not.JMNotFragment
import com.obviren.university.app.app.tab.my.person_notification.fragment_scholarship.ScholarshipFragment
import com.obviren.university.app.app.tab.my.person_notification.fragment_team.JMNotTeamFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class PersonNotificationPagerAdapter(fm: FragmentManager, taglist: List<VPIndicatorBean>) : FragmentPagerAdapter(fm) {

    /**
     * Backs getCount and getPageTitle, and is replaced only by the constructor or updateTags.
     */
    var tags: List<VPIndicatorBean> = ArrayList()
    /**
     * Empty until the first instantiateItem, so any check before then takes the non-partner branch
     * and gives position 2 the ScholarshipFragment.
     */
    var role = ""

    init {
        tags = taglist
    }

    /**take care of the position of corresponding Fragment,
     * which is crucial when type of Fragment is changed**/
    override fun getItem(position: Int): Fragment {
        //创建子Fragment
        val f1 = JMNotFragment()
        val f2 = JMNotCourseFragment()
        val f3 = JMNotTeamFragment()
        val f4 = ScholarshipFragment()
        val f5 = JMFeedBackFragment()


        // Only reached when no fragment is cached under the id from getItemId. With five tags,
        // positions 3 and 4 would both get a JMFeedBackFragment.
        return when (position) {
            0 -> f1
            1 -> f2
            2 -> {
                if (role == "合伙人") {
                    f3
                } else {
                    f4
                }
            }
            else -> f5
        }
    }

    /**
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop and
     * re-instantiate every page, so a role read from storage that has changed since the last build
     * takes effect.
     */
    fun updateTags(taglist: List<VPIndicatorBean>) {
        tags = taglist
        /**release the instance which cached by the adapter */
        notifyDataSetChanged()
    }

    /*return the number of Fragment need to show*/
    override fun getCount(): Int {
        return tags.size
    }

    /**return the title of the tag*/
    override fun getPageTitle(position: Int): CharSequence? {
        return tags[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var frag: Any
        // Must run before super.instantiateItem, so that getItemId and getItem see the current
        // role.
        role = createDialogBuilder(container.context).getString(StorageKeys.EXTENSION_LEVEL)

        when (position) {
            0 -> frag = super.instantiateItem(container, position) as JMNotFragment
            1 -> frag = super.instantiateItem(container, position) as JMNotCourseFragment
            2 -> {
                if (role == "合伙人") {
                    frag = super.instantiateItem(container, position) as JMNotTeamFragment
                } else {
                    frag = super.instantiateItem(container, position) as ScholarshipFragment
                }
            }
            else -> frag = super.instantiateItem(container, position) as JMFeedBackFragment
        }

        // Each branch repeats the role test above, so the cast matches the fragment type picked
        // for that position.
        if (position == 0) {
            (frag as JMNotFragment).setPageNumber(position)
        } else if (position == 1) {
            (frag as JMNotCourseFragment).updatePosition(position)
        } else if (position == 2) {
            if (role == "合伙人") {
                (frag as JMNotTeamFragment).showTeamUpdatedLog(position)
            } else {
                (frag as ScholarshipFragment).onPageSelected(position)
            }
        } else {
            (frag as JMFeedBackFragment).showAllReadMessage(position)
        }


        return frag
    }

    /**
     * Example: when role is not "合伙人", position 2 is tagged with id -3 instead of 2, so a
     * JMNotTeamFragment cached under id 2 is not handed back.
     */
    override fun getItemId(position: Int): Long {
        // Position 2 gets a separate id per fragment type, so a cached page of the other type is not reused.
        return if (position == 2 && role != "合伙人") -3L else super.getItemId(position)
    }

    /**
     * Marks every existing page as removed on each data-set change.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
