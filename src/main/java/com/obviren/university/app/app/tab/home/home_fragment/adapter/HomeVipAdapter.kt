/*
 * Shows or hides a VIP reminder banner on the home list. The decision depends on whether a token
 * is stored, on Vip.status, on diffDays(expireTime), and on AppConfig.isEvaluated, which works as
 * a shared dismissed flag. Every close button and every hiding branch sets isEvaluated and posts a
 * fixed string through RxUtil, and once the flag is true the signed-in and signed-out paths keep
 * the banner hidden. showActiveVip and showExpiredVip fill the countdown texts and button, and
 * their close buttons also store the signed day count under StorageKeys.MY_VIP_DAYS.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.Vip
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diffDays
import com.obviren.university.app.util.kotlin.ActivityLauncher

import me.drakeet.multitype.ItemViewBinder

import kotlin.math.abs

class HomeVipAdapter : ItemViewBinder<Vip, HomeVipAdapter.VipViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VipViewHolder {
        val view = inflater.inflate(R.layout.item_home_seven_vip_adapter, parent, false)
        return VipViewHolder(view)
    }

    override fun onBindViewHolder(holder: VipViewHolder, item: Vip) {
        holder.bind(item, holder.layoutPosition)
    }

    class VipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: LinearLayout = itemView.findViewById(R.id.item_home_seven_vip_layout)
        private val imgTxt: TextView = itemView.findViewById(R.id.item_home_seven_vip_txt_img)

        private val txtLayout: LinearLayout =
            itemView.findViewById(R.id.item_home_seven_vip_txt_layout)
        private val day: TextView = itemView.findViewById(R.id.item_home_seven_vip_txt_day_tv)
        private val dayLeft: TextView = itemView.findViewById(R.id.item_home_seven_vip_txt_day_left)
        private val dayRight: TextView =
            itemView.findViewById(R.id.item_home_seven_vip_txt_day_right)
        private val buttonImg: ImageView = itemView.findViewById(R.id.item_home_seven_vip_bt)
        private val close: ImageView = itemView.findViewById(R.id.item_home_seven_vip_close)
        private val mContext: Context = itemView.context

        fun bind(bean: Vip, adapterPosition: Int) {
            // The token is read when the banner is tapped, not at bind, so a login after binding
            // is seen here. With status 0, a non-empty token opens PersonFirstMyVIPActivity, and
            // an empty token posts a fixed string through RxUtil instead. Statuses 1 and 2 open
            // PersonMyVIPActivity, and any other status does nothing on tap.
            layout.setOnClickListener {
                val token =
                    createDialogBuilder(mContext).getString(StorageKeys.TOKEN)
                when (bean.status) {
                    0 -> {
                        if (token.isNotEmpty()) {
                            ActivityLauncher.startActivity(mContext, PersonFirstMyVIPActivity::class.java)
                        } else {
                            RxUtil.post("2131363662")
                        }
                    }
                    1,2 -> {
                        ActivityLauncher.startActivity(mContext, PersonMyVIPActivity::class.java)

                    }
                }
            }
            val token =
                createDialogBuilder(mContext).getString(StorageKeys.TOKEN)
            // This token is read at bind time and only decides visibility.
            if (token.isNotEmpty()) {
                if (AppConfig.isEvaluated) {
                    layout.visibility = View.GONE
                } else {
                    when (bean.status) {
                        0 -> {
                            LogUtil.logError( "示例应用：status--->0")
                            layout.visibility = View.VISIBLE
                            close.setOnClickListener {
                                layout.visibility = View.GONE
                                AppConfig.isEvaluated = true
                                RxUtil.post("2131363057")
                            }
                        }
                        // The banner shows only when the day count is exactly 1, 2, 3, 7, 15 or
                        // 30. For example, 5 days hides it and sets isEvaluated, so later binds
                        // stay hidden while the flag stays true.
                        1 -> {
                            LogUtil.logError( "示例应用：status--->1")
                            val day = diffDays(bean.expireTime)
                            if (day == 1 || day == 2 || day == 3 || day == 7 || day == 15 || day == 30) {
                                showActiveVip(bean.expireTime)
                            } else {
                                layout.visibility = View.GONE
                                AppConfig.isEvaluated = true
                                RxUtil.post("2131363057")
                            }
                        }
                        else -> {
                            LogUtil.logError( "示例应用：status--->else")
                            val day = diffDays(bean.expireTime)
                            // This mirrors the status 1 case with negative counts. For example, -7
                            // shows the expired banner with "7", while -4 hides it and sets the
                            // flag.
                            if (day == -30 ||
                                day == -15 ||
                                day == -7 ||
                                day == -3 ||
                                day == -2 ||
                                day == -1
                            ) {
                                showExpiredVip(bean.expireTime)
                            } else {
                                layout.visibility = View.GONE
                                AppConfig.isEvaluated = true
                                RxUtil.post("2131363057")
                                LogUtil.logError( "示例应用vip时间出现不符合——————————————")
                            }
                        }
                    }
                }

            } else {
                // Without a token, the banner is shown until dismissed. Its contents are not set
                // in this branch, so it shows whatever the layout or an earlier bind left.
                if (AppConfig.isEvaluated) {
                    layout.visibility = View.GONE
                } else {
                    layout.visibility = View.VISIBLE
                }
                close.setOnClickListener {
                    layout.visibility = View.GONE
                    AppConfig.isEvaluated = true
                    RxUtil.post("2131363057")
                }

            }

        }

        /**
         * Switches the banner from the image text to the day row and shows the remaining days with
         * the renew button image.
         */
        private fun showActiveVip(expireTime: Long) {
            layout.visibility = View.VISIBLE
            imgTxt.visibility = View.GONE
            txtLayout.visibility = View.VISIBLE
            dayLeft.text = "会员还有"
            dayRight.text = "天到期"
            day.text = diffDays(expireTime).toString()
            buttonImg.setImageResource(R.mipmap.icon_vip_bt_renew)
            //续费呢
            buttonImg.setOnClickListener {
                ActivityLauncher.startActivity(mContext, PersonMyVIPActivity::class.java)
            }
            close.setOnClickListener {
                layout.visibility = View.GONE
                AppConfig.isEvaluated = true
                // diffDays is recomputed when close is tapped, so the stored count reflects that
                // moment rather than the bind.
                createDialogBuilder(mContext).putInt(StorageKeys.MY_VIP_DAYS, diffDays(expireTime))
                RxUtil.post("2131363057")
            }
        }

        private fun showExpiredVip(expireTime: Long) {
            layout.visibility = View.VISIBLE
            imgTxt.visibility = View.GONE
            txtLayout.visibility = View.VISIBLE
            dayLeft.text = "会员已过期"
            dayRight.text = "天"
            // abs turns a negative count such as -15 into "15" for display. The close handler
            // still stores the signed value, -15.
            day.text = abs(diffDays(expireTime)).toString()
            buttonImg.setImageResource(R.mipmap.icon_vip_bt_open)
            buttonImg.setOnClickListener {
                ActivityLauncher.startActivity(mContext, PersonMyVIPActivity::class.java)
            }
            close.setOnClickListener {
                layout.visibility = View.GONE
                AppConfig.isEvaluated = true
                createDialogBuilder(mContext).putInt(StorageKeys.MY_VIP_DAYS, diffDays(expireTime))
                RxUtil.post("2131363057")
            }
        }


    }
}
