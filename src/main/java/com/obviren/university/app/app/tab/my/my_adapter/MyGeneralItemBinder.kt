/*
 * Binds the one general section of the personal tab in a MultiType RecyclerView list.
 * onCreateViewHolder inflates the item layout into a GeneralViewHolder, and onBindViewHolder
 * passes each ItemAdapterData to bindData. bindData reads a stored token and picks one of two
 * wirings. With a non-empty token it fills balance, points, coupons, baby photo and withdrawable
 * amount from the InfoBean and links each row to its own screen. With an empty token it shows
 * fixed placeholder text, and most rows post one RxUtil event instead. The private helpers each
 * open one activity or web page through the holder's context.
 */
package com.obviren.university.app.app.tab.my.my_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.formatDecimal
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.ScholarshipActivity
import com.obviren.university.app.app.tab.my.person_about.PersonAboutActivity
import com.obviren.university.app.app.tab.my.person_account.PersonAccountActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.AccountOrderActivity
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectActivity
import com.obviren.university.app.app.tab.my.person_coupon.coupon.PersonCouponActivity
import com.obviren.university.app.app.tab.my.person_feedback.PersonFeedBackActivity
import com.obviren.university.app.app.tab.my.person_general.PersonGeneralActivity
import com.obviren.university.app.app.tab.my.person_integral.PersonIntegralActivity
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity
import com.obviren.university.app.app.tab.my.person_opinion.PersonOpinionActivity
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamActivity
import com.obviren.university.app.app.tab.my.person_purchased.PersonPurchasedActivity
import com.obviren.university.app.app.tab.my.person_service.PersonCustomerActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.DistributorBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.ItemAdapterData
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.Vip
import com.obviren.university.app.app.tab.my.person_thehost.PersonTheHostActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.kotlin.startActivity
import com.obviren.university.app.util.openWebPage
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

/**
 * The binder keeps no state of its own; all per-item work is delegated to the holder.
 */
class MyGeneralItemBinder : ItemViewBinder<ItemAdapterData, MyGeneralItemBinder.GeneralViewHolder>() {

