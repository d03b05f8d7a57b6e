/*
 * Shows one category of notification messages and lets the user mark them all read. onCreate
 * builds the Anko screen, reads the message type and title from the intent extras, and asks the
 * presenter for the list. The presenter answers through onResponseNotificationMessage, which
 * stores the result, fills a fresh adapter and shows the mark-all button only when something is
 * unread. Tapping that button sends the unread ids as one comma-joined string. A successful reply
 * flips every cached item to read and redraws the list. A bottom play bar is shown or hidden from
 * PlayNotification state and an RxUtil event.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.zd.university.library.ToastHelper
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.formatDate
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.kotlin.ActivityLauncher

import java.util.Date

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotificationMessageActivity: ZDActivity(), NotificationMessageView {
    /**
     * Read from the key1 extra, with -1 when the extra is absent, and sent to the presenter as a
     * string.
     */
    var messageType = 0//消息类型
    var titleName = "" //消息标题
    lateinit var ui: NotificationMessageComponent<NotificationMessageActivity>
    lateinit var model:NotificationMessagePresenter
    var adapter: ItemListAdapter<NotificationMessageData>? = null
    /**
     * Assigned only when a load succeeds with code 1. Both markAllRead and the mark-read response
     * read it, so they depend on a successful load having happened first.
     */
    lateinit var resultMessageResult: NotificationMessageResult

    init {
        // Listens for String events on the RxUtil bus. When the course-details layout id string
        // arrives and isPlay equals 2, the second bottom view is shown.
        RxUtil.subscribe(String::class.java, disposables) { data ->
            if (data == R.id.course_details_activity_layout.toString() && PlayNotification.playParams.isPlay == 2) {
                ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
            }
        }
    }


    override fun onBackFinish() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = NotificationMessageComponent(this, disposables)
        ui.setContentView(this)
        // Runs after setContentView because it changes views owned by ui.
        onPlayView()
        // The presenter must exist before onRequestNotificationMessage below, which delegates to
        // it.
        model = NotificationMessagePresenter(request, this)
        ui.startLoadingAnimation()
        messageType = intent.getIntExtra(ZDActivity.key1,-1)
        titleName = intent.getStringExtra(ZDActivity.key2).toString()
        ui.titleTv.text = titleName
        // The type goes out as text: type 3 becomes "3", and a missing extra becomes "-1".
        onRequestNotificationMessage(messageType.toString())
        ui.rightTv.setOnClickListener {
            markAllRead(it)
        }
    }
    fun onPlayView() {
        // Posts the same event string that the init subscriber listens for. The play bar is then
        // shown whenever a play title is set, and hidden otherwise.
        RxUtil.post(R.id.course_details_activity_layout.toString())
        if (PlayNotification.playParams.title.isNotEmpty()){
            ui.setBottomPlayViewState(View.GONE,View.VISIBLE,this)
        }else{
            ui.setBottomPlayViewState(View.GONE,View.GONE,this)
        }
    }

    override fun onRequestNotificationMessage(type: String) {
        model.onRequestNotificationMessage(type)
    }

    override fun onRequestNotificationMessageAllRead(notify_id: String) {
        model.onRequestNotificationMessageAllRead(notify_id)
    }

    override fun onResponseNotificationMessage(result: NotificationMessageResult) {
        // Code 1 means success; any other code switches the screen to its error state.
        if (result.code==1){
            resultMessageResult = result
            ui.showContent()
            // A new adapter and layout manager are created on every successful response. The
            // binder casts each row view to NotificationItemComponent and binds it with this
            // activity as the context.
            adapter =  ItemListAdapter<NotificationMessageData>(this, { NotificationItemComponent() }) { view, data, _ ->
                (view as NotificationItemComponent<*>).bind(data, this)
            }
            val layoutManager = LinearLayoutManager(this)
            ui.recyclerView.layoutManager = layoutManager
            ui.recyclerView.adapter = adapter
            adapter?.items = result.data
            // A single unread item is enough to show the mark-all button. For example, read flags
            // [true, false] leave isHasUnread true and make the button visible.
            var isHasUnread = false
            result.data.forEach {
                if (!it.read){
                    isHasUnread = true
                }
            }
            if (isHasUnread){
                ui.rightTv.visibility = View.VISIBLE
            }else{
                ui.rightTv.visibility =View.GONE
            }
        }else{
            ui.showError()
        }
    }

    override fun onResponseNotificationMessageAllRead(result: SMResult) {
        if (result.code==1){
            // On success every cached item is set to read, including items that were already read.
            // The items are then reassigned and the list redrawn so that the unread dots
            // disappear.
            resultMessageResult.data.forEach {
                it.read = true
            }
            adapter?.items = resultMessageResult.data
            adapter?.notifyDataSetChanged()
        }
        // The server message is shown whether or not the request succeeded.
        ToastHelper.showText(result.message)
    }


    /**
     * Joins the ids of unread items with commas. For ids 4 (unread), 7 (read) and 9 (unread), the
     * buffer becomes "4,9,", then "4,9" once the trailing comma is removed. An empty list and a
     * list with no unread items both show the same toast.
     */
    private fun markAllRead(view: View) {
        val allString = StringBuffer()
        if (resultMessageResult.data.isNotEmpty()){
            for (i in 0 until resultMessageResult.data.size){
                if (!resultMessageResult.data[i].read)
                    allString.append(resultMessageResult.data[i].id.toString()).append(",")
            }
            if (allString.isNotEmpty()){
                // deleteCharAt changes the buffer itself, so the next line sends the string
                // without its trailing comma.
                allString.deleteCharAt(allString.length-1).toString()
                onRequestNotificationMessageAllRead(allString.toString())
            }else{
                ToastHelper.showText("暂无未读消息")
            }
        }else{
            ToastHelper.showText("暂无未读消息")
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, not just the first, so the name is current whenever the activity
        // becomes visible again.
        activityName = "NotificationMessageActivity"
    }

    /**
     * Builds one notification row with Anko. createView must run before bind, because bind writes
     * to the lateinit views captured here.
     */
    class NotificationItemComponent<T> : AnkoComponent<T> {
        lateinit var titleTv: TextView
        lateinit var timeTv: TextView
        lateinit var contentTv: TextView
        lateinit var readTv: TextView
        lateinit var layout: LinearLayout

        override fun createView(ui: AnkoContext<T>): LinearLayout {
            return with(ui) {
                // The outer layout is kept as the row's click target. It holds a 50dp grey time
                // header, then a card with a 37dp title row that carries a 7dp dot at its right
                // edge, a 1dp divider and the content text.
                verticalLayout {
                    lparams(matchParent, wrapContent){
                        setMargins(dip(15), 0, dip(15), 0)
                    }
                    layout = this

                    textView {
                        timeTv = this
                        backgroundColorResource = R.color.color_gray_f3
                        textColorResource = R.color.color_gray_8d
                        textSize = 13f
                        gravity = Gravity.CENTER
                    }.lparams(matchParent, dip(50))

                    verticalLayout {
                        backgroundResource = R.drawable.bg_notification_type
                        relativeLayout {
                            textView {
                                titleTv = this
                                textSize = 17f
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER_VERTICAL
                            }.lparams(wrapContent, matchParent){
                                leftMargin = dip(15)
                            }
                            textView {
                                readTv = this
                                backgroundResource = R.drawable.bg_orgener_notification_round
                            }.lparams(dip(7), dip(7)){
                                alignParentRight()
                                centerVertically()
                                rightMargin = dip(15)
                            }

                        }.lparams(matchParent,dip(37))
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams(matchParent,dip(1))
                        textView {
                            contentTv = this
                            textSize = 14f
                            textColorResource = R.color.color_black
                            minLines = 1
                            topPadding = dip(7)
                            leftPadding = dip(15)
                            rightPadding = dip(15)
                            bottomPadding = dip(7)
                        }.lparams(matchParent,wrapContent)


                    }.lparams(matchParent, wrapContent)

                }
            }
        }

        /**
         * The seconds value is turned into milliseconds by appending three zeros to its text. For
         * example, sendTime 12 becomes "12000", which is 12000 ms.
         */
        fun bind(bean: NotificationMessageData, context: Context) {
            // sendTime is in seconds
            val date = Date((bean.sendTime.toString()+"000").toLong())
            timeTv.text = formatDate(date)
            titleTv.text = bean.title
            contentTv.text = bean.content
            if (bean.read){
                readTv.visibility = View.GONE
            }else{
                readTv.visibility = View.VISIBLE
            }
            // Only rows with a non-zero courseId open course details. The else branch clears the
            // listener and clickability, so a reused row that previously held a course does not
            // keep its old action.
            if (bean.courseId!=0){
                layout.setOnClickListener {
                    openCourseDetail(context,bean,it)
                }
            }else{
                layout.setOnClickListener(null)
                layout.isClickable = false
            }
        }

        /**
         * Starts CourseDetailsActivity and passes the course id under key1.
         */
        private fun openCourseDetail(context: Context, bean: NotificationMessageData, view: View) {
            ActivityLauncher.startActivity(
                    context, CourseDetailsActivity::class.java, ZDActivity.key1 to bean.courseId)
        }
    }
}
