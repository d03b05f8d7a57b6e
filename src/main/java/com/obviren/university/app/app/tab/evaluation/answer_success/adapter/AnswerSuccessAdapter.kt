/*
 * Flattens one AnswerSuccessYeResult into a list of typed rows for a recycler. refreshItems stores
 * the result and builds the items in a fixed order. createItemUi picks a row UI from each item's
 * type code, and bindItemUi fills that UI from the item's data. Some rows also need fields of the
 * stored result, such as babyBirth and evaluationStages. For that reason refreshItems must run
 * before rows are bound.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.adapter

import android.content.Context
import com.zd.university.library.view.FragmentUi
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.AnswerSuccessYeInfo
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.AnswerSuccessYeResult
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.AnswerSuccessYeStatistic
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.AnswerSuccessYeSummary
import com.obviren.university.app.app.tab.evaluation.answer_success.bean.WarningResult
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import org.jetbrains.anko.AnkoComponent

class AnswerSuccessAdapter(val context: Context) : FragmentUi<AnswerSuccessAdapter.MyAnswerSuccessItem>(context) {

    /**
     * Kept so bindItemUi can read fields shared by several rows; it holds a default result until
     * refreshItems replaces it.
     */
    var result = AnswerSuccessYeResult()

    enum class MyAnswerSuccessAdapterType(val type: Int) {
        MySuccessZWT(1),
        MySuccessOverview(2),
        MySuccessDimension(3),
        MySuccessRecommend(4),
        MySuccessLatituded(5),
        MySuccessWarning(6)
    }

    /**
     * The runtime class of data must match the check in bindItemUi for the chosen type, or the row
     * is left unfilled.
     */
    data class MyAnswerSuccessItem(val type: Int, val data: Any) : BaseModel

    override fun getItemViewType(position: Int): Int {
        // Positions past the end report -1, which createItemUi treats like any unknown type and
        // turns into InfoUI.
        return if (position < itemCount) {
            items()[position].type
        } else {
            -1
        }
    }

    fun refreshItems(result: AnswerSuccessYeResult) {
        this.result = result
        // Example: with 3 statistics the list holds info, summary, three statistic rows, warning
        // and recommends, 7 items in all.
        val list = arrayListOf<MyAnswerSuccessItem>()
        list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessZWT.type, result.data.info))
        list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessOverview.type, result.data.summary))
        result.data.statistics.forEach {
            list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessLatituded.type, it))
        }
        list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessWarning.type, result.data.warning))
        list.add(MyAnswerSuccessItem(MyAnswerSuccessAdapterType.MySuccessRecommend.type, result.data.recommends))
        // The list is replaced rather than appended to, so calling refreshItems again does not
        // duplicate rows.
        items().clear()
        items().addAll(list)
        notifyDataSetChanged()
    }

    override fun createItemUi(viewType: Int): AnkoComponent<FragmentUi<MyAnswerSuccessItem>> {
        return if (viewType == MyAnswerSuccessAdapterType.MySuccessZWT.type) {
            return InfoUI()
        } else if (viewType == MyAnswerSuccessAdapterType.MySuccessOverview.type) {
            return SummaryUI()
        } else if (viewType == MyAnswerSuccessAdapterType.MySuccessRecommend.type) {
            return AnswerSuccessRecommendUI()
        } else if (viewType == MyAnswerSuccessAdapterType.MySuccessLatituded.type) {
            return StatisticUI()
        } else if (viewType == MyAnswerSuccessAdapterType.MySuccessWarning.type) {
            return WarningUI()
        } else
            return InfoUI()
    }

    /**
     * Every branch tests both the UI class and the data class; a pair that matches no branch binds
     * nothing.
     */
    override fun bindItemUi(ui: AnkoComponent<FragmentUi<MyAnswerSuccessItem>>, item: MyAnswerSuccessItem, position: Int) {
        if (ui is InfoUI && item.data is AnswerSuccessYeInfo) {
            ui.showInfo(context, result.data.babyBirth, item.data)
        }

        if (ui is SummaryUI && item.data is AnswerSuccessYeSummary) {
            ui.showSummary(item.data)
        }

        if (ui is WarningUI && item.data is WarningResult) {
            ui.showWarning(item.data, context)
        }

        if (ui is StatisticUI && item.data is AnswerSuccessYeStatistic) {
            ui.showStatistic(context, item.data, result.data.evaluationStages, result.data.babyBirth)
        }

        // Generic types are erased at runtime, so only MutableList is checked and the elements are
        // cast to HomeCourseBean unchecked.
        if (ui is AnswerSuccessRecommendUI<*> && item.data is MutableList<*>) {
            ui.showCourses(context, item.data as MutableList<HomeCourseBean>)
        }

    }
}