    /**
     * Most rows are looked up once when the holder is built, so later binds reuse the same
     * references. The host, points, coupon and opinion rows are looked up again inside bindData on
     * every bind.
     */
    class GeneralViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Context of the inflated view; bindData uses it to read stored values, and every helper
         * uses it to launch screens.
         */
        var context = itemView.context
        var accountLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_accout_layout)
        var accountRemainSum = itemView.findViewById<TextView>(R.id.item_my_adapter_general_accout_remain_sum)
        var orderLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_order_layout)
        var buyLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_buy_layout)

        var myBabyLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_my_baby_layout)
        var myBabyPhoto = itemView.findViewById<MyImageView>(R.id.item_my_adapter_general_my_baby_photo)
        var scholarshipLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_scholarship_layout)
        var teamLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_team_layout)
        var vipLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_vip_layout)

        var collectionLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_colltion)
        var offlineLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_onil)
        var historyLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_history)
        var helpLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_help)
        var feedLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_feed)
        var aboutLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_about)

        var privatePersonLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_private_person)

        var scholarshipNum = itemView.findViewById<TextView>(R.id.item_my_adapter_general_scholarship_num)

        /**
         * Every listener and visible text is set again on each call, so a recycled holder takes
         * the wiring of the current token state. The token is read on every bind and not kept
         * between binds, so a login or logout shows after the next rebind.
         */
        fun bindData(data: ItemAdapterData) {
            var preferences = context.createDialogBuilder()
            var token = preferences.getString2(StorageKeys.token)

            val bean = data.bean


            // The host row's visibility depends only on masterId, in either token state; e.g.
            // masterId 0 hides it, and any other value shows it. Its click listener is set in both
            // branches below.
            val hostLayout = itemView.findViewById<LinearLayout>(R.id.itemMyAdapterGeneralTheHost)
            if (bean.masterId == 0) {
                hostLayout.visibility = View.GONE
            } else {
                hostLayout.visibility = View.VISIBLE
            }

            if (token.isNotEmpty()) {
                myBabyLayout.setOnClickListener { startBabyListActivity(it) }
                myBabyPhoto.setImageURI(bean.babyAvatar, true, false, R.mipmap.icon_default_photo_place)

                // This is an exact comparison with 0.0. For example, remainSum 0.0 shows the
                // top-up prompt. A value of 12.5 shows the formatDecimal result followed by the
                // currency suffix.
                if(bean.remainSum == 0.0){
                    accountRemainSum.text =  "去充值"
                }else{
                    accountRemainSum.text =formatDecimal(bean.remainSum) +"艾洛贝"
                }

                orderLayout.setOnClickListener { startAccountOrderActivity(it) }
                val integral = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_integral_layout)
                integral.setOnClickListener { startIntegralActivity(it) }
                // Zero points shows the earn-points prompt instead of the number; any other value
                // is shown as is.
                if(bean.integral == 0){
                    itemView.findViewById<TextView>(R.id.item_my_adapter_general_integral_num).text   =  "赚积分"
                }else{
                    itemView.findViewById<TextView>(R.id.item_my_adapter_general_integral_num).text   = bean.integral.toString()

                }

                // Zero coupons shows the no-coupon text; e.g. couponSum 3 shows "3" followed by
                // the unused-coupons suffix.
                if(bean.couponSum == 0){
                    itemView.findViewById<TextView>(R.id.item_my_adapter_general_coupon_sum).text   =  "无可用优惠券"
                }else{
                    itemView.findViewById<TextView>(R.id.item_my_adapter_general_coupon_sum).text   =  bean.couponSum.toString()+"张未使用"
                }

                val couponLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_coupon_layout)
                couponLayout.setOnClickListener { startCouponActivity(it) }

                // The listener captures this bind's bean, so the balance passed on click is the
                // one shown now.
                accountLayout.setOnClickListener { startAccountActivity(bean, it) }
                buyLayout.setOnClickListener { startPurchasedActivity(it) }

                val opinionLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_opinion_layout)
                opinionLayout.setOnClickListener { startOpinionActivity(it) }

                privatePersonLayout.setOnClickListener { startServiceActivity(it) }

                collectionLayout.setOnClickListener { startCollectActivity(it) }
                offlineLayout.setOnClickListener { startOfflineActivity(it) }
                historyLayout.setOnClickListener { startGeneralActivity(it) }
                helpLayout.setOnClickListener { openHelpCenter(it) }
                feedLayout.setOnClickListener { startFeedBackActivity(it) }
                aboutLayout.setOnClickListener { startAboutActivity(it) }
                hostLayout.setOnClickListener { startTheHostActivity(it) }

                // The withdrawable text is only written when distributor_Info is non-null;
                // otherwise scholarshipNum keeps whatever text it already had.
                val distributorBean: DistributorBean? = bean.distributor_Info
                if (null != distributorBean) {
                    scholarshipNum.text = "可提现" + formatDecimal(distributorBean.waitMoney) + "元"
                }

                // The extension level is read again through a new createDialogBuilder call. When
                // it equals the partner label, the team row replaces the scholarship row. In every
                // path exactly one of the two rows is visible.
                if (context.createDialogBuilder().getString2(StorageKeys.extensionLevel) == "合伙人") {
                    teamLayout.visibility = View.VISIBLE
                    scholarshipLayout.visibility = View.GONE
                    teamLayout.setOnClickListener { startPartnerTeamActivity(it) }
                } else {
                    teamLayout.visibility = View.GONE
                    scholarshipLayout.visibility = View.VISIBLE
                    scholarshipLayout.setOnClickListener { startScholarshipActivity(it) }
                }
                vipLayout.setOnClickListener { openVipActivity(bean, it) }
            } else {
                // No stored token: most entries only post the RxUtil event below
                myBabyLayout.setOnClickListener { RxUtil.post("2131363663") }
                // Resetting to the placeholder resource keeps a recycled holder from showing an
                // earlier user's baby avatar.
                myBabyPhoto.setImageResource(R.mipmap.icon_default_photo_place)

                // In this state the balance, points and coupon texts are fixed and do not depend
                // on the bean.
                accountRemainSum.text =  "去充值"

                orderLayout.setOnClickListener { RxUtil.post("2131363663") }
                val integral = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_integral_layout)
                integral.setOnClickListener { RxUtil.post("2131363663") }
                itemView.findViewById<TextView>(R.id.item_my_adapter_general_integral_num).text   =   "赚积分"
                itemView.findViewById<TextView>(R.id.item_my_adapter_general_coupon_sum).text   =  "无可用优惠券"

                val couponLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_coupon_layout)
                couponLayout.setOnClickListener { RxUtil.post("2131363663") }

                accountLayout.setOnClickListener { RxUtil.post("2131363663") }
                buyLayout.setOnClickListener { RxUtil.post("2131363663") }

                val opinionLayout = itemView.findViewById<LinearLayout>(R.id.item_my_adapter_general_opinion_layout)
                opinionLayout.setOnClickListener { RxUtil.post("2131363663") }

                // Customer service is the one row that opens the same screen in both token states.
                privatePersonLayout.setOnClickListener { startServiceActivity(it) }

                collectionLayout.setOnClickListener { RxUtil.post("2131363663") }
                offlineLayout.setOnClickListener { RxUtil.post("2131363663") }
                historyLayout.setOnClickListener { RxUtil.post("2131363663") }
                // Help and about also open directly without a token. They go through their own
                // helpers, which launch the same targets as the logged-in ones.
                helpLayout.setOnClickListener { openHelpCenterFromClick(it) }
                feedLayout.setOnClickListener { RxUtil.post("2131363663") }
                aboutLayout.setOnClickListener { openAboutPage(it) }
                hostLayout.setOnClickListener { RxUtil.post("2131363663") }

                // The logged-out state always shows the scholarship row with an empty amount and
                // hides the team row. Both still get the event listener.
                teamLayout.visibility = View.GONE
                scholarshipLayout.visibility = View.VISIBLE
                scholarshipNum.text = ""
                scholarshipLayout.setOnClickListener { RxUtil.post("2131363663") }
                teamLayout.setOnClickListener { RxUtil.post("2131363663") }
                vipLayout.setOnClickListener { RxUtil.post("2131363663") }
            }
        }

        private fun startPurchasedActivity(view: View) {
            context.startActivity(PersonPurchasedActivity::class.java)
        }

        /**
         * Passes the balance to the account screen as the ZDActivity.key1 extra. The view argument
         * is not read.
         */
        private fun startAccountActivity(bean: InfoBean, view: View) {
            context.startActivity(PersonAccountActivity::class.java, ZDActivity.key1 to bean.remainSum)
        }

        private fun startAccountOrderActivity(view: View) {
            // Opens the order screen with key1 set to false.
            context.startActivity(AccountOrderActivity::class.java, ZDActivity.key1 to false)
        }

        private fun startIntegralActivity(view: View) {
            context.startActivity(PersonIntegralActivity::class.java)
        }


        private fun startCouponActivity(view: View) {
            context.startActivity(PersonCouponActivity::class.java)
        }

        private fun startOpinionActivity(view: View) {
            context.startActivity(PersonOpinionActivity::class.java)
        }

        private fun startServiceActivity(view: View) {
            context.startActivity(PersonCustomerActivity::class.java)
        }

        private fun startCollectActivity(view: View) {
            // The collection screen gets key1 = 1, and the history row's screen below gets key1 =
            // 2.
            context.startActivity(PersonCollectActivity::class.java, ZDActivity.key1 to 1)
        }

        private fun startOfflineActivity(view: View) {
            context.startActivity(PersonOfflineActivity::class.java)
        }

        private fun startBabyListActivity(view: View) {
            context.startActivity(PersonBabyListActivity::class.java)
        }


        private fun startGeneralActivity(view: View) {
            context.startActivity(PersonGeneralActivity::class.java, ZDActivity.key1 to 2)
        }

        /**
         * Opens the help center URL from AppConfig in the in-app web page with the help-center
         * title.
         */
        private fun openHelpCenter(view: View) {
            context.openWebPage(AppConfig.helpIndexUrl, "帮助中心")
        }

        private fun openHelpCenterFromClick(view: View) {
            context.openWebPage(AppConfig.helpIndexUrl, "帮助中心")
        }

        private fun startFeedBackActivity(view: View) {
            context.startActivity(PersonFeedBackActivity::class.java)
        }

        private fun startAboutActivity(view: View) {
            context.startActivity(PersonAboutActivity::class.java)
        }

        private fun openAboutPage(view: View) {
            context.startActivity(PersonAboutActivity::class.java)
        }

        private fun startTheHostActivity(view: View) {
            context.startActivity(PersonTheHostActivity::class.java)
        }

        private fun startPartnerTeamActivity(view: View) {
            context.startActivity(PartnerTeamActivity::class.java)
        }

        private fun startScholarshipActivity(view: View) {
            context.startActivity(ScholarshipActivity::class.java)
        }

        /**
         * Nothing opens when vip is null, or when its status is anything other than 0, 1 or 2. For
         * example, status 2 opens PersonMyVIPActivity, and status 0 opens
         * PersonFirstMyVIPActivity.
         */
        private fun openVipActivity(item: InfoBean, view: View) {
            val vip: Vip? = item.vip
            if (null != vip) {
                when (vip.status) {
                    1, 2 -> context.startActivity(PersonMyVIPActivity::class.java)
                    0 -> context.startActivity(PersonFirstMyVIPActivity::class.java)
                }
            }
        }
    }

    /**
     * All binding logic is in the holder, so this only forwards the item.
     */
    override fun onBindViewHolder(holder: GeneralViewHolder, item: ItemAdapterData) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GeneralViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params resolve against it.
        return GeneralViewHolder(inflater.inflate(R.layout.item_my_adapter_general_item, parent, false))
    }
}
