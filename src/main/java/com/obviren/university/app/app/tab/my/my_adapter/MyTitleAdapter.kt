/*
 * Binds the header row of the "my" list from an InfoBean together with values read by key through
 * createDialogBuilder. MyTitleAdapter inflates item_my_adapter_title into a TitleViewHolder and
 * hands each item to bindData. bindData checks whether the stored token is non-empty and shows
 * either the logged-in or the logged-out layout. It shows the VIP banner based on
 * AppConfig.isEvaluated, vip.status and the daysLeft value of vip.expireTime. Closing the banner
 * sets AppConfig.isEvaluated to true, and that shared flag keeps the banner hidden on every later
 * bind.
 */
package com.obviren.university.app.app.tab.my.my_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_daily.PersonDailyActivity
import com.obviren.university.app.app.tab.my.person_setting.PersonSettingActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.daysLeft
import com.obviren.university.app.util.formatPhone
import com.obviren.university.app.util.kotlin.startActivity
import com.obviren.university.app.view.MyImageView
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.internals.AnkoInternals

class MyTitleAdapter : ItemViewBinder<InfoBean, MyTitleAdapter.TitleViewHolder>() {

    /**
     * All binding is delegated to the holder, so view lookups and click wiring live only in
     * TitleViewHolder.
     */
    override fun onBindViewHolder(holder: TitleViewHolder, item: InfoBean) {
        holder.bindData(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val root = inflater.inflate(R.layout.item_my_adapter_title, parent, false)
        return TitleViewHolder(root)
    }

    /**
     * Views are found once, in the field initializers, and the holder is reused for later items,
     * so bindData sets its listeners again on each call.
     */
    class TitleViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var photoImg: MyImageView = item.findViewById(R.id.my_adapter_title_photoImg)
        var noLoggerLayout: LinearLayout = item.findViewById(R.id.my_adapter_title_noLoggerLayout)
        var hasLoggerLayout: LinearLayout = item.findViewById(R.id.my_adapter_title_hasLoggerLayout)
        var phoneTv: TextView = item.findViewById(R.id.my_adapter_title_phoneTv)
        var nameTv: TextView = item.findViewById(R.id.my_adapter_title_nameTv)
        var distributorTv: TextView = item.findViewById(R.id.my_adapter_title_distributorTv)
        var crownImg: ImageView = item.findViewById(R.id.my_adapter_title_crownImg)

        /**
         * These fields make up the VIP banner. Its day count is shown as left text, number, right
         * text.
         */
        var sevenVipLayout: LinearLayout = item.findViewById(R.id.item_home_seven_vip_layout)
        var sevenVipTxtImg: TextView = item.findViewById(R.id.item_home_seven_vip_txt_img)
        var sevenVipTxtLayout: LinearLayout = item.findViewById(R.id.item_home_seven_vip_txt_layout)
        var sevenVipDayTv: TextView = item.findViewById(R.id.item_home_seven_vip_txt_day_tv)
        var sevenVipDayLeft: TextView = item.findViewById(R.id.item_home_seven_vip_txt_day_left)
        var sevenVipDayRight: TextView = item.findViewById(R.id.item_home_seven_vip_txt_day_right)
        var sevenVipBt: ImageView = item.findViewById(R.id.item_home_seven_vip_bt)
        var sevenVipClose: ImageView = item.findViewById(R.id.item_home_seven_vip_close)

        /**
         * 显示未过期会员
         */
        private fun showVipRemaining(expireTime: Long, context: Context) {

            // Called only from the status 1 branch of bindData, when daysLeft is 1, 2, 3, 7, 15 or
            // 30.
            sevenVipLayout.visibility = View.VISIBLE
            sevenVipLayout.setPadding(
                    0,
                    context.dimen(R.dimen.dp_10),
                    0,
                    0
            )
            // Hides the image label and shows the text layout, so the three day TextViews are what
            // the user sees.
            sevenVipTxtImg.visibility = View.GONE
            sevenVipTxtLayout.visibility = View.VISIBLE
            sevenVipDayLeft.text = "会员还有"
            sevenVipDayRight.text = "天到期"
            sevenVipDayTv.text = expireTime.daysLeft().toString()
            sevenVipBt.setImageResource(R.mipmap.icon_vip_bt_renew)

            // The renew button opens PersonMyVIPActivity with no extras.
            sevenVipBt.setOnClickListener {
                AnkoInternals.internalStartActivity(context, PersonMyVIPActivity::class.java, emptyArray())
            }
            // Closing hides the banner and sets the shared isEvaluated flag, so later binds keep
            // it hidden. It also stores the current daysLeft under StorageKeys.myVipDays and posts
            // an event string through RxUtil.
            sevenVipClose.setOnClickListener {
                sevenVipLayout.visibility = View.GONE
                AppConfig.isEvaluated = true
                context.createDialogBuilder().putInt2(StorageKeys.myVipDays, expireTime.daysLeft())
                RxUtil.post("2131363057")
            }
        }

        /**
         * 显示已过期会员
         */
        private fun showVipExpired(expireTime: Long, context: Context) {
            // Called only from the else branch of bindData, when daysLeft is -1, -2, -3, -7, -15
            // or -30.
            sevenVipLayout.visibility = View.VISIBLE
            sevenVipLayout.setPadding(
                    0,
                    context.dimen(R.dimen.dp_10),
                    0,
                    0
            )
            sevenVipTxtImg.visibility = View.GONE
            sevenVipTxtLayout.visibility = View.VISIBLE
            sevenVipDayLeft.text = "会员已过期"
            sevenVipDayRight.text = "天"
            // daysLeft is negative here, so Math.abs gives the number shown; for example, -15 is
            // displayed as 15.
            sevenVipDayTv.text = Math.abs(expireTime.daysLeft()).toString()
            sevenVipBt.setImageResource(R.mipmap.icon_vip_bt_open)

            sevenVipBt.setOnClickListener { context.startActivity<PersonMyVIPActivity>() }
            // Does the same close steps as showVipRemaining: hides the banner, sets the flag,
            // stores myVipDays and posts the event string.
            sevenVipClose.setOnClickListener {
                sevenVipLayout.visibility = View.GONE
                AppConfig.isEvaluated = true
                context.createDialogBuilder().putInt2(StorageKeys.myVipDays, expireTime.daysLeft())
                RxUtil.post("2131363057")
            }
        }

        /**
         * Reads the token again here and inside each click listener, so a click acts on the stored
         * login state at click time, not at bind time.
         */
        fun bindData(result: InfoBean, position: Int) {
            val context = itemView.context
            val preferenceStore = context.createDialogBuilder()
            val headThumb = preferenceStore.getString2(StorageKeys.headThumb)
            // Loads the stored headThumb into the avatar, with icon_default_photo_place as the
            // placeholder.
            photoImg.setImageURI(headThumb, true, false, R.mipmap.icon_default_photo_place)

            // The distributor label is only changed when distributor_Info is non-null. It shows
            // only when levelName is non-empty.
            val distribut = result.distributor_Info
            if (distribut != null) {
                if (distribut.levelName.isNotEmpty()) {
                    distributorTv.visibility = View.VISIBLE
                    distributorTv.text = distribut.levelName
                } else {
                    distributorTv.visibility = View.GONE
                }
            }
            val memberVip = result.vip
            if (memberVip != null) {
                // The crown shows only for status 1. Any other status hides it.
                if (memberVip.status == 1) {
                    crownImg.visibility = View.VISIBLE
                } else {
                    crownImg.visibility = View.GONE
                }
            }

            // What the banner click does depends on status. For status 0 it opens
            // PersonFirstMyVIPActivity if a token exists, and otherwise posts an event string. For
            // status 1 or 2 it opens PersonMyVIPActivity. For other statuses, or a null vip, it
            // does nothing.
            sevenVipLayout.setOnClickListener {
                val token = context.createDialogBuilder().getString2(StorageKeys.token)
                val vip = result.vip
                vip?.let {
                    when (it.status) {
                        0 -> {
                            if (token.isNotEmpty())
                                context.startActivity<PersonFirstMyVIPActivity>()
                            else
                                RxUtil.post("2131363663")
                        }
                        1,
                        2 -> {
                            context.startActivity<PersonMyVIPActivity>()
                        }
                    }
                }
            }

            // A non-empty token selects the logged-in layout.
            val token = context.createDialogBuilder().getString2(StorageKeys.token)
            if (token.isNotEmpty()) {
                noLoggerLayout.visibility = View.GONE
                hasLoggerLayout.visibility = View.VISIBLE

                val mobile = context.createDialogBuilder().getString2(StorageKeys.mobile)
                val name = context.createDialogBuilder().getString2(StorageKeys.name)
                // Phone and name are written only when the stored values are non-empty. The phone
                // goes through formatPhone before display.
                if (mobile.isNotEmpty()) phoneTv.text = mobile.formatPhone()
                if (name.isNotEmpty()) nameTv.text = name
                // Before opening PersonSettingActivity, the wechat, sina and qq flags from
                // bindStatus are copied into storage under the auth keys. The whole InfoBean is
                // passed as the extra under ZDActivity.key4.
                photoImg.setOnClickListener {
                    result.bindStatus?.let {
                        context.createDialogBuilder().putBoolean2(StorageKeys.authWxBind, it.wechat)
                        context.createDialogBuilder().putBoolean2(StorageKeys.authWbBind, it.sina)
                        context.createDialogBuilder().putBoolean2(StorageKeys.authQqBind, it.qq)
                    }
                    context.startActivity<PersonSettingActivity>(
                            ZDActivity.key4 to result
                    )
                }
                // Once isEvaluated is true, the banner stays hidden whatever the VIP status.
                if (AppConfig.isEvaluated){
                    sevenVipLayout.visibility = View.GONE
                    LogUtil.logChunked("示例应用：测试天数sssssssssssssssssss")
                }else{
                    val vip = result.vip
                    if (vip != null)
                        when (vip.status) {
                            // Status 0 shows the banner with no day text set here. Its close
                            // handler does not write myVipDays.
                            0 -> {
                                LogUtil.logChunked("示例应用：status--->0")
                                sevenVipLayout.visibility = View.VISIBLE
                                sevenVipClose.setOnClickListener {
                                    sevenVipLayout.visibility = View.GONE
                                    AppConfig.isEvaluated = true
                                    RxUtil.post("2131363057")
                                }
                            }
                            1 -> {
                                LogUtil.logChunked("示例应用：status--->1")
                                // With status 1 the banner shows only on the listed days. For
                                // example, daysLeft 7 calls showVipRemaining, while 5 hides the
                                // banner.
                                val d01 = vip.expireTime.daysLeft()
                                if (d01 == 1 || d01 == 2 || d01 == 3 || d01 == 7 || d01 == 15 || d01 == 30)
                                    showVipRemaining(vip.expireTime, context)
                                else
                                    sevenVipLayout.visibility = View.GONE
                            }
                            else -> {
                                // Every status other than 0 and 1 lands here. For example, -7
                                // calls showVipExpired, while -4 hides the banner.
                                val d01 = vip.expireTime.daysLeft()
                                if (d01 == -30 || d01 == -15 || d01 == -7 || d01 == -3 || d01 == -2 || d01 == -1)
                                    showVipExpired(vip.expireTime, context)
                                else
                                    sevenVipLayout.visibility = View.GONE
                            }
                        }
                }
            } else {
                // The logged-out state also hides the crown, whatever the item holds.
                noLoggerLayout.visibility = View.VISIBLE
                hasLoggerLayout.visibility = View.GONE

                crownImg.visibility = View.GONE
                // When no headThumb is stored, the placeholder is set directly as the image
                // resource.
                if (context.createDialogBuilder().getString2(StorageKeys.headThumb).isEmpty()) {
                    photoImg.setImageResource(R.mipmap.icon_default_photo_place)
                }

                // When logged out, both the avatar and the login layout post an event string
                // through RxUtil instead of opening a screen.
                photoImg.setOnClickListener { RxUtil.post("2131363663") }
                noLoggerLayout.setOnClickListener { RxUtil.post("2131363663") }
                // When logged out, the banner shows whenever isEvaluated is false, without
                // checking vip status.
                if (AppConfig.isEvaluated){
                    sevenVipLayout.visibility = View.GONE
                }else{
                    sevenVipLayout.visibility = View.VISIBLE
                }
                // This close handler sets the flag and posts the event but does not write
                // myVipDays.
                sevenVipClose.setOnClickListener {
                    sevenVipLayout.visibility = View.GONE
                    AppConfig.isEvaluated = true
                    RxUtil.post("2131363057")
                }
            }

            /** 打卡 */
            val check = itemView.findViewById<ConstraintLayout>(R.id.itemDailyCheckinLayout)
            // Check-in opens PersonDailyActivity only when a token is stored at click time.
            // Otherwise it posts an event string.
            check.setOnClickListener {
                val token = context.createDialogBuilder().getString2(StorageKeys.token)
                if (token.isNotEmpty())
                    AnkoInternals.internalStartActivity(context, PersonDailyActivity::class.java, emptyArray())
                else
                    RxUtil.post("2131363663")
            }
        }

    }

}
