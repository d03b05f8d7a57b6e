/*
 * Shows an evaluation screen as a list. onCreateView builds EvaluationUi, then onActivityCreated
 * creates EvaluationModel with this fragment as its view, styles the status bar and registers four
 * item types on a MultiTypeAdapter backed by `items`. loadData forwards to the model, and
 * showResult either rebuilds the rows or shows an error with a retry. Data reloads on every
 * onResume and whenever the fragment is unhidden, but the loading view appears only on the first
 * resume and on retry.
 */
package com.obviren.university.app.app.tab.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.adapter.BabyInfoViewBinder
import com.obviren.university.app.app.tab.evaluation.adapter.EvaluationResultDataViewBinder
import com.obviren.university.app.app.tab.evaluation.adapter.EvaluationResultViewBinder
import com.obviren.university.app.app.tab.evaluation.adapter.StringViewBinder
import com.obviren.university.app.view.ZDFragment
import me.drakeet.multitype.MultiTypeAdapter
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.AnkoContext

class EvaluationFragment : ZDFragment(),EvaluationView,CancelAdapt {
    /**
     * Set in onCreateView, which runs before onActivityCreated reads ui.statusBarView.
     */
    lateinit var ui: EvaluationUi<EvaluationFragment>
    /**
     * Assigned in onActivityCreated; calling loadData before that throws because the lateinit is
     * still unset.
     */
    lateinit var model: EvaluationModel
    var adapter: MultiTypeAdapter? = null
    var result : EvaluationResult? = null
    /**
     * The same list instance is given to the adapter; showResult clears and refills it in place.
     */
    var items: MutableList<Any> = mutableListOf()
    /**
     * Only decides whether the first onResume shows the loading view; data is loaded on every
     * resume either way.
     */
    var hasLoaded : Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        model = EvaluationModel(getRequest(),this)

        ImmersionBar.with(this)
                .e(ui.statusBarView)
                .l()
                .h(R.color.gray_f9f9)
                .i(true)
                .init()

        adapter = MultiTypeAdapter(items)
        // Rows are matched to binders by class, so each type put into items needs a registration
        // here.
        adapter?.register(EvaluationResult::class.java,EvaluationResultViewBinder())
        adapter?.register(EvaluationResultData::class.java,EvaluationResultDataViewBinder())
        adapter?.register(String::class.java,StringViewBinder())
        adapter?.register(BabyInfo::class.java,BabyInfoViewBinder())
        val linearLayoutManager = LinearLayoutManager(context)
        ui.recyclerView.layoutManager = linearLayoutManager
        ui.recyclerView.adapter = adapter
        // 返回
        ui.backButton.setOnClickListener {
            activity!!.finish()
        }
    }

    override fun onBackFinish() {
        super<EvaluationView>.onBackFinish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = EvaluationUi()
        return ui.createView(AnkoContext.Companion.create(context,this))
    }

    override fun onDestroy() {
        super.onDestroy()

        ImmersionBar.with(this).destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads silently when the fragment becomes visible again, without showing the loading view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if(!hidden){
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()

        if(!hasLoaded){
            hasLoaded = true
            ui.showLoading()
            loadData()
        }else{
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()

        setFragmentName("EvaluationFragment")
    }


    override fun loadData() {
        model.loadData()
    }

    override fun showResult(result: EvaluationResult) {
        // Needs both code 1 and non-null data; anything else shows the error view.
        if(result.code == 1 && result.data != null){
            this.result = result
            ui.hideLoading()
            // A success always yields four rows in fixed order: the result, its data, an
            // empty-string row and a default BabyInfo.
            items.clear()
            items.add(result)
            items.add(result.data!!)
            items.add("")
            items.add(BabyInfo())
            adapter?.items = items
            // Redraws every row, because the whole list was replaced.
            adapter?.notifyDataSetChanged()
        }else{
            ui.showError(R.mipmap.icon_default_nowifi,"获取数据失败")
            // Sets a fresh retry listener on each failure; retryView may be null, hence the safe
            // call.
            ui.retryView?.setOnClickListener {
                ui.showLoading()
                loadData()
            }
        }
    }
}
