/*
 * Builds the evaluation screen's layout with Anko. It has an empty top area and a content area
 * that holds a full-size frame, where the activity places the evaluation fragment.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby

import android.content.Context
import android.widget.LinearLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class EvaluationUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables){
    /**
     * The top area is an empty vertical layout with no children.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
            }
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // 测评 Fragment 的容器
                frameLayout {
                    // HomeEvaluationActivity.switchFragment adds fragments into this id, so the
                    // two must match.
                    id = R.id.home_tab_layout_evaluation
                }.lparams(matchParent, matchParent)
            }
        }
    }
}
