/*
 * Shows one paged list of account records, recharge or exchange depending on accountType, in a
 * RecyclerView inside a refresh layout. onCreateView builds the screen UI and an
 * AccountDetailsModel that reports back to this fragment, and onActivityCreated attaches the
 * adapter. lazyLoad shows a loading state and asks the model for the page matching accountType.
 * The model calls onResultLoaded, which replaces the stored result on page 1 or appends to it on
 * later pages, then pushes the whole list into the adapter.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.library.base.util.PriceUtils
import com.library.base.util.ToastUtil
import com.library.base.util.recycler.AccountDetailsAdapter

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean.AccountDetailsBean
import com.obviren.university.app.app.tab.my.person_account.account_detaill.fragment.bean.AccountDetailsResult
import com.obviren.university.app.request.helper.AccountRequestHelper
import com.obviren.university.app.util.DateFormatUtils
import com.obviren.university.app.view.ZDLazyLoadFragment

import java.util.Date

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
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

class AccountDetailsFullFragment : ZDLazyLoadFragment(), AccountDetailsComponent {
    lateinit var ui : AccountDetailsFragmentUi<AccountDetailsFullFragment>
    /**
     * Accumulated results for each record kind; onResultLoaded reads one of these when appending a
     * later page, so it must already be set by setAccountResult or by a page-1 result.
     */
    lateinit var accountResultRech : AccountDetailsResult
    lateinit var accountResultExch : AccountDetailsResult
    /**
     * Built once in onActivityCreated; null until then, so every use goes through a safe call.
     */
    var adapter: AccountDetailsAdapter<AccountDetailsBean>? = null
    lateinit var model : AccountDetailsModel
    var accountType : Int = 0 //0 充值记录   1兑换记录
    override fun lazyLoad() {
        ui.showLoading()
        // The fragment's type and the request type differ: accountType 0 asks the model for type
        // 2, and any other value asks for type 1.
        if(accountType == 0) {
            requestAccountDetails(2, rechargePage)
        }else{
            requestAccountDetails(1, exchangePage)
        }
    }
    override fun onResume() {
        super.onResume()
        setPageName("AccountDetailsFullFragment")
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (adapter == null) {
            // The first lambda creates a fresh row UI; the second binds a bean to that row,
            // ignoring the index.
            adapter = AccountDetailsAdapter(requireActivity(),
                    {
                        AccountDetailsItemUi<AccountDetailsAdapter<AccountDetailsBean>>()
                    },
                    {
                        u,d,index ->
                        (u as AccountDetailsItemUi<AccountDetailsAdapter<AccountDetailsBean>>).bindBean(d)
                    })
            var manager = LinearLayoutManager(requireActivity())
            ui.recyclerView().layoutManager = manager
            ui.recyclerView().adapter = adapter
        }
        // Before any request returns, the adapter gets the list held by a newly constructed
        // result, if it has one.
        val result = AccountDetailsResult()
        result.data?.list?.let { adapter?.setData(it) }
        ui.refreshLayout().c(false)
        ui.refreshLayout().a(AccountDetailsRefreshListener(this))
    }

    /**
     * Builds a single record row in code with Anko; createView must run before bindBean, because
     * the four lateinit views are assigned there.
     */
    class AccountDetailsItemUi<T> : AnkoComponent<T> {
        lateinit var titleTv : TextView
        lateinit var orderTv : TextView
        lateinit var timeTv : TextView
        lateinit var priceTv : TextView

        @SuppressLint("SetTextI18n", "SimpleDateFormat")
        fun bindBean(bean: AccountDetailsBean) {
            titleTv.text = bean.desc
            orderTv.text = "订单号：" + bean.orderId
            // Appending "000" to the seconds value turns it into milliseconds for Date, so
            // 1500000000 becomes 1500000000000; text that is not all digits makes parseLong throw
            // NumberFormatException.
            val mdb = Date(java.lang.Long.parseLong(bean.addTime.toString() + "000"))
            timeTv.text = DateFormatUtils.formatDateTime(mdb)
            priceTv.text = PriceUtils.formatPrice(bean.value.toString())
        }

        override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
            verticalLayout {
                lparams(width = matchParent, height = wrapContent)
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    titleTv = textView {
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
                    // Time sits at the left and the price is pinned to the right edge of the same
                    // row.
                    relativeLayout {
                        timeTv = textView {
                            text = "2019-01-01 12:01"
                            textSize = 11f
                            textColorResource = R.color.gray_999
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = wrapContent){
                            topMargin = dip(5)
                        }
                        priceTv = textView {
                            textSize = 18f
                            textColorResource = R.color.app_theme_color
                        }.lparams(width = wrapContent, height = wrapContent){
                            alignParentRight()
                        }
                    }.lparams(width = matchParent, height = wrapContent){
                        gravity = Gravity.BOTTOM
                        bottomMargin = dip(5)
                    }
                }.lparams(width= matchParent, height = dip(87)){
                    setMargins(dip(28), 0, dip(28), 0)
                }

                // A 1dp divider under each row, inset 30dp from the left.
                view {
                    backgroundColorResource = R.color.gray_d8
                }.lparams(width = matchParent, height = dip(1)){
                    leftMargin = dip(30)
                }
            }
        }
    }
    /**
     * Page numbers for each record kind; lazyLoad and onResultLoaded both read them, and page 1
     * means a fresh list.
     */
    var rechargePage = 1
    var exchangePage = 1

    /**
     * Stores the same result object as both the recharge and exchange result and records which
     * kind this fragment shows; lazyLoad and onResultLoaded branch on that type.
     */
    fun setAccountResult(result : AccountDetailsResult,type : Int){
        accountResultRech = result
        accountResultExch = result
        accountType = type
    }

    override fun requestAccountDetails(type: Int, pageNum: Int) {
        model.loadAccountDetails(type, pageNum)
    }

    /**
     * A code of 1 counts as success; any other code only shows the result's message as a toast and
     * leaves the list unchanged.
     */
    override fun onResultLoaded(result: AccountDetailsResult) {
        if(result.code == 1){
            ui.showContent()
            if(accountType == 0) {
                if(rechargePage == 1){
                    accountResultRech = result
                }else{
                    // On later pages the new items are appended to the stored list, and the whole
                    // list is then passed to the adapter again.
                    result.data?.list?.let { accountResultRech.data?.list?.addAll(it) }
                }
                accountResultRech.data?.list?.let { adapter?.setData(it) }
                adapter?.notifyDataSetChanged()
            }else{
                if(exchangePage == 1){
                    accountResultExch = result
                }else{
                    result.data?.list?.let { accountResultExch.data?.list?.addAll(it) }
                }
                accountResultExch.data?.list?.let { adapter?.setData(it) }
                adapter?.notifyDataSetChanged()
            }
        }else{
            ToastUtil.show(result.message)
        }
    }

    /**
     * Runs before onActivityCreated and lazyLoad in the fragment lifecycle, so ui and model are
     * initialized here before those methods use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = AccountDetailsFragmentUi<AccountDetailsFullFragment>()
        model = AccountDetailsModel(
                requireActivity(),
                AccountRequestHelper(requireActivity()),
                getHttpClient(),
                this)
        // The view is created without attaching it to a parent, and the fragment framework adds it
        // to the container.
        return ui.createView(AnkoContext.create(requireActivity(),this,false))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
