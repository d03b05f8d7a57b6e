/*
 * Shows the family tab: a pager of category pages under a tab strip, wrapped in a status view,
 * with header buttons for the baby profile, notifications and search. onActivityCreated wires the
 * clicks, shows loading and asks the presenter for data. The presenter answers through
 * onFamilyLoaded, which either binds the data or shows a failure status whose retry repeats the
 * same request. bindFamilyData builds the adapter and tab strip on the first call and only updates
 * them after that. refreshHeader re-reads the stored avatar and AppConfig.currentPosition each
 * time the fragment resumes or is shown again.
 */
package com.obviren.university.app.app.tab.family

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.getFragmentStorage
import com.zd.university.library.getStorage
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotifiicationActivity
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.view.tab_layout.PagerSlidingTabStrip
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import kotlinx.android.synthetic.main.fragment_framily.*

class FamilyFragment : BaseMvpFragment<FamilyContract.FamilyView, FamilyContract.FamilyPresenter>(), FamilyContract.FamilyView {
    override var mPresenter: FamilyContract.FamilyPresenter = FamilyPresenterImpl(request)

    // Stays null until the first successful load; once set, bindFamilyData takes its update path
    // instead of rebuilding the pager.
    var adapter: FamilyPagerAdapter? = null
    // Registered once per instance at construction; the event's groupId is passed straight to
    // setCurrentPosition, so it is used as a tab index rather than matched against
    // FamilyTag.groupId.
    init {
        // Switch tab when another screen posts a FamilyId event
        RxUtil.subscribe(FamilyId::class.java, disposables) {
            (framily_viewpage_indeicator as PagerSlidingTabStrip).setCurrentPosition(it.groupId)
        }

    }

    // An empty stored token counts as logged out and leads to toLogin instead of the baby list.
    private fun onAddBabyClick(view: View){
        if(getStorage(context).getString(StorageKeys.token).isNotEmpty()){
            launchActivity(context, PersonBabyListActivity::class.java)
        }else
            toLogin()
    }

    // Uses the same stored-token check as onAddBabyClick before opening notifications.
    private fun onMessageClick(view: View){
        if(getStorage(context).getString(StorageKeys.token).isNotEmpty()){
            val intent = Intent(context, JMNotifiicationActivity::class.java)
            context!!.startActivity(intent)
        }else
            toLogin()
    }

    // Needs no login; framily_search_img is passed as a shared element named "search" for the
    // scene transition.
    private fun onSearchClick(view: View){
        startActivity(Intent(context, JMSearchActivity::class.java),
            ActivityOptions.makeSceneTransitionAnimation(activity, framily_search_img, "search").toBundle())
    }

    // Whatever tags the response carried are replaced by this fixed list of five, so the pages
    // always follow this order.
    private fun bindFamilyData(data: FamilyData){
        val list = mutableListOf<FamilyTag>()
        list.add(FamilyTag(0,"推荐"))
        list.add(FamilyTag(9,"亲子关系"))
        list.add(FamilyTag(10,"婚姻家庭"))
        list.add(FamilyTag(11,"养育方法"))
        list.add(FamilyTag(12,"健康体格"))
        val mTabEntities = ArrayList<VPIndicatorBean>()
        mTabEntities.add(VPIndicatorBean("推荐",""))
        mTabEntities.add(VPIndicatorBean("亲子关系",""))
        mTabEntities.add(VPIndicatorBean("婚姻家庭",""))
        mTabEntities.add(VPIndicatorBean("养育方法",""))
        mTabEntities.add(VPIndicatorBean("健康体格",""))
        data.framilyTag = list
        // The first call creates the adapter; offscreenPageLimit 5 keeps every one of the five
        // pages alive while swiping.
        if(adapter == null){
            adapter = FamilyPagerAdapter(childFragmentManager,data)
            (framily_viewpage as ViewPager).adapter = adapter
            (framily_viewpage as ViewPager).offscreenPageLimit = 5
            (framily_viewpage_indeicator as PagerSlidingTabStrip).setViewPager(framily_viewpage as ViewPager)
            (framily_viewpage_indeicator as PagerSlidingTabStrip).setTextColorTypeResource(com.obviren.university.app.R.color.color_gray_8d, com.obviren.university.app.R.color.color_black)

        }else{
            // Later loads reuse the adapter with the new data and move the tab strip back to the
            // first tab.
            LogUtil.logChunked("更新适配器")
            adapter?.updateData(data)
            (framily_viewpage_indeicator as PagerSlidingTabStrip).setCurrentPosition(0)
        }
    }

    // Retries with the same argument, 1, as the first load in onActivityCreated.
    private fun onStatusRetryClick(view: View) {
        framily_status_view.showLoading()
        mPresenter.onRequestFramily(1)
    }

    private fun refreshHeader(){
        val headThumb = getFragmentStorage(this).getString(StorageKeys.babyHeadThumb)
        if(headThumb.isNotEmpty()){
            // The stored value "-1" shows the boy icon and "-2" the girl icon; any other non-empty
            // value is loaded as an image URI, and an empty value shows the default baby icon.
            when (headThumb) {
                "-1" -> {
                    framily_add_baby_img.setImageResource(com.obviren.university.app.R.mipmap.icon_my_baby_file_boy)
                }
                "-2" -> {
                    framily_add_baby_img.setImageResource(com.obviren.university.app.R.mipmap.icon_my_baby_file_girl)
                }
                else -> {
                    framily_add_baby_img.setImageUrlConrners(uriString = headThumb, placeholder = com.obviren.university.app.R.mipmap.icon_default_photo_place)
                }
            }
        }else{
            framily_add_baby_img.setImageResource(com.obviren.university.app.R.mipmap.icon_home_baby)
        }
        LogUtil.logChunked("framilyFragmentMessage数量："+AppConfig.currentPosition)
        // Any non-zero AppConfig.currentPosition, for example 3, shows the message dot; 0 hides
        // it.
        if(AppConfig.currentPosition != 0){
            framily_message_round.visibility = View.VISIBLE
        }else{
            framily_message_round.visibility = View.GONE
        }
    }

    override fun onFamilyLoaded(result: FamilyResult) {
        // Both checks must pass: code 1 with null data, or data with code 0, shows the failure
        // status.
        if (result.code == 1 && result.data != null) {
            framily_status_view.showContent()
            bindFamilyData(result.data!!)
        } else {
            framily_status_view.showStatus("获取课程失败", R.mipmap.icon_default_none_course)
            // Set again on every failure, replacing the earlier listener rather than adding
            // another.
            status_contain.setOnClickListener {
                onStatusRetryClick(it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.setTitleBar(activity,framily_toolbar)
        framily_add_baby_img.setOnClickListener {
            onAddBabyClick(it)
        }
        framily_message_img.setOnClickListener {
            onMessageClick(it)
        }
        framily_search_img.setOnClickListener {
            onSearchClick(it)
        }

        framily_status_view.showLoading()
        mPresenter.onRequestFramily(1)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_framily, container, false)
    }

    // Showing a hidden fragment does not trigger onResume, so the header is refreshed here as
    // well.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            refreshHeader()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshHeader()
    }

}
