/*
 * Shows the interactive panel under a live player in one of two modes, chosen from the live status
 * in playerData: a group chat while the status is 0 or 1, and a list of purchasable courses for
 * any other status. onActivityCreated builds the adapter and widgets for that mode and lazyLoad
 * later fills them, so updatePlayerData has to run before the view is created for the right mode
 * to be chosen. Both modes share the items list and the adapter, and each setup method replaces
 * the adapter. In chat mode, group texts from the IM SDK listener, the user's own sent messages
 * and events from the RxUtil bus all end in appendMessage, while mute events switch between the
 * input box and a mute notice. The IM listener is removed in onDestroyView and the mute timers are
 * stopped in onStop.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive

import kotlinx.android.synthetic.main.activity_home_live_player_fragment_interactive.*
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.zd.university.library.LogUtil
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseLoginFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TypeBean
import com.obviren.university.app.app.tab.home.type_region.live.live_player.CourseList
import com.obviren.university.app.app.tab.home.type_region.live.live_player.ImLeftUserInfo
import com.obviren.university.app.app.tab.home.type_region.live.live_player.ImRightUserInfo
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerChoiceCourse
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerCourse
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerData
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.InteractiveActivityDialog
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.BottomCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.ChoiceCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.CourseTitleAdapter
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.badge.QBadgeView
import com.obviren.university.app.util.formatCountdown
import com.obviren.university.app.util.formatMuteUntil
import com.obviren.university.app.util.getMuteStatus
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.im.ImService.ImRxUserInfo
import com.obviren.university.app.util.im.ImService.ImUserInfo
import com.obviren.university.app.util.isIntervalElapsed
import com.obviren.university.app.util.kotlin.startActivityWithExtras
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import keyboard.SoftKeyboardStateHelper
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext

class InteractiveFragment : BaseLoginFragment<InteractiveContract.InteractiveView, InteractiveContract.InteractivePresenter>(),
    InteractiveContract.InteractiveView {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var ui: InteractiveUi<InteractiveFragment>
    override var mPresenter: InteractiveContract.InteractivePresenter = InteractivePresenterImpl(request)

    /**
     * Null until initCourseMode or initChatMode has run, so the safe calls make any list update
     * before then do nothing.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Course-mode data, copied from playerData in lazyLoad with its liveId overwritten from
     * playerData, and read later by the course click handlers.
     */
    var courseList: CourseList? = null
    /**
     * Backing rows for both modes. buildCourseItems swaps in a new list and passes it to the
     * adapter through setItems, so any code still holding the old list reference stops seeing
     * updates.
     */
    var items = mutableListOf<Any>()
    /**
     * Starts as an empty LivePlayerData until updatePlayerData replaces it. Its liveStatus picks
     * the mode in both onActivityCreated and lazyLoad.
     */
    var playerData: LivePlayerData = LivePlayerData()
    /**
     * Count bubble on the shop button, created on the first chat-mode lazyLoad and reused on later
     * calls.
     */
    var badgeView: QBadgeView? = null
    var pageType = 1
    /**
     * Rebuilds the course rows: a title string with the count, then each course, then the same for
     * choice courses. For example, two courses and one choice course give five rows: title,
     * course, course, title, choice course. The empty message shows only when both lists are empty
     * or courseList is null; otherwise the content shows.
     */
    private fun buildCourseItems() {
        items = mutableListOf()
        courseList?.let { courseList ->
            if (courseList.course.isEmpty()) {
                if (courseList.choiceCourse.isEmpty()) {
                    InteractiveStatusView.showStatus(
                        "还没有课程",
                        R.mipmap.icon_default_no_dh
                    )
                } else {
                    InteractiveStatusView.showContent()
                }
            } else {
                InteractiveStatusView.showContent()
            }
            if (courseList.course.isNotEmpty()) {
                // Plain strings in items are drawn by the CourseTitleAdapter registered for
                // String, so they appear as section titles.
                items.add("课程（${courseList.course.size}）")
                for (bean in courseList.course) {
                    items.add(bean)
                }
            }
            if (courseList.choiceCourse.isNotEmpty()) {
                items.add("精品课程（${courseList.choiceCourse.size}）")
                for (bean in courseList.choiceCourse) {
                    items.add(bean)
                }
            }
        } ?: run {
            InteractiveStatusView.showStatus(
                "还没有课程",
                R.mipmap.icon_default_no_dh
            )
        }
        // setItems is needed because items now refers to a new list, not the one the adapter was
        // built with.
        adapter?.apply {
            setItems(this@InteractiveFragment.items)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets up course mode with a white background and the loading state, which stays until
     * buildCourseItems chooses between content and the empty message. Each row class is mapped to
     * its own binder.
     */
    private fun initCourseMode() {
        interactiveSmartLayout.setBackgroundResource(R.color.white)
        InteractiveStatusView.showLoading()
        adapter = MultiTypeAdapter(items)
        val courseAdapter = BottomCourseAdapter()
        // Both course row types open the course details screen with the course id under key1 and
        // the live id under key3. The live id comes from courseList, which lazyLoad fills, so a
        // click before that passes null.
        courseAdapter.setOnItemClickListener(object : BottomCourseAdapter.BottomCourseClickListener {
            override fun onItemClick(bean: LivePlayerCourse) {
                LogUtil.logChunked("小明直播商品页面数据：$courseList")
                ViewExtensions.run {
                    val activity = requireActivity()
                    startActivityWithExtras(
                        activity,
                        CourseDetailsActivity::class.java,
                        ZDActivity.key1 to bean.courseId,
                        ZDActivity.key3 to courseList?.liveId
                    )
                }
            }
        })
        adapter?.register(LivePlayerCourse::class.java, courseAdapter)
        val choiceCourseAdapter = ChoiceCourseAdapter()
        choiceCourseAdapter.setOnItemClickListener(object : ChoiceCourseAdapter.ChoiceCourseClickListener {
            override fun onItemClick(bean: LivePlayerChoiceCourse) {
                LogUtil.logChunked("小明直播商品页面数据：$courseList")
                ViewExtensions.run {
                    val activity = requireActivity()
                    startActivityWithExtras(
                        activity,
                        CourseDetailsActivity::class.java,
                        ZDActivity.key1 to bean.courseId,
                        ZDActivity.key3 to courseList?.liveId
                    )
                }
            }
        })
        adapter?.register(LivePlayerChoiceCourse::class.java, choiceCourseAdapter)
        adapter?.register(String::class.java, CourseTitleAdapter())
        // One column, and the lookup below returns 1 for every position, so every row takes the
        // full width whatever its type. The try only catches a position outside items.
        val layoutManger = MyGridLayoutMananger(context, 1)
        layoutManger.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    when {
                        items[position] is HomeV2TypeBean -> {
                            return 1
                        }
                        else -> return 1
                    }
                } catch (e: Exception) {
                }
                return 1
            }
        })
        interactiveRecyclerView.layoutManager = layoutManger
        interactiveRecyclerView.adapter = adapter
        // Pure scroll mode keeps only the elastic overscroll, with no refresh or load-more.
        interactiveSmartLayout.setEnablePureScrollMode(true)
    }


    /**
     * Sets up chat mode: left and right bubble binders, a refresh layout that only bounces, the
     * send paths, the keyboard toggle, the IM listener and the mute-state subscriptions.
     */
    private fun initChatMode() {
        interactiveSmartLayout.setBackgroundResource(R.color.color_gray_f3)
        adapter = MultiTypeAdapter(items)
        // Received messages (roadType 1 in appendMessage) use the left binder, and all other
        // messages use the right binder.
        adapter?.register(ImLeftUserInfo::class.java, LeftMessageAdapter())
        adapter?.register(ImRightUserInfo::class.java, RightMessageAdapter())
        val layoutManger = MyGridLayoutMananger(context, 1)
        layoutManger.setSpanSizeLookup(SingleSpanLookup())
        interactiveRecyclerView.layoutManager = layoutManger
        interactiveRecyclerView.adapter = adapter
        interactiveSmartLayout.setEnableAutoLoadMore(false)
        interactiveSmartLayout.setEnableOverScrollBounce(true)
        interactiveSmartLayout.setEnableOverScrollDrag(true)
        interactiveSmartLayout.setEnableHeaderTranslationContent(true)
        interactiveSmartLayout.setEnableFooterTranslationContent(true)
        interactiveSmartLayout.setPrimaryColors(resources.getColor(R.color.color_gray_f3))
        interactiveSmartLayout.setEnableNestedScroll(true)
        interactiveSmartLayout.setRefreshHeader(ClassicsHeader(context))
        interactiveSmartLayout.setEnableLoadMore(false)
        interactiveSmartLayout.setEnableRefresh(false)
        interactiveSmartLayout.setEnablePureScrollMode(true)

        // Only bus events whose isTb is 1 are shown here, and they appear as right-side messages.
        RxUtil.subscribe(ImRxUserInfo::class.java, disposables) {
            if (it.isTb == 1) {
                appendMessage(2, ImUserInfo(it.name, it.faceUrl, it.text))
            }
        }
        // Stamps the live id on the course list and then passes that list to the dialog activity
        // under key1. If courseList is null, the extra is null.
        InteractiveBottomsShop.setOnClickListener {
            playerData.courseList?.apply {
                liveId = playerData.liveId
            }
            val intent = Intent(context, InteractiveActivityDialog::class.java)
            intent.putExtra(ZDActivity.key1, playerData.courseList)
            startActivity(intent)
        }

        // Empty text only shows a prompt. A stored token means the user is signed in, so the text
        // goes to the default group. Without a token, the code marks the group as joined and
        // registers the login callback instead of sending.
        InteractiveBottomsSend.setOnClickListener {
            if (activity_team_message_edit.text.isNotEmpty()) {
                if (createDialogBuilder(requireContext()).getString2(StorageKeys.token).isNotEmpty()) {
                    val instance = ImService
                    instance.sendGroupText(
                        activity_team_message_edit.text.toString(),
                        instance.defaultGroupId,
                        object : ImService.SendListener {
                            // The message is shown locally as a right bubble and also posted on
                            // the bus. The box is cleared only after both have read its text,
                            // because clearing it first would pass empty strings to both.
                            override fun onSuccess() {
                                val name = createDialogBuilder(requireContext()).getString2(StorageKeys.name)
                                val faceUrl =
                                    createDialogBuilder(requireContext()).getString2(StorageKeys.headThumb)
                                appendMessage(
                                    2,
                                    ImUserInfo(
                                        name, faceUrl,
                                        activity_team_message_edit.text.toString()
                                    )
                                )
                                RxUtil.post(
                                    ImRxUserInfo(
                                        0, name, faceUrl,
                                        activity_team_message_edit.text.toString()
                                    )
                                )
                                activity_team_message_edit.setText("")
                            }

                            // Every send failure is reported as a mute notice, whatever its cause.
                            override fun onFailure() {
                                ToastHelper.showText("您已被禁言")
                            }
                        })
                } else {
                    ImService.groupJoined = true // 设置为已经加群
                    registerLoginCallback()
                }
            } else {
                ToastHelper.showText("请输入内容")
            }
        }
        // The keyboard action key runs the same flow as the send button, through
        // editorActionListener.
        activity_team_message_edit.setOnEditorActionListener(editorActionListener)
        // The send button and the shop button with its badge swap places when the keyboard opens
        // and closes, so only one of them shows at a time.
        SoftKeyboardStateHelper(InteractiveStatusView, context).addSoftKeyboardStateListener(object :
            SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed() {
                InteractiveBottomsSend.visibility = View.GONE
                InteractiveBottomsShop.visibility = View.VISIBLE
                badgeView?.visibility = View.VISIBLE
            }

            override fun onSoftKeyboardOpened(heightDifference: Int) {
                InteractiveBottomsSend.visibility = View.VISIBLE
                InteractiveBottomsShop.visibility = View.GONE
                badgeView?.visibility = View.GONE
            }
        })
        // 注册 im 消息监听器
        V2TIMManager.getInstance().addSimpleMsgListener(imMessageListener)

        // runOnUiThread moves the view changes to the main thread, whichever thread posts the
        // event. When muted, the input is hidden and the notice shows the current countdown. When
        // unmuted, muteUntil is cleared so later checks treat the user as free.
        RxUtil.subscribe(ImService.ImRxMemberInfoChanged::class.java, disposables) {
            if (it.isMuted) {
                requireActivity().runOnUiThread {
                    activity_team_message_edit.visibility = View.GONE
                    activity_team_message_text.visibility = View.VISIBLE
                    activity_team_message_text.text =
                        "禁言中" + formatCountdown(
                            ImService.countdown.toInt()
                        )
                }
            } else {
                ImService.muteUntil = 0
                requireActivity().runOnUiThread {
                    activity_team_message_edit.visibility = View.VISIBLE
                    activity_team_message_text.visibility = View.GONE
                }
            }

        }
        // Timer events only update the notice text. Status 0 shows the bare label, 1 adds
        // ImService's countdown, and 2 adds the formatted muteUntil time; any other status leaves
        // the text unchanged.
        RxUtil.subscribe(ImService.ImRxTime::class.java, disposables) {
            when (it.status) {
                0 -> {
                    activity_team_message_text.text = "禁言中"
                }
                1 -> {
                    activity_team_message_text.text =
                        "禁言中" + formatCountdown(
                            ImService.countdown.toInt()
                        )
                }
                2 -> {
                    activity_team_message_text.text =
                        "禁言中" + formatMuteUntil(
                            ImService.muteUntil
                        )
                }
            }
        }


    }

    /**
     * im 接收消息处理
     */
    private val imMessageListener = object : V2TIMSimpleMsgListener() {

        // Each group text becomes a left bubble. If sender is null, the name and face URL are
        // null. groupID is not checked, so texts from any group the SDK delivers are shown.
        override fun onRecvGroupTextMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, text: String?) {
            LogUtil.logChunked("小明成长IM:互动界面FragmentRx接收群聊信息:" + msgID + "-" + groupID + "-" + sender + "-" + text)
            appendMessage(
                1,
                ImUserInfo(
                    sender?.nickName,
                    sender?.faceUrl,
                    text
                )
            )
        }

    }

    /**
     * Same flow as the send button, reading the text from v, the edit box itself. It returns true,
     * so the action is always consumed, even when the box is empty.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (v.text.isNotEmpty()) {
            if (createDialogBuilder(requireContext()).getString2(StorageKeys.token).isNotEmpty()) {
                val instance = ImService
                instance.sendGroupText(v.text.toString(), instance.defaultGroupId, object : ImService.SendListener {
                    override fun onSuccess() {
                        val name = createDialogBuilder(requireContext()).getString2(StorageKeys.name)
                        val faceUrl = createDialogBuilder(requireContext()).getString2(StorageKeys.headThumb)
                        appendMessage(
                            2,
                            ImUserInfo(
                                name, faceUrl,
                                v.text.toString()
                            )
                        )
                        RxUtil.post(ImRxUserInfo(0, name, faceUrl, v.text.toString()))
                        activity_team_message_edit.setText("")
                    }

                    override fun onFailure() {
                        ToastHelper.showText("您已被禁言")
                    }
                })
            } else {
                ImService.groupJoined = true // 设置为已经加群
                registerLoginCallback()
            }
        } else {
            ToastHelper.showText("请输入内容")
        }
        true
    }


    /**
     * Time of the last appended message in milliseconds, updated after every message in both
     * directions.
     */
    var lastMessageTime: Long = 0

    /**
     * roadType 1 builds a left bubble and any other value builds a right one. A bubble gets the
     * current millisecond time as its time string only when isIntervalElapsed reports that enough
     * time has passed since lastMessageTime; otherwise its time is empty. Because lastMessageTime
     * moves on every message, messages that keep arriving closer together than that interval all
     * get an empty time.
     */
    private fun appendMessage(roadType: Int, bean: ImUserInfo) {
        if (roadType == 1) {
            val leftBean = ImLeftUserInfo()
            leftBean.name = bean.name
            leftBean.faceUrl = bean.faceUrl
            leftBean.text = bean.text
            if (isIntervalElapsed(lastMessageTime, 1)) {
                leftBean.time = System.currentTimeMillis().toString()
            } else {
                leftBean.time = ""
            }
            items.add(leftBean)
        } else {
            val rightBean = ImRightUserInfo()
            rightBean.name = bean.name
            rightBean.faceUrl = bean.faceUrl
            rightBean.text = bean.text
            if (isIntervalElapsed(lastMessageTime, 1)) {
                rightBean.time = System.currentTimeMillis().toString()
            } else {
                rightBean.time = ""
            }
            items.add(rightBean)
        }


        lastMessageTime = System.currentTimeMillis()
        adapter?.apply {
            setItems(this@InteractiveFragment.items)
        }
        adapter?.notifyDataSetChanged()
        interactiveRecyclerView?.run {
            // Scrolls to the last row, which is the bubble just added. The !! requires that
            // initChatMode has already created the adapter.
            scrollToPosition(this@InteractiveFragment.adapter?.itemCount!! - 1) // 滚动到最新消息
        }
    }

    /**
     * Gives every position one span, so in the one-column grid each bubble takes a full row.
     */
    private class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    /**
     * Chooses the mode once: a liveStatus of 0 or 1 means chat, and any other value means courses.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when {
            playerData.liveStatus == 1 || playerData.liveStatus == 0 -> {
                initChatMode()
            }
            else -> {
                LogUtil.logChunked("小明测试购课数据初始化")
                initCourseMode()
            }
        }

    }

    /**
     * In chat mode, shows the bottom bar and then chooses between the input box and the notice. A
     * mute on all members takes priority. Otherwise, a nonzero muteUntil that getMuteStatus
     * reports as 0 counts as a personal mute: the notice shows the end time and ImService's
     * countdown starts. In every other case the mute is cleared and the timers are stopped.
     */
    override fun lazyLoad() {
        when {
            playerData!!.liveStatus == 1 || playerData.liveStatus == 0 -> {
                InteractiveBottomLayout.visibility = View.VISIBLE
                LogUtil.logChunked("小明禁言测试${ImService.allMuted}")
                // 先获取禁言状态
                if (ImService.allMuted) { // 全员禁言状态
                    activity_team_message_edit.visibility = View.GONE
                    activity_team_message_text.visibility = View.VISIBLE
                } else { // 非全员禁言
                    if (ImService.muteUntil != 0L && getMuteStatus(ImService.muteUntil) == 0) { // 个人被禁言状态
                        LogUtil.logChunked("小明禁言测试处理被群禁言状态")
                        activity_team_message_edit.visibility = View.GONE
                        activity_team_message_text.visibility = View.VISIBLE
                        activity_team_message_text.text =
                            "禁言中" + formatMuteUntil(ImService.muteUntil)
                        ImService.startCountdown()
                    } else { // 个人未禁言状态
                        LogUtil.logChunked("小明禁言测试未被禁言")
                        ImService.muteUntil = 0
                        activity_team_message_edit.visibility = View.VISIBLE
                        activity_team_message_text.visibility = View.GONE
                        ImService.stopTimers()
                    }
                }
                // The badge counts both lists together, so 3 courses and 2 choice courses show 5.
                // It is bound to the shop button on the first call, later calls only update the
                // number, and a size of 0 hides it.
                playerData?.courseList?.let { courseList ->
                    val size = courseList.course.size + courseList.choiceCourse.size
                    if (badgeView == null) {
                        badgeView = QBadgeView(getContext()).bindTarget(InteractiveBottomsShop)
                            .setBadgeNumber(size)
                            .setShowShadow(false)
                            .setGravityOffset(ScreenUtil.dpToPx(8f).toFloat(), ScreenUtil.dpToPx(4f).toFloat(), false)
                            .setBadgePadding(3f, true)
                            .setBadgeTextSize(10f, true)
                            .setBadgeBackgroundColor(resources.getColor(R.color.color_red))
                            .stroke(resources.getColor(R.color.color_red), 1f, true)
                            .setBadgeTextColor(Color.WHITE)
                    } else {
                        badgeView?.setBadgeNumber(size)
                    }
                    if (size == 0) {
                        badgeView?.hide(false)
                    }
                }

            }
            else -> {
                // In course mode, hides the chat bar, copies the course list, stamps it with the
                // live id (which must be non-null, or the !! throws) and then builds the rows.
                InteractiveBottomLayout.visibility = View.GONE
                LogUtil.logChunked("小明测试购课数据")
                this.courseList = playerData?.courseList
                this.courseList?.liveId = playerData?.liveId!!
                buildCourseItems()
            }
        }

    }

    /**
     * Only stores the data. The view changes only when onActivityCreated or lazyLoad next reads
     * it.
     */
    fun updatePlayerData(result: LivePlayerData) {
        this.playerData = result
    }

    // 读取返回的优惠券列表，结果暂未使用
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            7 -> {
                data?.let {
                    it.getParcelableArrayListExtra<Parcelable>("couponBean")
                }

            }
        }
    }

    /**
     * Builds the view with Anko from InteractiveUi. The context!! requires the fragment to be
     * attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = InteractiveUi()
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onStart() {
        super.onStart()
        loginTag = "InteractiveFragment"
    }

    override fun onStop() {
        super.onStop()
        // Stops ImService's timers, including the countdown that lazyLoad starts for a personal
        // mute, whenever the fragment stops.
        ImService.stopTimers()
    }

    override fun onDestroyView() {
        // Removes the listener added in initChatMode before the views go away, so incoming texts
        // no longer reach appendMessage and its views.
        V2TIMManager.getInstance().removeSimpleMsgListener(imMessageListener)
        super.onDestroyView()
    }
}
