/*
 * Shows the 'my' tab: a two-row list (an InfoBean header and an ItemAdapterData row) plus message
 * and settings buttons, fed by MyPresenterImpl. When a stored token exists, onResume,
 * onHiddenChanged or the refresh event calls loadPersonInfo. Its response, onResponsePersonInfo,
 * caches user fields in storage, rebuilds items and then calls loadPersonBadge, whose response
 * sets the shared unread count and redraws the badge. Without a token, each path resets items to
 * placeholder rows instead. The items list, userInfo and badgeData are the state these callbacks
 * share, and a scroll listener relays scroll direction on the event bus while the play state is 2.
 */
package com.obviren.university.app.app.tab.my

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.storage
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.my_adapter.MyGeneralItemBinder
import com.obviren.university.app.app.tab.my.my_adapter.MyTitleAdapter
import com.obviren.university.app.app.tab.my.person_notification.JMNotifiicationActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.ItemAdapterData
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeData
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.tab.my.setting.SettingActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.badge.QBadgeView
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.fragment_my.*
import me.drakeet.multitype.MultiTypeAdapter
import me.jessyan.autosize.internal.CancelAdapt

/**
 * Implements CancelAdapt, the AutoSize marker interface that keeps this page out of screen-size
 * adaptation.
 */
class MyFragment : BaseMvpFragment<MyContract.MyView, MyContract.MyPresenter>(), MyContract.MyView, CancelAdapt {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.setTitleBar(activity, my_toolbar)
        // Starts with a single placeholder header so the top row renders before any response
        // arrives; the second row is added only by the refresh paths.
        items.add(InfoBean())
        adapter = MultiTypeAdapter(items)
        adapter?.let {
            it.register(InfoBean::class.java, MyTitleAdapter())
        }
        adapter?.let {
            it.register(ItemAdapterData::class.java, MyGeneralItemBinder())
        }

