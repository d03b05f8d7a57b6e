/*
 * Drives a search screen that switches between a panel of hot words and saved history and a paged,
 * sectioned result list. Every search, whether typed, tapped in the hot words or tapped in the
 * history, goes through onSearchDealWith, which updates the persisted history, resets page to 1
 * and asks mPresenter for results. The presenter answers through onResponseSearchWord, which fills
 * the shared items list behind dataAdapter and sets resultShown. The load-more listener asks for
 * further pages while page is below maxPage. onBackClick returns to the hot and history panel by
 * clearing items and the paging state, and touches outside the focused text field hide the
 * keyboard.
 */
package com.obviren.university.app.app.search.jm_search

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.SearchBean
import com.obviren.university.app.app.search.bean.SearchDeleteHistroy
import com.obviren.university.app.app.search.jm_search.bean.JMSearchChapterBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchCourseBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchFxBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchResult
import com.obviren.university.app.app.search.jm_search.bean.JMSearchTitleBean
import com.obviren.university.app.app.search.jm_search.item.JMSearchChapterAdapter
import com.obviren.university.app.app.search.jm_search.item.JMSearchCourseAdapter
import com.obviren.university.app.app.search.jm_search.item.SearchFxBinder
import com.obviren.university.app.app.search.jm_search.item.SearchTitleBinder
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Result
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.setContentView

class JMSearchActivity : BaseJMActivity<SearchContract.SearchView, SearchContract.SearchPresenter>(), SearchContract.SearchView {

