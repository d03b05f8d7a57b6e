/*
 * Runs a course search screen. It shows cached hot words and saved search history as wrapping
 * lists of tags. Tapping a tag or pressing the keyboard action moves that keyword to the front of
 * the history, saves the history and sends the keyword to SearchModel. The model answers through
 * onResponseSearchWord, which hides the tags and shows a two-tab pager of course and chapter
 * results. searchString carries the keyword from request to response, while histroyrecyResult and
 * histroyBean hold the history that is written back to the HttpClient cache under
 * searchHistoryKey.
 */
package com.obviren.university.app.app.search

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.annotation.CallSuper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.CacheKeys
import com.obviren.university.app.R
import com.obviren.university.app.app.search.bean.SearchData
import com.obviren.university.app.app.search.bean.SearchResult
import com.obviren.university.app.app.search.fragment.SearchPagerAdapter
import com.obviren.university.app.app.tab.jm_home.HomeV2Result
import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SearchActivity : ZDActivity(), SearchContract {


    /**
     * Created in onCreate with this activity as its SearchContract, so search answers come back to
     * onResponseSearchWord.
     */
    lateinit var model: SearchModel

    /**
     * Null until onBindViewHistroyAdapter runs, and never null after it. onSearchDealWith depends
     * on this because it dereferences the field with !! before saving.
     */
    var histroyBean: SearchBean? = null

    var adapter: RecyclerAdapter<String>? = null

    var histroyAdapter: RecyclerAdapter<String>? = null

    var vpadapter: SearchPagerAdapter? = null

    /**
     * One item view shared by the hot-word list and the history list. createView builds a single
     * rounded text tag, 30dp high, with margins that space the tags out in the flex layout.
     */
    class HotTagView<T> : AnkoComponent<T> {
        lateinit var titleText: TextView
        /**
         * Called for each bind, so the same view can be reused for another keyword. The layout
         * parameters are only adjusted when the item sits inside a FlexboxLayoutManager.
         */
        fun bindText(text: String) {
            titleText.text = text
            val layoutParams = titleText.layoutParams
            if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                layoutParams.a(1.0f)
                layoutParams.m(0)
            }
        }

        override fun createView(ui: AnkoContext<T>): LinearLayout {
            return with(ui) {
                linearLayout {
                    titleText = textView {
                        textSize = 13f
                        gravity = Gravity.CENTER
                        textColorResource = R.color.gray_666
                        backgroundResource = R.drawable.bg_search_hot_item
                        setPadding(dip(15), 0, dip(15), 0)
                    }.lparams(wrapContent, dip(30)) {
                        rightMargin = dip(10)
                        topMargin = dip(10)
                    }
                }
            }
        }


    }


    lateinit var ui: SearchUi<SearchActivity>

    /**
     * Clears the list in memory, refreshes the history adapter and removes the saved entry, so the
     * history stays empty on the next launch.
     */
    override fun onDeleteHistroy() {
        histroyrecyResult.clear()
        histroyAdapter?.setData(histroyrecyResult)
        histroyAdapter?.notifyDataSetChanged()
        HttpClient.getInstance(this).remove(CacheKeys.searchHistoryKey())
    }


    /**
     * Shows the clear button only while the field holds text. Because setText("") also fires
     * afterTextChanged, onCloseEditText hides the button as a side effect.
     */
    fun onTextWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                ui.clearButton.visibility = View.VISIBLE
            } else {
                ui.clearButton.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Goes back from results to the tag view, and the text watcher hides the clear button.
     */
    override fun onCloseEditText() {
        ui.searchEdit.setText("")
        ui.searchTagLayout.visibility = View.VISIBLE
        ui.searchResultLayout.visibility = View.GONE
    }

    override fun onBackFinish() {
        super.onBackFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SearchUi(this)
        ui.setContentView(this)
        // Portrait is forced on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The views are set up before any listener or adapter below touches them.
        ui.initView()

        model = SearchModel(getRequest(),this)
        ui.backButton.setOnClickListener {
            onBack()
        }
        // Hot words come from the cached home data, not from a network request on this screen.
        val hotData = HttpClient.getInstance(this).getObject(CacheKeys.hotWordsKey(), HomeV2Result::class.java)
        AppLogger.log("搜索获取首页数据：" + hotData)
        val coutStr = HttpClient.getInstance(this).getString(CacheKeys.searchCountKey())

        // The hint includes the cached course count only when one was stored. With "120" stored,
        // the hint ends with that number followed by the course word.
        if (coutStr.isNotEmpty()) {
            ui.searchEdit.hint = "搜索课程，共" + coutStr + "门课"
        }
        // When the cache holds no home data, a single placeholder tag is shown. When the data
        // exists but its word list is empty, the hot list stays empty.
        if (hotData?.data != null) {
            if (!hotData.data!!.hotWords.isEmpty()) {
                for (word in hotData.data!!.hotWords) {
                    recyResult.add(word)
                }
            }
        } else {
            recyResult.add(0, "暂无热词")
        }
        onBindViewHotAdapter()
        ui.searchEdit.setOnEditorActionListener(onEditorListener())
        ui.searchEdit.addTextChangedListener(onTextWatcher())
        // Focuses the search field and asks for the soft keyboard as soon as the screen opens.
        showInput(ui.searchEdit)
        onBindViewHistroyAdapter()
    }

    /**
     * Runs for any editor action, even with empty text, and always returns true so the action
     * counts as handled.
     */
    fun onEditorListener(): TextView.OnEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        val keyword = v.text.toString()
        onSearchDealWith(keyword)
        true
    }

    /**
     * Builds the hot-word adapter with left-aligned rows that wrap. Each tag click runs the same
     * search path as typing.
     */
    fun onBindViewHotAdapter() {
        adapter = RecyclerAdapter(this, { _: Int ->
            HotTagView<RecyclerAdapter<String>>()
        }, { it: AnkoComponent<RecyclerAdapter<String>>, bean: String, _: Int ->
            val item = it as HotTagView<*>
            item.bindText(bean)
            item.titleText.setOnClickListener {
                onSearchDealWith(bean)
            }
        })

        val lm = FlexboxLayoutManager(this)
        lm.flexDirection = FlexDirection.ROW
        lm.justifyContent = JustifyContent.FLEX_START
        lm.alignItems = AlignItems.CENTER
        lm.setFlexWrap(FlexWrap.WRAP)
        ui.hotRecycler.setLayoutManager(lm)
        ui.hotRecycler.setAdapter(adapter)
        adapter?.setData(recyResult)
    }

    /**
     * Same layout as the hot list, but its data is loaded from the saved SearchBean. When no list
     * is saved, an empty bean is created so that later saves have an object to write into.
     */
    fun onBindViewHistroyAdapter() {
        histroyAdapter = RecyclerAdapter(this, { _: Int ->
            HotTagView<RecyclerAdapter<String>>()
        }, { it: AnkoComponent<RecyclerAdapter<String>>, bean: String, _: Int ->
            val item = it as HotTagView<*>
            item.bindText(bean)
            item.titleText.setOnClickListener {
                onSearchDealWith(bean)
            }
        })

        val lm = FlexboxLayoutManager(this)
        lm.flexDirection = FlexDirection.ROW
        lm.justifyContent = JustifyContent.FLEX_START
        lm.alignItems = AlignItems.CENTER
        lm.setFlexWrap(FlexWrap.WRAP)
        ui.historyRecycler.setLayoutManager(lm)
        ui.historyRecycler.setAdapter(histroyAdapter)

        histroyBean = HttpClient.getInstance(this).getObject(CacheKeys.searchHistoryKey(), SearchBean::class.java)

        if (histroyBean?.searchList != null) {
            // The in-memory history becomes the saved bean's own list, so later edits change that
            // list directly.
            histroyrecyResult = histroyBean!!.searchList!!
            histroyAdapter?.setData(histroyBean!!.searchList!!)
        } else {
            histroyBean = SearchBean()
        }
    }
    /**
     * Moves the keyword to the front of the history, saves it and shows it, then starts the
     * request. searchString has to be set before the request, because onResponseSearchWord reads
     * it.
     */
    fun onSearchDealWith(search: String) {
        // 将搜索词移到历史记录最前面
        if (histroyrecyResult.size >= 1) {
            // Only the first equal entry is removed before the keyword is added back at index 0.
            // For example, ["a","b","c"] searched with "b" becomes ["b","a","c"], and a new word
            // "d" gives ["d","a","b","c"].
            for (i in 0 until histroyrecyResult.size) {
                if (histroyrecyResult[i] == search) {
                    histroyrecyResult.removeAt(i)
                    break
                }
            }
            histroyrecyResult.add(0, search)
        } else {
            histroyrecyResult.add(search)
        }
        histroyBean?.searchList = histroyrecyResult
        HttpClient.getInstance(this).putObject(CacheKeys.searchHistoryKey(), histroyBean!!)
        histroyAdapter?.setData(histroyrecyResult)
        histroyAdapter?.notifyDataSetChanged()
        searchString = search
        ui.searchEdit.setText(searchString)
        onRequestSearchWord(search)
    }
    override fun onRequestSearchWord(word: String) {
        // The loading dialog opens before the model call.
        DialogHelper.show(this, true)
        model.onRequestSearchWord(word)

    }

    /**
     * A code of 1 means success and shows the pager. Any other code shows the server message as a
     * toast.
     */
    override fun onResponseSearchWord(result: SearchResult) {
        if (result.code == 1) {
            onBindViewPage(result.data,searchString)
        } else {
            ToastUtil.show(result.message)
        }
    }

    /**
     * A new pager adapter is built for each result, and each tab title carries its total. For
     * example, course total 12 and chapter total 3 give the two titles "…(12)" and "…(3)".
     */
    fun onBindViewPage(result: SearchData,word:String) {
        ui.searchTagLayout.visibility = View.GONE
        ui.searchResultLayout.visibility = View.VISIBLE

        val titles = ArrayList<String>()
        titles.add("课程(" + result.course.total + ")")
        titles.add("章节(" + result.chapter.total + ")")
        vpadapter = SearchPagerAdapter(supportFragmentManager,
                result,titles,word)
        ui.resultViewPager.adapter = vpadapter
        // A limit of 2 keeps both result pages alive when switching tabs.
        ui.resultViewPager.offscreenPageLimit = 2
        ui.tabIndicator.setViewPager(ui.resultViewPager)
        ui.tabIndicator.setItemTextSize(16, 16)
        ui.tabIndicator.setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.app_theme_color))
        ui.tabIndicator.setItemCount(titles.size)
        ui.tabIndicator.setTabItemTitles(titles)
        ui.tabIndicator.setCurrentItem(0)
        ui.tabIndicator.setVisibleTabCount(2)
    }

    /**
     * The hot-word list fills once in onCreate.
     */
    var recyResult: MutableList<String> = ArrayList()
    /**
     * Holds the search history, newest first. The adapter and the saved bean both point at this
     * list.
     */
    var histroyrecyResult: MutableList<String> = ArrayList()
    /**
     * Holds the last keyword sent, which is passed to the result pager.
     */
    var searchString: String = ""
    override fun onStart() {
        super.onStart()
        setActivityName("SearchActivity")

    }

    /**
     * On each ACTION_DOWN, the keyboard closes when the touch lands outside the focused EditText.
     * The event is still passed to super, so normal touch handling goes on.
     */
    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyBord(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The bounds are exclusive. For a field at left 20, top 100, 300 wide and 40 high, a
     * touch at (50,120) gives false and a touch at (50,200) gives true.
     */
    fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        // 判断得到的上一个View是否是EditText
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * Does nothing when there is no window token.
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)

        }
    }


    fun showInput(et: EditText) {
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, 0)
    }

    /**
     * Removes focusability and then hides the keyboard through the window's decor view token.
     */
    fun hideInput() {
        ui.searchEdit.isFocusable = false
        ui.searchEdit.isFocusableInTouchMode = false
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * Applies the search fade animations to the closing transition after finishing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.search_fade_in,R.anim.search_fade_out)
    }

}
