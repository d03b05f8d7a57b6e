package com.obviren.university.app.app.tab.my.person_notification

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.viewpager.widget.ViewPager
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LogUtil
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeData
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import org.jetbrains.anko.setContentView

/**
 * Notification center screen with four tabs whose titles carry badge counts; the third tab depends
 * on the stored extension level.
 */
class JMNotifiicationActivity : BaseJMActivity<ScholarshipContract.ScholarshipView, ScholarshipContract.ScholarshipPresenter>(),
        ScholarshipContract.ScholarshipView {
    override var mPresenter: ScholarshipContract.ScholarshipPresenter = ScholarshipPresenterImpl(request)
    var tagList: MutableList<VPIndicatorBean> = mutableListOf()
    var extension_level = ""

    var badgeData: PersonalBadgeData? = null
    override fun onResponsePersonBadgeInfo(result: PersonalBadgeResult) {
        if (result.code == 1) {
            badgeData = result.data
            // Rebuilt in the same order as in onCreate (notify, course, team or reward, feedBack),
            // so each count stays on the tab at that index.
            tagList = mutableListOf()
            tagList.add(VPIndicatorBean("通知",badgeData?.notify.toString()))
            tagList.add(VPIndicatorBean("课程",badgeData?.course.toString()))
            if(extension_level == "合伙人"){
                tagList.add(VPIndicatorBean("团队",badgeData?.team.toString()))
            }else{
                tagList.add(VPIndicatorBean("奖学金",badgeData?.reward.toString()))
            }
            tagList.add(VPIndicatorBean("客服",badgeData?.feedBack.toString()))

            LogUtil.logChunked("阿青成长：气泡刷新测试")
            ui!!.vplayout.setTabItemTitles(tagList)
            // Reapplies the tab last reported by onPageSelected, so refreshing the titles does not
            // move the highlight back to tab 0.
            ui!!.vplayout.setCurrentItem(isPostion)
        }
    }

    lateinit var ui: PersonNotificationUi<JMNotifiicationActivity>
    lateinit var adapter: PersonNotificationPagerAdapter
    override fun onResponseRead(smResult: SMResult) {
        LoadingDialogUtil.dismissLoading()
        if (smResult.code == 1) {
            // Posts the string event through RxUtil; listeners must compare against this exact
            // string.
            RxUtil.rxPost("2131363764")
            // After marking all as read, every count is set to "0" locally rather than fetched
            // again.
            tagList = mutableListOf()
            tagList.add(VPIndicatorBean("通知","0"))
            tagList.add(VPIndicatorBean("课程","0"))
            if(extension_level == "合伙人"){
                tagList.add(VPIndicatorBean("团队","0"))
            }else{
                tagList.add(VPIndicatorBean("奖学金","0"))
            }
            tagList.add(VPIndicatorBean("客服","0"))
            ui!!.vplayout.setTabItemTitles(tagList)
            ui!!.vplayout.setCurrentItem(isPostion)
        }
    }

    override fun onStart() {
        super.onStart()
        activityName = "JMNotifiicationActivity"
    }

    val SETTINGS_ACTION: String = "android.settings.APPLICATION_DETAILS_SETTINGS"

    private fun onBackClick(view: View) {
        this@JMNotifiicationActivity.onBack()
    }
    private fun onMarkAllReadClick(view: View) {
        LoadingDialogUtil.showLoading(this@JMNotifiicationActivity)
        // The loading dialog shown above is dismissed in onResponseRead.
        mPresenter.readNotification("0","")
    }

    private fun onHideBannerClick(view: View) {
        ui!!.messageLayout.visibility = View.GONE
    }

    // 跳转到系统中应用设置界面页
    private fun onSettingClick(view: View) {
        var sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.BASE) {
            // Opens this app's details page in system settings, identified by a "package:" URI
            // built from the package name.
            val intent = Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", applicationContext.packageName, null))
            startActivity(intent)
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", applicationContext.packageName, null))
            startActivity(intent)
        }
    }
    /**
     * Updated by onPageSelected and reused whenever the tab titles are rebuilt.
     */
    var isPostion: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonNotificationUi<JMNotifiicationActivity>(disposables)
        ui!!.setContentView(this@JMNotifiicationActivity)

        onPlayView()
        extension_level = createDialogBuilder(this).getString(StorageKeys.extensionLevelKey())
        // Falls back to an empty PersonalBadgeData when the launching intent carries none, so the
        // first titles show its default counts.
        badgeData = intent.getParcelableExtra<PersonalBadgeData>(ZDActivity.key1) ?: PersonalBadgeData()
        tagList.add(VPIndicatorBean("通知",badgeData?.notify.toString()))
        tagList.add(VPIndicatorBean("课程",badgeData?.course.toString()))
        if(extension_level == "合伙人"){
            tagList.add(VPIndicatorBean("团队",badgeData?.team.toString()))
        }else{
            tagList.add(VPIndicatorBean("奖学金",badgeData?.reward.toString()))
        }
        tagList.add(VPIndicatorBean("客服",badgeData?.feedBack.toString()))

        adapter = PersonNotificationPagerAdapter(supportFragmentManager, tagList)
        ui!!.viewpage.adapter = adapter
        //使用适配器将ViewPager与Fragment绑定在一起
        ui!!.viewpage.offscreenPageLimit = 4

        ui!!.vplayout.setViewPager(ui!!.viewpage)//绑定ViewPager
        ui!!.vplayout.setItemTextSize(15, 19)//设置tab文字设置
        ui!!.vplayout.setItemTextColor(resources.getColor(R.color.color_black), resources.getColor(R.color.color_theme))
        // The item count comes from tagList, which always holds four entries.
        ui!!.vplayout.setItemCount(tagList.size);
        ui!!.vplayout.setTabItemTitles(tagList)
        ui!!.vplayout.setCurrentItem(0)//选中第0条tab
        ui!!.vplayout.setVisibleTabCount(4)//设置可见tab的个数

        ui!!.viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            //当ViewPager有滚动跳转时，此方法的position会赋值为tab的position
            override fun onPageSelected(position: Int) {

                isPostion = position
            }

        })
        ui!!.vplayout.visibility = View.VISIBLE






        ui!!.backImg.setOnClickListener {
            onBackClick(it)
        }
        ui!!.rightTv.setOnClickListener {
            onMarkAllReadClick(it)
        }

        ui!!.closeLayout.setOnClickListener {
            onHideBannerClick(it)
        }
        ui!!.settingTv.setOnClickListener {
            onSettingClick(it)
        }

        // The subscription is added to disposables; on the matching string event, badge
        // counts are reloaded.
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                "2131363765" -> {
                    mPresenter.loadBadgeInfo()
                }
            }
        }
    }
    fun onPlayView() {
        RxUtil.rxPost(R.id.activity_play.toString())
        // The second player view is shown only when the play title is non-empty.
        if (PlayNotification.playParams.title.length > 0) {
            ui!!.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui!!.setBottomPlayViewState(View.GONE, View.GONE, this)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the UMeng share SDK so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner reflects a change the user made in system
        // settings before returning.
        val isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpen) {
            //判断通知权限是否打开
            ui!!.messageLayout.visibility = View.GONE
        } else {

            ui!!.messageLayout.visibility=View.VISIBLE
        }
        // Badge counts are also reloaded on every resume.
        mPresenter.loadBadgeInfo()
    }
}
