/*
 * Runs a paged search of one of three kinds, chosen by the integer type from the intent (1 calls
 * searchCourses, 2 searchFx, 3 searchChapters), and lists the results in one column. onCreate
 * reads type and the starting word, wires the edit box and list, then asks mPresenter for page 1.
 * Submitting the edit box restarts at page 1, and pulling up asks for the next page. Each reply
 * returns through an onResponse method that reads the shared page field: on page 1 it replaces
 * items with a title row plus the results, and on later pages it appends to items. items is the
 * list the MultiTypeAdapter renders, so each change is followed by notifyDataSetChanged.
 */
package com.obviren.university.app.app.search.jm_search.secondary

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.search.jm_search.bean.JMSearchChapterBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchCourseBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchFxBean
import com.obviren.university.app.app.search.jm_search.bean.JMSearchTitleBean
import com.obviren.university.app.app.search.jm_search.item.JMSearchChapterAdapter
import com.obviren.university.app.app.search.jm_search.item.JMSearchCourseAdapter
import com.obviren.university.app.app.search.jm_search.item.SearchFxBinder
import com.obviren.university.app.app.search.jm_search.item.SearchTitleBinder
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryChapterResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryFxResult
import com.obviren.university.app.app.search.jm_search.secondary.bean.JMSecondaryResult

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.setContentView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JMSecondaryActivity : BaseJMActivity<JMSecondaryContract.SecondaryView, JMSecondaryContract.SecondaryPresenter>(), JMSecondaryContract.SecondaryView {
    /**
     * Puts back the per-type placeholder hint and empties the box; the empty text makes the
     * TextWatcher hide closeEdRlayout. Unlike onCreate, the course hint here has no count, and a
     * type other than 1 to 3 keeps the current hint.
     */
    override fun onCloseEditText() {
        when (type) {
            1//课程搜索
            -> ui.searchEdittext.hint = "搜索课程"
            2//知识搜索
            -> ui.searchEdittext.hint = "搜索知识"
            3//内容搜索
            -> ui.searchEdittext.hint = "搜索内容"
        }
        ui.searchEdittext.setText("")
    }

    /**
     * Built and attached in onCreate; members that touch ui must run after that.
     */
    lateinit var ui: JMSecondarySearchUi<JMSecondaryActivity>
    var dataAdapter: MultiTypeAdapter? = null
    /**
     * Built from the base class's request when the activity is constructed; the setter only stores
     * the value.
     */
    override var mPresenter: JMSecondaryContract.SecondaryPresenter = JMSecondarySearchPresenter(request)
        set(value) {
            field = value
        }

    override fun finish() {
        super.finish()
        // Called after super.finish so this fade pair replaces the default exit transition.
        overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out)
    }

    /**
     * Search kind; every when on it covers only 1, 2 and 3, so any other value sends no request.
     */
    var type: Int = 1
    var word: String = ""
    /**
     * Page last requested; reset to 1 on submit and stepped back when a later page comes back
     * empty. The response handlers branch on it.
     */
    var page: Int = 1
    /**
     * Last page reported by a page-1 response; only onLoadMore reads it.
     */
    var maxPage: Int = 1
    /**
     * Backing list of the adapter: after a successful first page it holds a JMSearchTitleBean at
     * index 0, followed by the result beans.
     */
    var items: MutableList<Any> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = JMSecondarySearchUi()
        ui.setContentView(this)

        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ui.showContent()
        //初始值
        intent.run {
            // Qualified with this@ because run makes the Intent the receiver; when key1 is absent
            // the default is 1, course search.
            this@JMSecondaryActivity.type = getIntExtra(ZDActivity.key1, 1)
            word = getStringExtra(ZDActivity.key2).toString()
        }

        //编辑框
        ui.searchEdittext.setOnEditorActionListener(createEditorActionListener())
        // The watcher is attached before setText below, so a prefilled word also shows the clear
        // button.
        ui.searchEdittext.addTextChangedListener(createTextWatcher())
        // The stored total is used only in the type 1 hint; when the stored value is empty, no
        // hint is set here.
        var content = createDialogBuilder(this).getString(StorageKeys.searchTotal)
        if (content.isNotEmpty()) {
            when (type) {
                1//课程搜索
                -> ui.searchEdittext.hint = "搜索课程，共" + content + "门课"
                2//知识搜索
                -> ui.searchEdittext.hint = "搜索知识"
                3//内容搜索
                -> ui.searchEdittext.hint = "搜索章节"
            }

        }
        if (word.isNotEmpty()) {
            ui.searchEdittext.setText(word)
        }
        ui.closeImg.setOnClickListener {
            onBackClicked(it)
        }
        ui.closeEdRlayout.setOnClickListener {
            onCloseClicked(it)
        }
        // The list is set up before the first request below so that the response has a dataAdapter
        // to notify.
        setupRecyclerView()

        // The first query uses page 1 and the word from the intent.
        when (type) {
            1//课程搜索
            -> mPresenter.searchCourses(word, page.toString())
            2//知识搜索
            -> mPresenter.searchFx(word, page.toString())
            3//内容搜索
            -> mPresenter.searchChapters(word, page.toString())
        }
    }


    private fun onBackClicked(view: View) {
        onBack()
    }

    private fun onCloseClicked(view: View) {
        onCloseEditText()
    }

    /**
     * Binds items to the adapter, with one binder for each bean class that the responses put into
     * items.
     */
    private fun setupRecyclerView() {
        dataAdapter = MultiTypeAdapter(items).apply {
            register(JMSearchCourseBean::class.java, JMSearchCourseAdapter())
            register(JMSearchFxBean::class.java, SearchFxBinder())
            register(JMSearchChapterBean::class.java, JMSearchChapterAdapter())
            register(JMSearchTitleBean::class.java, SearchTitleBinder())
        }
        val manager = GridLayoutManager(this, 1)
        // Every branch returns 1, including the catch for an index outside items, and the span
        // count is 1, so each row takes the full width.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                return try {
                    when {
                        items[i] is JMSearchCourseBean -> 1
                        items[i] is JMSearchFxBean -> 1
                        items[i] is JMSearchChapterBean -> 1
                        else -> 1
                    }
                } catch (e: Exception) {
                    1
                }
            }
        }
        ui.secondaryRecy.layoutManager = manager
        ui.secondaryRecy.adapter = dataAdapter
        //刷新控件设置
        ui.secondarySmart.setEnableRefresh(false)
        ui.secondarySmart.setEnableLoadMore(true)
        ui.secondarySmart.setEnableAutoLoadMore(true)
        ui.secondarySmart.setPrimaryColors(resources.getColor(R.color.color_theme))

        ui.secondarySmart.setEnableLoadMoreWhenContentNotFull(true)
        ui.secondarySmart.setEnableOverScrollDrag(false)

        ui.secondarySmart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Another request goes out only while page is below maxPage. maxPage starts at 1
                // and only a page-1 response updates it, so with maxPage 3 two pulls load pages 2
                // and 3, and every later pull calls finishLoadMoreWithNoMoreData instead.
                if (page < maxPage) {
                    page++
                    when (type) {
                        1//课程搜索
                        -> mPresenter.searchCourses(word, page.toString())
                        2//知识搜索
                        -> mPresenter.searchFx(word, page.toString())
                        3//内容搜索
                        -> mPresenter.searchChapters(word, page.toString())
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Left empty because refresh is disabled above.
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

        })
    }

    /**
     * Runs for any IME action and returns true, consuming it. word is stored first so the page-1
     * response puts the new text in its header. Setting page to 1 makes that response clear the
     * old results and take the new maxPage.
     */
    private fun createEditorActionListener() = TextView.OnEditorActionListener { v, actionId, event ->
        word = v.text.toString()
        page = 1
        when (type) {
            1//课程搜索
            -> mPresenter.searchCourses(v.text.toString(), page.toString())
            2//知识搜索
            -> mPresenter.searchFx(v.text.toString(), page.toString())
            3//内容搜索
            -> mPresenter.searchChapters(v.text.toString(), page.toString())
        }
        true
    }

    private fun createTextWatcher() = object : TextWatcher {
        // Shows the clear button only while the box has text.
        override fun afterTextChanged(s: Editable) {

            if (s.length > 0) {//不为空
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

    /**
     * Accepts a reply only when code is 1 and data holds a non-empty list. Example: a first page
     * with 10 courses and maxPage 3 leaves items at 11 entries (the title plus 10) and sets
     * maxPage to 3. A second page of 10 brings items to 21 and ends the load-more.
     */
    override fun onResponseSecondaryCourse(result: JMSecondaryResult) {
        if (result.code == 1 && result.data != null
                && !result.data?.list.isNullOrEmpty()
        ) {
            if (page == 1) {
                ui.showContent()
                items.clear()
                // Undoes a finishLoadMoreWithNoMoreData left over from an earlier query, so
                // load-more works again for this one.
                ui.secondarySmart.resetNoMoreData()
                maxPage = result.data!!.maxPage
                if (result.data?.list != null) {
                    // Header row: kind 1, the total as text and the word searched.
                    var titleBean = JMSearchTitleBean(1, result.data?.total.toString(), word, true)
                    items.add(titleBean)
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter!!.notifyDataSetChanged()
            } else {
                if (result.data?.list != null) {
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter?.notifyDataSetChanged()
                // Ends the load-more indicator started by onLoadMore.
                ui.secondarySmart.finishLoadMore()
            }
        } else {//空
            // On page 1, a code other than 1, null data or an empty list shows the empty-state view;
            // on a later page the load-more is finished and page steps back. items and maxPage keep
            // their previous values.
            if (page > 1) {
                page--
                ui.secondarySmart.finishLoadMore(false)
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有搜索到相关课程哦~")
            }
        }
    }

    /**
     * Same flow as onResponseSecondaryCourse, with kind 2 in the header and its own empty message.
     */
    override fun onResponseSecondaryFx(result: JMSecondaryFxResult) {
        if (result.code == 1 && result.data != null
                && !result.data?.list.isNullOrEmpty()
        ) {
            if (page == 1) {
                ui.showContent()
                items.clear()
                ui.secondarySmart.resetNoMoreData()
                maxPage = result.data!!.maxPage
                if (result.data?.list != null) {
                    var titleBean = JMSearchTitleBean(2, result.data?.total.toString(), word, true)
                    items.add(titleBean)
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter!!.notifyDataSetChanged()
            } else {
                if (result.data?.list != null) {
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter?.notifyDataSetChanged()
                ui.secondarySmart.finishLoadMore()
            }
        } else {//空
            // As with courses, stepping page back lets the next pull ask for the same page again.
            if (page > 1) {
                page--
                ui.secondarySmart.finishLoadMore(false)
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有搜索到相关专题哦~")
            }
        }
    }

    /**
     * Same flow for chapter results, with kind 3 in the header.
     */
    override fun onResponseSecondaryChapter(result: JMSecondaryChapterResult) {
        if (result.code == 1 && result.data != null
                && !result.data?.list.isNullOrEmpty()
        ) {
            if (page == 1) {
                ui.showContent()
                items.clear()
                ui.secondarySmart.resetNoMoreData()
                maxPage = result.data!!.maxPage
                if (result.data?.list != null) {
                    var titleBean = JMSearchTitleBean(3, result.data?.total.toString(), word, true)
                    items.add(titleBean)
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter!!.notifyDataSetChanged()
            } else {
                if (result.data?.list != null) {
                    for (b in result.data!!.list) {
                        items.add(b)
                    }
                }
                dataAdapter?.notifyDataSetChanged()
                ui.secondarySmart.finishLoadMore()
            }
        } else {//空
            if (page > 1) {
                page--
                ui.secondarySmart.finishLoadMore(false)
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace, "没有搜索到相关课程内容哦~")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Stores this screen's name in a base-class field each time the activity starts.
        activityName = "JMSecondaryActivity"
    }
}