    /**
     * Built and attached in onCreate; being lateinit, any access before onCreate throws.
     */
    lateinit var ui: SearchLayoutUI<JMSearchActivity>
    /**
     * isTree and setTree read and write resultShown directly.
     */
    fun isTree() = resultShown
    fun setTree(tree: Boolean) {
        resultShown = tree
    }
    /**
     * True once a successful response has been shown; onBackClick uses it to decide between
     * returning to the hot and history panel and leaving the screen.
     */
    private var resultShown = false
    /**
     * Wraps the items list itself, so items is changed in place and then notifyDataSetChanged is
     * called.
     */
    var dataAdapter: MultiTypeAdapter? = null
    var adapterHistroy: DiffRecyclerAdapter<String>? = null
    /**
     * Hint text from the intent, or a default; it is also submitted as the query when the search
     * action fires on an empty field.
     */
    var keyWords: String? = null
    override var mPresenter: SearchContract.SearchPresenter = SearchPresenterImpl(request)
    var adapter: DiffRecyclerAdapter<String>? = null
    /**
     * Hot words from cached home data; filled in onCreate before onBindViewHotAdapter hands this
     * list to its adapter.
     */
    var recyResult: MutableList<String> = ArrayList()
    var histroyBean: SearchBean? = null
    /**
     * 1-based current result page; maxPage is only updated from the chapter section of a
     * first-page response.
     */
    var page: Int = 1
    var maxPage: Int = 1
    /**
     * Last submitted term, reused for load-more requests and placed in the section title beans.
     */
    var searchString: String = ""
    /**
     * Mixed list of title beans, each followed by its course, fx or chapter beans; the span lookup
     * also indexes it.
     */
    var items: MutableList<Any> = mutableListOf()

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only at the press of a gesture; the event still goes on to super so the tap also
        // reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = this.currentFocus
            if (isShouldHideKeyBord(v, ev))
                // v is non-null here because isShouldHideKeyBord only returns true for an
                // EditText.
                hideKeyboard(v!!.windowToken)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideKeyboard(token: IBinder?) {
        // Without a window token there is nothing to hide from, so the call is skipped.
        if (token != null) {
            val im = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * 是否隐藏键盘
     * @param v
     * @param ev
     */
    fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        // Bounds are taken in window coordinates, matching the activity-level event; with the
        // field at (40, 100) sized 600x80, a tap at (300, 150) keeps the keyboard and a tap at
        // (300, 400) hides it.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)

            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Strict comparisons mean a tap exactly on the edge counts as outside.
            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                // 点击处为EditText区域内，默认处理事件
                return false
            } else {
                // 隐藏键盘
                return true
            }
        }
        // No focused view, or focus on anything other than an EditText, leaves the keyboard alone.
        return false
    }

    private fun onBackClick(view: View) {
        if (resultShown) {
            resultShown = false
            ui.hotLayout.visibility = View.VISIBLE
            ui.rcLayout.visibility = View.GONE
            // Clearing items and resetting page and maxPage makes the next search start from an
            // empty first page.
            items.clear()
            page = 1
            maxPage = 1
            dataAdapter?.apply {
                this.setItems(this@JMSearchActivity.items)
                this.notifyDataSetChanged()
            }
        } else {
            // When the hot and history panel is already showing, back leaves through onBack.
            onBack()
        }
    }

    private fun onClearClick(view: View) {
        onCloseEditText()
    }

    override fun onCloseEditText() {
        ui.searchEdittext.setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SearchLayoutUI()
        ui.setContentView(this)
        // Portrait is forced on every API level except 26, where orientation is left unlocked.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ui.showContent()
        // Falls back to a default hint when the intent carries no key1 extra.
        keyWords = intent.getStringExtra(ZDActivity.key1) ?: "搜索课程"
        val home = createDialogBuilder(this).getObject(StorageKeys.homeData(), HomeV2Result::class.java)
        createDialogBuilder(this).getString2(StorageKeys.searchTotal())
        ui.searchEdittext.hint = keyWords
        // Hot words are only added when the cached home data, its data and its hotWords are all
        // present; otherwise the hot list stays empty.
        if (home != null) {
            if (home.data != null) {
                if (home.data!!.hotWords != null) {
                    for (findhotword in home.data!!.hotWords!!) {
                        recyResult.add(findhotword)
                    }
                }
            }
        }
        ui.searchEdittext.setOnEditorActionListener(createEditorActionListener())
        ui.searchEdittext.addTextChangedListener(createTextWatcher())
        // 弹出键盘
        showInput(ui.searchEdittext)
        // The hot adapter must be bound after recyResult is filled; the history adapter loads
        // histroyBean, which the delete subscriber and onSearchDealWith both read.
        onBindViewHotAdapter()
        onBindViewHistroyAdapter()
        // On a delete event, builds a new list without every entry equal to the event title,
        // repeats included, then shows and persists it.
        RxUtil.observe(SearchDeleteHistroy::class.java, disposables) {
            val list = mutableListOf<String>()
            if (histroyBean != null) {
                for (i in 0 until histroyBean!!.searchList.size) {
                    if (it.title != histroyBean!!.searchList[i]) {
                        list.add(histroyBean!!.searchList[i])
                    }
                }
            }
            histroyBean?.searchList = list
            adapterHistroy?.updateData(histroyBean!!.searchList)
            createDialogBuilder(this@JMSearchActivity).putObject(StorageKeys.searchHistory(), histroyBean!!)
        }
        // Only a posted String equal to this exact value opens onGetAutoLoginConfigActivity; other
        // strings are ignored.
        RxUtil.observe(String::class.java, disposables) {
            if (it == "2131362390") {
                onGetAutoLoginConfigActivity()
            }
        }
        ui.closeTv.setOnClickListener(this::onBackClick)
        ui.closeEdRlayout.setOnClickListener(this::onClearClick)
        initSearchList()
    }

    private fun initSearchList() {
        dataAdapter = MultiTypeAdapter(items)
        dataAdapter!!.register(JMSearchCourseBean::class.java, JMSearchCourseAdapter())
        dataAdapter?.register(JMSearchFxBean::class.java, SearchFxBinder())
        dataAdapter?.register(JMSearchTitleBean::class.java, SearchTitleBinder())
        dataAdapter?.register(JMSearchChapterBean::class.java, JMSearchChapterAdapter())
        // One span with every span size 1 makes the grid behave as a single-column list; the catch
        // returns 1 when the index falls outside items.
        val glm = GridLayoutManager(this, 1)
        glm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                return try {
                    when (items[i]) {
                        is JMSearchCourseBean -> 1
                        is JMSearchFxBean -> 1
                        is JMSearchChapterBean -> 1
                        else -> 1
                    }
                } catch (e: Exception) {
                    1
                }

            }
        })

        ui.dataRecyclerView.layoutManager = glm
        ui.dataRecyclerView.adapter = dataAdapter
        // Pull-to-refresh is off; loading more starts automatically at the end of the list, even
        // when the content does not fill the screen.
        ui.smartRefreshLayout.setEnableRefresh(false)
        ui.smartRefreshLayout.setEnableLoadMore(true)
        ui.smartRefreshLayout.setEnableAutoLoadMore(true)
        ui.smartRefreshLayout.setPrimaryColors(this.resources.getColor(R.color.color_theme))
        ui.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        ui.smartRefreshLayout.setEnableOverScrollDrag(false)
        ui.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With maxPage 3, loads request pages 2 and 3; the next load at page 3 ends with
                // no more data.
                if (page < maxPage) {
                    page += 1
                    mPresenter.searchWord(searchString, page.toString())
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
    }

    override fun onStart() {
        super.onStart()
        activityName = "JMSearchActivity"
    }

    fun onBindViewHotAdapter() {
        // Hot words flow left to right, wrap onto new lines and are centred vertically in each
        // line.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //主轴为水平方向，起点在左端。
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        //flex布局侧轴的对齐方式
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        ui.recyclerview.layoutManager = flexboxLayoutManager
        adapter = DiffRecyclerAdapter<String>(this,SearchHotDelegate()).attachTo(ui.recyclerview).setData(recyResult).setDiffCallback(HotDiffCallback())
        // Tapping a hot word runs the same path as a typed search, so it is added to history too.
        adapter!!.setOnItemClick { view, adapterInfo, position ->
            onSearchDealWith(adapterInfo)
        }

    }

    /**
     * 显示搜索历史界面
     */
    fun onBindViewHistroyAdapter() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        ui.historyRecyclerView.layoutManager = linearLayoutManager

        // History comes from storage, or a fresh SearchBean when none is stored, so histroyBean is
        // non-null after this.
        histroyBean = createDialogBuilder(this).getObject(StorageKeys.searchHistory(), SearchBean::class.java)
        if (histroyBean == null) {
            histroyBean = SearchBean()
        }
        adapterHistroy = DiffRecyclerAdapter<String>(this, SearchHistoryDelegate())
                .attachTo(ui.historyRecyclerView).setData(histroyBean!!.searchList).setDiffCallback(HistoryDiffCallback())
        adapterHistroy!!.setOnItemClick { view, adapterInfo, position ->
            onSearchDealWith(adapterInfo)
        }
    }

    override fun onResponseSearchWord(result: JMSearchResult) {
        // Success needs code 1 and non-null data; anything else takes the failure branch.
        if (result.code == 1 && result.data != null) {
            hideInput()
            ui.hotLayout.visibility = View.GONE
            ui.rcLayout.visibility = View.VISIBLE
            ui.showContent()
            // The first page rebuilds the list; resetNoMoreData re-enables loading after an
            // earlier search hit its last page.
            if (page == 1) {
                items.clear()
                ui.smartRefreshLayout.resetNoMoreData()
                if (result.data!!.course != null) {
                    // Each section gets a title bean with type 1, 2 or 3, its total as text and
                    // the term; course and chapter headers are added even for empty lists, fx only
                    // when its list is non-empty.
                    items.add(JMSearchTitleBean(1, result.data!!.course!!.total.toString(), searchString))
                    for (searchBean in result.data!!.course!!.list) {
                        items.add(searchBean)
                    }
                }
                if (result.data!!.fx != null) {
                    if (result.data!!.fx!!.list.isNotEmpty()) {
                        items.add(JMSearchTitleBean(2, result.data!!.fx!!.total.toString(), searchString))
                        for (fx in result.data!!.fx!!.list) {
                            items.add(fx)
                        }
                    }
                }
                if (result.data!!.chapter != null) {
                    items.add(JMSearchTitleBean(3, result.data!!.chapter!!.total.toString(), searchString))
                    for (fx in result.data!!.chapter!!.list) {
                        items.add(fx)
                    }
                    maxPage = result.data!!.chapter!!.maxPage
                }
                dataAdapter!!.notifyDataSetChanged()
                // The empty view shows only when all three sections are null; empty but present
                // sections still show their headers.
                if (result.data!!.course == null && result.data!!.fx == null && result.data!!.chapter == null) {
                    ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有搜索到相关课程哦~")
                }
            } else {
                // Later pages append only chapter entries.
                if (result.data!!.chapter != null) {
                    for (fx in result.data!!.chapter!!.list) {
                        items.add(fx)
                    }
                }
                dataAdapter?.notifyDataSetChanged()
                ui.smartRefreshLayout.finishLoadMore()
            }
            resultShown = true
        } else {
            // On a failed later page, page is rolled back so the next load asks for the same page
            // again; a failed first page only shows the toast.
            if (page > 1) {
                page -= 1
                ui.smartRefreshLayout.finishLoadMore(false)
            }
            ToastHelper.showText(result.message)
        }
    }

    /**
     * 设置点击搜索后的数据
     *
     * @param search
     */
    fun onSearchDealWith(search: String) {
        // When histroyBean exists, searchs is the same list object as histroyBean.searchList, so
        // the steps below change it in place.
        var searchs = mutableListOf<String>()
        if (histroyBean != null) {
            searchs = histroyBean!!.searchList
            // Removes an earlier copy of the term, trims the last entry while more than four
            // remain, then puts the term first, keeping at most five; [a,b,c,d,e] plus x gives
            // [x,a,b,c,d], and plus c gives [c,a,b,d,e].
            if (searchs.size >= 1) {
                for (i in 0 until searchs.size) {
                    if (searchs[i] == search) {
                        searchs.removeAt(i)
                        break
                    }
                }
                if (searchs.size > 4) {
                    searchs.removeAt(searchs.lastIndex)
                }
                searchs.add(0, search)
            } else {
                searchs.add(search)
            }
        } else {
            searchs.add(search)
        }
        histroyBean?.searchList = searchs
        createDialogBuilder(this).putObject(StorageKeys.searchHistory(), histroyBean!!)
        adapterHistroy?.updateData(histroyBean!!.searchList)
        ui.searchEdittext.setText(search)
        // Every new search restarts from the first page, which onResponseSearchWord treats as a
        // rebuild.
        page = 1
        mPresenter.searchWord(search, page.toString())
        searchString = search
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade pair applies to this closing transition.
        overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out)
    }

    /**
     * 监听搜索按钮
     *
     * @return
     */
    private fun createEditorActionListener(): TextView.OnEditorActionListener {
        // Any editor action, not only the search key, triggers a search; returning true consumes
        // it.
        return TextView.OnEditorActionListener { v, actionId, event ->
            if (v.text.isNotEmpty()) {
                onSearchDealWith(v.text.toString())
            } else {
                onSearchDealWith(keyWords!!)
            }
            true
        }
    }

    /**
     * 编辑框监听
     *
     * @return
     */
    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear button shows only while the field has text.
                if (s.isNotEmpty()) {
                    ui.closeEdRlayout.visibility = View.VISIBLE
                } else {
                    ui.closeEdRlayout.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
    }

    fun hideInput() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token so the keyboard is hidden whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * 显示键盘
     */
    fun showInput(et: EditText) {
        // The field is made focusable and focused before the input method is asked to show the
        // keyboard for it.
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, 0)
    }

    /**
     * Equal strings count as the same content, and any change reports the constant payload 1;
     * HistoryDiffCallback follows the same rules.
     */
    class HotDiffCallback : DiffCallback<String> {
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: String, newItem: String): Any? {
            return 1
        }
    }

    class HistoryDiffCallback : DiffCallback<String> {
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: String, newItem: String): Any? {
            return 1
        }
    }
}
