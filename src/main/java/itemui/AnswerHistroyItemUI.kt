// itemui.AnswerHistroyItemUI: imported under this package by the evaluation screens and defined nowhere in the tree;
// written from its callers.
package itemui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.BabyInfo
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.HistroyList
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.AnswerSuccessActivity
import com.obviren.university.app.util.formatTime
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Shows when the evaluation was taken and opens its result (AnswerSuccessActivity, key1 = the
 * evaluation id) on a tap.
 */
class AnswerHistroyItemUI<T> : AnkoComponent<T> {
    lateinit var titleTv: TextView
    lateinit var timeTv: TextView

    override fun createView(ui: AnkoContext<T>): View = with(ui) {
        verticalLayout {
            padding = dip(15)
            titleTv = textView()
            timeTv = textView()
        }
    }

    fun bindItem(ctx: Context, data: HistroyList, babyInfo: BabyInfo) {
        titleTv.text = "${babyInfo.name}的测评"
        timeTv.text = formatTime(data.evaluationTime * 1000L)
        (titleTv.parent as View).setOnClickListener {
            ctx.startActivity<AnswerSuccessActivity>(ZDActivity.key1 to data.id.toString())
        }
    }
}
