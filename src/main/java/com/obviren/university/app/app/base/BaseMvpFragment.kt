/*
 * Fragment base on ZDFragment that keeps its presenter bound for the whole fragment lifetime,
 * attaching in onCreate and detaching in onDestroy. It also caches view lookups by id until the
 * view is destroyed. onCreateView only delegates to the parent.
 */
package com.obviren.university.app.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.obviren.university.app.app.base.old_base.ZDFragment
import java.util.LinkedHashMap

abstract class BaseMvpFragment<V : BaseView, T : Presenter<in V>> : ZDFragment(), BaseView {
    override fun getContext(): FragmentActivity {
        return requireActivity()
    }
    protected abstract var mPresenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    @JvmField
    var views: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        views.clear()
    }

    // Only views that were actually found are cached
    override fun findCachedView(id: Int): View? {
        // The non-local return skips storing a miss, so an absent id is looked up again next time.
        return views.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed layout from being returned once the view is
        // recreated.
        clearViewCache()
    }
}
