/*
 * Shows the baby evaluation screen. onCreateView inflates fragment_evaluation_baby, and
 * onActivityCreated then wires its dad card to open HomeEvaluationActivity. The fragment holds a
 * BabyPresenterImpl built from its request and keeps whichever FamilyData was last passed to
 * updateFamily.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyTag
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.HomeEvaluationActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyFragmentContract.BabyPresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyFragmentContract.BabyView
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.fragment_evaluation_baby.*

class BabyEvaluationFragment : BaseMvpFragment<BabyView,BabyPresenter>() ,BabyView{

    var stage: Int = 1
    var familyData : FamilyData? = null
    // Created while the fragment is being constructed, so request must already hold a value when
    // this initializer runs.
    override var mPresenter: BabyPresenter = BabyPresenterImpl(request)

    fun updateFamily(result: FamilyData, tag: FamilyTag, i: Int) {
        // Each call overwrites the previous family, so only the latest result is kept.
        familyData = result

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic lookup of this card works here because onCreateView has already inflated
        // the layout. The launch carries no extras.
        evaBabyFragmentDadLayout.setOnClickListener {
            ActivityLauncher.start(context,HomeEvaluationActivity::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_evaluation_baby,container,false)
    }

    override fun onStart() {
        super.onStart()
        setActivityName("RecommendFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
