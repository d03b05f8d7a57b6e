/*
 * Shows the parents evaluation screen and is laid out like the baby fragment. onCreateView
 * inflates fragment_evaluation_parents, and onActivityCreated then attaches a click handler to
 * each of the dad, mother and caring cards. Each handler starts ParentsEvaluationActivity with its
 * own number. A ParentsPresenterImpl built from the fragment's request serves as the presenter,
 * and updateFamily keeps the latest FamilyData.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyTag
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.ParentsEvaluationActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsFragmentContract.ParentsPresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsFragmentContract.ParentsView
import com.obviren.university.app.util.kotlin.ActivityLauncher
import kotlinx.android.synthetic.main.fragment_evaluation_parents.*

class ParentsEvaluationFragment : BaseMvpFragment<ParentsView,ParentsPresenter>(),ParentsView{

    var stage: Int = 1
    var familyData : FamilyData? = null
    // Initialised during construction, so request must be set before this initializer runs.
    override var mPresenter: ParentsPresenter = ParentsPresenterImpl(request)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateView, so the synthetic card views below resolve against the inflated
        // layout.
        super.onActivityCreated(savedInstanceState)
        // All three cards open the same activity. The value 1, 2 or 3 under ZDFragment.key1 is
        // the only thing that tells the launches apart.
        evaParentsFragmentDadLayout.setOnClickListener {
            // requireActivity() throws IllegalStateException if the fragment has no host activity
            // at click time.
            ActivityLauncher.start(requireActivity(),ParentsEvaluationActivity::class.java,ZDFragment.key1 to 1)
        }
        evaParentsFragmentMotherLayout.setOnClickListener {
            ActivityLauncher.start(requireActivity(),ParentsEvaluationActivity::class.java,ZDFragment.key1 to 2)
        }
        evaParentsFragmentCaringLayout.setOnClickListener {
            ActivityLauncher.start(requireActivity(),ParentsEvaluationActivity::class.java,ZDFragment.key1 to 3)
        }
    }

    fun updateFamily(result: FamilyData, tag: FamilyTag, i: Int) {
        // Only the latest result is kept, because each call overwrites familyData.
        familyData = result

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_evaluation_parents,container,false)
    }

    override fun onStart() {
        super.onStart()
        // Reports the same name string as the baby fragment.
        setActivityName("RecommendFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
