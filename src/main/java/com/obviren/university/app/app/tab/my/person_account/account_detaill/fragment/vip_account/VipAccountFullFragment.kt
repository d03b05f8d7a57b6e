/*
 * Shows a paged list of VIP account records in two modes chosen by tabIndex: tab 0 requests tag 3
 * with rechPage, and any other tab requests tag 4 with exchPage. Requests go through
 * AccountDetailsModel, which answers through showResult. For the current tab, page 1 replaces the
 * stored result and later pages append their list to it, and the adapter then gets the whole
 * accumulated list. The refresh listener's a method advances the page while it is below
 * data.maxPage, and its b method resets it to 1. VipAccountItemUi builds each row and fills it
 * according to the same tab index.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.vip_account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d_2
import com.scwang.smartrefresh.layout.b.e_2
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.contract.AccountDetailsModel
import com.obviren.university.app.app.tab.my.person_account.account_detaill.contract.AccountDetailsView
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean.AccountDetailsBean
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean.AccountDetailsResult
import com.obviren.university.app.util.formatDate
import com.obviren.university.app.view.ZDLazyLoadFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.Date

class VipAccountFullFragment : ZDLazyLoadFragment(),AccountDetailsView {
    /**
     * Built in onCreateView with this fragment as its view, so its replies arrive through
     * showResult.
     */
    lateinit var model: AccountDetailsModel
    lateinit var ui: VipAccountFullUi<VipAccountFullFragment>
    /**
     * Stays null until onActivityCreated builds it; the null check there keeps a second call from
     * replacing the adapter.
     */
    var adapter: RecyclerAdapter<AccountDetailsBean>? = null
    /**
     * 0 gives tag-3 requests and order-style rows, 1 gives tag 4 with exchange-style rows, and any
     * other value gives tag 4 with order-style rows and the generic empty message.
     */
    var tabIndex = 0
    /**
     * Pages start at 1 and are counted separately per tab, so moving through one tab's pages
     * leaves the other's position alone.
     */
    var rechPage = 1
    var exchPage = 1
    /**
     * Set by setResultAndTab or by a page-1 reply; the listener's a method reads it, and reading
     * an unset lateinit throws.
     */
    lateinit var accountResultRech:AccountDetailsResult
    lateinit var accountResultExch:AccountDetailsResult

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ui must exist here, since onActivityCreated uses ui.recyclerView and ui.refreshLayout.
        ui = VipAccountFullUi()
        model = AccountDetailsModel(mHttpManager, this)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onStart() {
        super.onStart()
        setFragmentName("VipAccountFullFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (adapter == null) {
            // The item factory ignores its argument, and the binder reads tabIndex when each row
            // is bound, so rows follow the tab current at bind time.
            adapter = RecyclerAdapter<AccountDetailsBean>(requireActivity(), { _ ->
                VipAccountItemUi<RecyclerAdapter<AccountDetailsBean>>()
            }, { itemUi, vip, _ ->
                (itemUi as VipAccountItemUi<RecyclerAdapter<AccountDetailsBean>>).bind(vip,tabIndex)

            })
            ui.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            ui.recyclerView.adapter = adapter
        }
        val result = AccountDetailsResult()
        if(result.data!=null) {
            adapter?.setData(result.data!!.list)
        }
        ui.refreshLayout.r(false)
        // One object serves both listener types: a requests the next page, and b requests page 1
        // again.
        ui.refreshLayout.a(object : d_2,e_2 {
            override fun a(layout: j) {
                if(tabIndex ==0){
                    if(accountResultRech.data!=null) {
                        // With rechPage 2 and maxPage 3, rechPage becomes 3 and page 3 is
                        // requested; on the next call 3 < 3 fails and nothing is requested. When
                        // data is null, neither branch runs.
                        if (rechPage < accountResultRech.data!!.maxPage) {
                            rechPage += 1
                            requestData(3, rechPage)
                            layout.g()
                        } else {
                            layout.i()
                        }
                    }
                }else {
                    if(accountResultExch.data!=null) {
                        if (exchPage < accountResultExch.data!!.maxPage) {
                            exchPage += 1
                            requestData(4, exchPage)
                            layout.g()
                        } else {
                            layout.i()
                        }
                    }
                }
            }


            // Only the current tab's counter goes back to 1, so the coming reply replaces that
            // tab's stored result instead of appending.
            override fun b(layout: j) {
                if(tabIndex ==0){
                    rechPage =1
                    requestData(3,rechPage)
                }else{
                    exchPage =1
                    requestData(4,exchPage)
                }
                layout.d()
            }
        })
    }

    /**
     * Shows the loading state, then asks for the current tab's current page, which is 1 unless a
     * has already advanced it.
     */
    override fun loadData() {
        ui.showLoading()
        if (tabIndex ==0){
            requestData(3,rechPage)
        }else{
            requestData(4,exchPage)
        }
    }

    /**
     * Stores the same result object in both fields and sets the tab; it has to run before the
     * listener's a method reads those lateinit fields.
     */
    fun setResultAndTab(rech: AccountDetailsResult,index:Int){
        accountResultRech =rech
        accountResultExch = rech
        tabIndex = index
    }
    /**
     * Passes tag 3 or 4 and the page number to the model unchanged.
     */
    override fun requestData(tag: Int, index: Int) {
        model.requestData(tag,index)
    }

    override fun showResult(result: AccountDetailsResult) {
        // Only code 1 with non-null data counts as success; any other reply shows the tab's empty
        // state and toasts result.message.
        if (result.code == 1 && result.data != null) {
            // A successful reply with an empty list shows the empty state, even while appending a
            // later page, and no toast appears.
            if (result.data!!.list.isNotEmpty()) {
                ui.showContent()
                //存储数据
                if (tabIndex == 0) {
                    // The page counter read when the reply is handled decides this: page 1
                    // replaces the stored result, and other pages add to the earlier list, whose
                    // data must already be non-null.
                    if (rechPage == 1) {
                        accountResultRech = result
                    }else{
                        accountResultRech.data!!.list.addAll(result.data!!.list)
                    }
                    // The adapter always gets the full accumulated list, not just the new page,
                    // and is then told to redraw everything.
                    adapter?.setData(accountResultRech.data!!.list)
                    adapter?.notifyDataSetChanged()
                } else {
                    if (exchPage == 1) {
                        accountResultExch = result
                    }else{
                        accountResultExch.data!!.list.addAll(result.data!!.list)
                    }
                    AppLogger.log("冷冰冰数据返回：${accountResultExch}")
                    adapter?.setData(accountResultExch.data!!.list)
                    adapter?.notifyDataSetChanged()

                }
            } else {
                // The empty image and text depend on the tab: 0 means no purchases, 1 means no
                // exchanges, and any other value gets a generic message.
                when {
                    tabIndex ==0->{
                        ui.showEmpty(R.mipmap.icon_default_no_buy, "暂时没有购买明细哦~")
                    }
                    tabIndex ==1->{
                        ui.showEmpty(R.mipmap.icon_default_no_dh, "暂时没有兑换记录哦~")
                    }
                    else->{
                        ui.showEmpty(R.mipmap.icon_default_none_info, "没有数据哦~")
                    }
                }
            }
        } else {
            when {
                tabIndex ==0->{
                    ui.showEmpty(R.mipmap.icon_default_no_buy, "暂时没有购买明细哦~")
                }
                tabIndex ==1->{
                    ui.showEmpty(R.mipmap.icon_default_no_dh, "暂时没有兑换记录哦~")
                }
                else->{
                    ui.showEmpty(R.mipmap.icon_default_none_info, "没有数据哦~")
                }
            }
            
            ToastUtil.show(result.message)
        }
    }

    override fun onBackFinish() {
        super.onBackFinish()
    }


    /**
     * Row layout: title on top, then the order or code line, then a bottom row with the time on
     * the left and either the price or the expiry on the right, followed by a divider.
     */
    class VipAccountItemUi<T> : AnkoComponent<T> {
        lateinit var titleTv: TextView
        lateinit var orderTv:TextView
        lateinit var timeTv: TextView
        lateinit var priceTv: TextView
        lateinit var vipTimeTv:TextView
        /**
         * Sets the title from desc, then fills the remaining fields for the exchange layout when
         * tab is 1 or the order layout otherwise.
         */
        fun bind(item: AccountDetailsBean,tab:Int) {
            titleTv.text = item.desc

            // the timestamps are in seconds, Date expects milliseconds
            val itemOnly = (item.addTime.toString() + "000").toLong()
            val dateOnly = Date(itemOnly)
            // Tab 1 shows the code, the expiry date and the exchange date and hides the price; any
            // other tab shows the order id, the formatted price and a bare date and hides the
            // expiry.
            if(tab ==1){
                orderTv.text = "兑换码："+item.code.toString()
                priceTv.visibility = View.GONE
                vipTimeTv.visibility =View.VISIBLE
                // vipExpireAt is converted the same way as addTime, by appending three zeros.
                val stamp = (item.vipExpireAt.toString() + "000").toLong()
                val expireDate = Date(stamp)
                vipTimeTv.text ="会员到期日："+ formatDate(expireDate)
                timeTv.text ="兑换日期："+ formatDate(dateOnly)
            }else{
                orderTv.text = "订单号："+item.orderId.toString()
                priceTv.visibility = View.VISIBLE
                vipTimeTv.visibility =View.GONE
                priceTv.text = HttpClient.formatPrice(item.value.toString())
                timeTv.text = formatDate(dateOnly)
            }

        }
        /**
         * Each row is 87dp tall with 28dp side margins, followed by a 1dp divider inset 30dp from
         * the left.
         */
        override fun createView(ui: AnkoContext<T>) = with(ui) {
            verticalLayout {
                lparams(width = matchParent, height = wrapContent)
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    titleTv = textView {
                        paint.isFakeBoldText = true
                        text = "充值"
                        textSize = 15f
                        textColorResource = R.color.black_333
                    }.lparams(width = matchParent, height = wrapContent){
                        topMargin = dip(14)
                    }
                    orderTv = textView {
                        textSize = 13f
                        textColorResource = R.color.black_333
                    }.lparams(width = matchParent, height = wrapContent){
                        topMargin = dip(10)
                    }
                    relativeLayout {

                        timeTv = textView {
                            // Placeholder text only; bind always replaces it.
                            text ="2019-01-01 12:01"
                            textSize = 11f
                            textColorResource = R.color.gray_999
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = dip(5)
                        }
                        priceTv = textView {
                            textSize = 18f
                            textColorResource = R.color.app_theme_color
                        }.lparams(width = wrapContent, height = wrapContent) {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }

                        // Shares the right-aligned spot with priceTv; bind makes exactly one of
                        // the two visible, so they never overlap.
                        vipTimeTv = textView {
                            textSize = 11f
                            textColorResource = R.color.gray_999
                        }.lparams(width = wrapContent, height = wrapContent) {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            topMargin = dip(5)
                        }


                    }.lparams(width = matchParent, height = wrapContent){
                        gravity = Gravity.BOTTOM
                        bottomMargin = dip(5)
                    }
                }.lparams(width = matchParent, height = dip(87)){
                    setMargins(dip(28),0, dip(28), 0)
                }

                view {
                    backgroundColorResource = R.color.gray_EEE
                }.lparams(width = matchParent, height = dip(1)){
                    leftMargin = dip(30)
                }
            }
        }

    }
}
