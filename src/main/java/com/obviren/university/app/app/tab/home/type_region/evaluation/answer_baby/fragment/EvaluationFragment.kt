/*
 * Shows an evaluation result page in a RecyclerView, fetching data through a presenter and drawing
 * it with a multi-type adapter. onCreateView builds the ui object and onActivityCreated creates
 * the presenter and registers the binders, so both must run before loadData or showResult is
 * reached. The presenter answers through showResult, which on success refills the shared items
 * list so each entry is drawn by the binder registered for its class. Data is requested again on
 * every resume and whenever the fragment becomes visible.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter.EvaluationNoteAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter.EvaluationRelatedAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter.EvaluationResultAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter.EvaluationResultViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.AnkoContext

class EvaluationFragment : ZDFragment(),EvaluationView,CancelAdapt {
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    /**
     * Only the first resume shows the loading view before requesting; later resumes refresh with
     * the current content still on screen.
     */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            ui.showLoadView()
            loadData()
        } else {
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("EvaluationFragment")
    }

    /**
     * Success needs both code 1 and non-null data. Code 1 with null data counts as failure and
     * shows the default view, whose icon retries the load.
     */
    override fun showResult(result: EvaluationResult) {
        if (result.code == 1 && result.data != null) {
            this.result = result
            ui.showContentView()
            // Clearing first keeps repeated loads from stacking entries; this is the same list the
            // adapter was built with, so the assignment below sets it back to itself.
            items.clear()
            items.add(result)
            items.add(result.data!!)
            // The empty string and blank BabyInfo carry no data of their own; their classes select
            // the note and related binders.
            items.add("")
            items.add(BabyInfo())
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_nowifi, "获取数据失败")
            val iconView = ui.iconView
            iconView?.setOnClickListener {
                ui.showLoadView()
                loadData()
            }
        }
    }

    override fun loadData() {
        model.loadData()
    }

    /**
     * Keeps the last successful result; failures leave it unchanged.
     */
    var result: EvaluationResult? = null
    lateinit var model: EvaluationPresenter
    lateinit var ui: EvaluationUi<EvaluationFragment>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = EvaluationUi()
        return ui.createView(AnkoContext.createReusable(context, this, false))
    }

    var adapter: MultiTypeAdapter? = null
    var items: MutableList<Any> = ArrayList()
    /**
     * Set by the first onResume so only that call shows the loading view.
     */
    var loaded: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        model = EvaluationPresenter(request, this)
        ImmersionBar.with(this)
            .titleBar(ui.toolbar)
            .transparentStatusBar()
                .navigationBarColor(R.color.color_gray_f3)
            .fullScreen(true)
            .init()
        // The adapter picks a binder by each item's class, so every class that showResult adds
        // needs a matching registration here.
        adapter = MultiTypeAdapter(items)
        adapter?.register(EvaluationResult::class.java, EvaluationResultViewBinder())
        adapter?.register(EvaluationResultData::class.java, EvaluationResultAdapter())
        adapter?.register(String::class.java, EvaluationNoteAdapter())
        adapter?.register(BabyInfo::class.java, EvaluationRelatedAdapter())
        val manager = LinearLayoutManager(context)
        ui.recyclerView.layoutManager =  manager
        ui.recyclerView.adapter = adapter
        ui.backImg.setOnClickListener {
            // Throws if the fragment is no longer attached to an activity.
            activity!!.finish()
        }
        // Listens for String events; the subscription is kept in disposables, and only the exact
        // value compared below calls registerLoginListener.
        RxUtil.subscribe(String::class.java, disposables) {
            if (it == "2131362387") {
                registerLoginListener()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