        val linearLayoutManager = LinearLayoutManager(context)
        baseRecyclerView.layoutManager = linearLayoutManager
        baseRecyclerView.adapter = adapter
        // Local flag captured by the listener: true means the next downward scroll sends an event,
        // false means the next upward one does.
        var isPlayStatus: Boolean = true
        // 播放状态下按滑动方向各发送一次事件
        baseRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with isPlay 2 and the flag true, scrolling down (dy 12) posts
                // scroll-down once and flips the flag; further downward scrolls post nothing until
                // an upward scroll (dy -8) posts scroll-up and flips it back. In any other play
                // state nothing is posted and the flag is left as it is.
                if (PlayNotification.playParams.isPlay == 2) {
                    if (dy > 0 && isPlayStatus) {
                        isPlayStatus = false

                        RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                    } else if (dy < 0 && !isPlayStatus) {
                        isPlayStatus = true
                        RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                    }
                }
            }
        })
        // Pull-to-refresh, load-more and over-scroll are all off, so the list reloads only from
        // lifecycle callbacks and bus events.
        baseSmartLayout.setEnableLoadMore(false)
        baseSmartLayout.setEnableRefresh(false)
        baseSmartLayout.setEnableOverScrollDrag(false)

        // Uses the token field, which is filled from storage only in onHiddenChanged; onResume
        // does its own storage check instead.
        if (token.isNotEmpty()) {
            mPresenter.loadPersonInfo()
        }

        // 刷新页面数据
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == "2131363663") {
                navigateToLogin()
            }
            if (it == "2131363739") {
                mPresenter.loadPersonInfo()
            }
        }

        // Reads the token from storage rather than from the field, so it reflects the current
        // login state; badgeData is the default empty object if no badge response has arrived yet.
        my_message_img.setOnClickListener { if (context.createDialogBuilder().getString2(StorageKeys.token).isNotEmpty()) {
            val intent = Intent(context, JMNotifiicationActivity::class.java)
            intent.putExtra(ZDFragment.key1,badgeData)
            context.startActivity(intent)
        } else {
            navigateToLogin()
        }
        }

        my_setting_img.setOnClickListener { ActivityLauncher.startActivity(context, SettingActivity::class.java) }
    }

    /**
     * Created at construction with the base class's request manager, so it is ready before
     * onActivityCreated uses it.
     */
    protected override var mPresenter: MyContract.MyPresenter = MyPresenterImpl(request)
    /**
     * Holds the person data from the last code-1 response; the failure and onResume paths reuse it
     * for the second row, so the list keeps showing the earlier data.
     */
    var userInfo: InfoBean? = null
    var token: String = ""
    var adapter: MultiTypeAdapter? = null
    /**
     * Backing list for adapter: every refresh path clears it and refills it in order, header first
     * and ItemAdapterData second, before notifying.
     */
    var items = mutableListOf<Any>()
    override fun onResponsePersonBadgeInfo(result: PersonalBadgeResult) {
        // Only code 1 with non-null data changes anything; any other result leaves the previous
        // count and badge as they were.
        if(result.code == 1){
            result.data?.let {
                badgeData = it
                // AppConfig.currentPosition holds the unread total that updateBadge reads, so it
                // must be set before that call.
                AppConfig.currentPosition = badgeData.totalNum.toInt()
                updateBadge()
            }
        }
    }
    // 刷新页面数据
    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        LogUtil.showLog("示例应用:我的页面数据:" + "${result}")

        // The presenter turns a failed request into a default-constructed PersonalInfoResult,
        // which then takes whichever branch its default code selects.
        if (result.code == 1) {
            userInfo = result.data
            result.data?.let {
                // Writes fields to storage under StorageKeys before rebuilding the list; fields
                // that are null or empty are skipped, so their earlier stored values remain.
                items.clear()
                storage().putInt2(StorageKeys.homeIsNewHand, 0)
                storage().putInt2(StorageKeys.homeIsNewHand, it.receivedGiftStatus)
                //用户名
                storage().putString2(StorageKeys.name, it.name)
                storage().putString2(StorageKeys.uid, it.uid.toString())

                // 偏好推荐	是否开启猜你喜欢推荐(1是 0否)
                if (it.recommendStatus == 0) {
                    storage().putBoolean2(StorageKeys.personaliseRecommend, false)
                } else {
                    storage().putBoolean2(StorageKeys.personaliseRecommend, true)
                }

                // 分销者标识判断
                if (it.distributor_Info != null) {
                    it.distributor_Info?.let {
                        storage().putString2(StorageKeys.extensionCode, it.extensionCode)
                        storage().putString2(StorageKeys.extensionLevel, it.levelName)
                    }
                }

                // 存宝宝头像
                if (it.babyAvatar.isNotEmpty()) {
                    storage().putString2(StorageKeys.babyHeadThumb, it.babyAvatar)
                }

                // 存Vip数据
                if (it.vip != null) {
                    it.vip?.let { vip ->
                        storage().putObject(StorageKeys.vipTime, vip)
                        storage().putInt2(StorageKeys.isVip, vip.status)
                    }
                }

                // The data object itself becomes the header row, in place of the placeholder
                // InfoBean.
                items.add(it)
                if (userInfo != null) {
                    items.add(ItemAdapterData(userInfo!!))
                } else {
                    items.add(ItemAdapterData(InfoBean()))
                }

                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            } ?: run {
                if (token.isNotEmpty())
                    ToastHelper.showText(result.message)
                RxUtil.post("2131363740")
            }

            // Badge loading is chained after every person-info response, success or not, so the
            // badge refreshes on each reload.
            mPresenter.loadPersonBadge()
        } else {
            if (token.isNotEmpty())
                ToastHelper.showText(result.message)

            // On failure the header becomes an empty placeholder, but the second row shows the
            // last known userInfo, if there is one. Nothing is added while adapter is still null.
            items.clear()
            if (adapter != null) {
                items.add(InfoBean())
                if (userInfo != null) {
                    items.add(ItemAdapterData(userInfo!!))
                } else {
                    items.add(ItemAdapterData(InfoBean()))
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
            RxUtil.post("2131363740")
            mPresenter.loadPersonBadge()
        }
    }

    var badgeView: QBadgeView? = null
    var badgeData = PersonalBadgeData()
    /**
     * Creates the badge view bound to the message icon on the first call and after that only
     * updates its number; a count of 0 hides it. onResume calls this before a fresh count arrives,
     * so it first shows the value already in AppConfig.currentPosition.
     */
    private fun updateBadge(){
        if(badgeView == null){
            badgeView = QBadgeView(context)
                    .bindTarget(my_message_img)
                    .setBadgeNumber(AppConfig.currentPosition)
                    .setShowShadow(false)
                    .setGravityOffset(ViewExtensions.dpToPx(context, 0f), ViewExtensions.dpToPx(context, 6f), false)
                    .setBadgePadding(3f, true)
                    .setBadgeTextSize(10f, true)
                    .setBadgeTextColor(Color.WHITE)
                    .setBadgeBackgroundColor(context.resources.getColor(R.color.color_red))
        }else{
            badgeView?.let {
                it.setBadgeNumber(AppConfig.currentPosition)
            }
        }
        if(AppConfig.currentPosition == 0){
            badgeView?.hide(true)
        }

    }
    /**
     * Reloads from the stored token on every resume. When logged out, it resets to placeholders
     * but still reuses any cached userInfo for the second row.
     */
    override fun onResume() {
        super.onResume()
        updateBadge()
        if (context.createDialogBuilder().getString2(StorageKeys.token).isNotEmpty()) {
            mPresenter.loadPersonInfo()
        } else {
            items.clear()
            if (adapter != null) {
                items.add(InfoBean())
                if (userInfo != null) {
                    items.add(ItemAdapterData(userInfo!!))
                } else {
                    items.add(ItemAdapterData(InfoBean()))
                }
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setPageName("MyFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs when the tab is shown or hidden by a fragment transaction; on show it refreshes the
     * token field from storage. When logged out, both rows become empty InfoBean placeholders,
     * unlike onResume, which reuses userInfo.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            token = context.createDialogBuilder().getString2(StorageKeys.token)
            if (token.isNotEmpty()) {
                LogUtil.showLog("my_adapter_title：onHiddenChanged")
                mPresenter.loadPersonInfo()
            } else {
                LogUtil.showLog("my_adapter_title：onHiddenChanged token null")
                items.clear()
                if (adapter != null) {
                    items.add(InfoBean())
                    items.add(ItemAdapterData(InfoBean()))
                    adapter?.setItems(items)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
