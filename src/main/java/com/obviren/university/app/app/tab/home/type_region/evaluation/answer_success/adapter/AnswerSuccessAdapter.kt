/*
 * Turns one evaluation result into a list of typed rows and picks a row view for each. bindResult
 * flattens the result into MyAnswerSuccessItem entries and keeps the whole result. getItemViewType
 * reports each row's type, and createItemView picks the Anko view for that type. bindItem passes
 * the row payload to the matching view, along with the birth date and stages taken from the kept
 * result. A row is bound only when both its view class and its payload type match.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.adapter

import android.content.Context
import com.zd.university.library.view.BaseListAdapter
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeInfo
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeStatistic
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.AnswerSuccessYeSummary
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean.WarningResult
import org.jetbrains.anko.AnkoComponent

class AnswerSuccessAdapter(ctx: Context) : BaseListAdapter<AnswerSuccessAdapter.MyAnswerSuccessItem>(ctx) {


    val context = ctx

    /**
     * type is one of the MyAnswerSuccessAdapterType numbers. data is the payload, left as Any and
     * checked with is in bindItem.
     */
    data class MyAnswerSuccessItem(val type: Int, val data: Any) : BaseModel

    /**
     * When result.data is null, bindItem leaves the info rows and the per-dimension rows unbound.
     */
    var result = AnswerSuccessYeResult()

    override fun getItemViewType(position: Int): Int {
        // Positions not below itemCount get -1, which createItemView sends to its else branch.
        return if (position < itemCount) items[position].type else -1
    }

    /**
     * - MySuccessZWT -> 宝宝访问
     * - MySuccessOverview -> 成长概览
     * - MySuccessDimension -> 六大维度
     * - MySuccessRecommend -> 热门推荐
     * - MySuccessLatituded -> 五个维度
     * - MySuccessWarning -> 预警提示
     */
    enum class MyAnswerSuccessAdapterType(val type: Int) {
        /**
         * These numbers are the view-type ids. MySuccessDimension is never added by bindResult and
         * has no branch in createItemView, so type 3 would get AnswerSuccessUi.
         */
        MySuccessZWT(1), MySuccessOverview(2), MySuccessDimension(3), MySuccessRecommend(4), MySuccessLatituded(5), MySuccessWarning(6)
    }

    override fun createItemView(type: Int): AnkoComponent<BaseListAdapter<MyAnswerSuccessItem>> {
        // Type 3, -1 and any unknown type all get AnswerSuccessUi. bindItem then binds that view
        // only if the payload is an AnswerSuccessYeInfo.
        return when (type) {
            MyAnswerSuccessAdapterType.MySuccessZWT.type -> AnswerSuccessUi()
            MyAnswerSuccessAdapterType.MySuccessOverview.type -> GrowthStageView()
            MyAnswerSuccessAdapterType.MySuccessRecommend.type -> AnswerSuccessRecommendUI()
            MyAnswerSuccessAdapterType.MySuccessLatituded.type -> AnswerSuccessDimensionUi()
            MyAnswerSuccessAdapterType.MySuccessWarning.type -> WarningTipsView()
            else -> AnswerSuccessUi()
        }
    }

    fun bindResult(result: AnswerSuccessYeResult) {
        // Kept because bindItem reads babyBirth and evaluationStages from it, and these are not
        // in the row items.
        this.result = result
        // Row order is fixed: info, summary, one row per statistic, warning, then recommends, and
        // null parts are skipped. For example, info, summary, three statistics, no warning and
        // recommends give six rows of types 1, 2, 5, 5, 5, 4.
        val list = mutableListOf<MyAnswerSuccessItem>()
        result.data?.let {
            if (it.info != null)
                list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessZWT.type, it.info!!))
            if (it.summary != null)
                list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessOverview.type, it.summary!!))
            if (it.statistics != null) {
                it.statistics!!.forEach {
                    list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessLatituded.type, it))
                }
            }
            if (it.warning != null)
                list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessWarning.type, it.warning!!))
            if (it.recommends != null)
                // The whole recommends list becomes one row, not one row per course.
                list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessRecommend.type, it.recommends!!))
        }
        // Clearing before adding replaces the old rows. A null data leaves the list empty.
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }


    override fun bindItem(view: AnkoComponent<in BaseListAdapter<MyAnswerSuccessItem>>, item: MyAnswerSuccessItem, position: Int) {
        if (view is AnswerSuccessUi && item.data is AnswerSuccessYeInfo) {
            result.data?.let {
                view.bindData(context, it.babyBirth, item.data)
            }
        }
        if (view is GrowthStageView && item.data is AnswerSuccessYeSummary) {
            view.bindData(item.data)
        }
        if (view is WarningTipsView && item.data is WarningResult) {
            view.bindWarning(item.data, context)
        }
        if (view is AnswerSuccessDimensionUi && item.data is AnswerSuccessYeStatistic) {
            result.data?.let {
                view.bindData(context, item.data, it.evaluationStages, it.babyBirth)
            }
        }
        // 热门推荐函数
        if (view is AnswerSuccessRecommendUI && item.data is MutableList<*>) {
            // This cast is unchecked. recommends must hold HomeCourseBean elements, or the error
            // shows up inside onBindView, not here.
            view.onBindView(context, item.data as MutableList<HomeCourseBean>)
        }
    }
}
