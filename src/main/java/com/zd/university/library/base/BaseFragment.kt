/*
 * Base fragment that, like the activity base, is its own HttpContext and cancels its requests and
 * Rx subscriptions in onDestroy. isContextState becomes true once the view or the activity is
 * created and stays true through onPause. Only onDestroy sets it back to false.
 */
package com.zd.university.library.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zd.university.library.http.HttpContext
import com.zd.university.library.http.RequestManager
import io.reactivex.disposables.CompositeDisposable

//Fragment基类

abstract class BaseFragment : Fragment(), HttpContext {

    var request = RequestManager(this)

    val disposables = CompositeDisposable()

    var isContextState = false

    override val contextState: Boolean get() = isContextState

    /**
     * requireActivity throws when the fragment is not attached, so this works only while it is
     * attached.
     */
    override fun getContext(): androidx.fragment.app.FragmentActivity = requireActivity()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isContextState = true
    }

    override fun onDestroy() {
        disposables.dispose()
        request.cancel()
        super.onDestroy()
        isContextState = false
    }

    override fun onPause() {
        super.onPause()
        isContextState = true
    }

    override fun onResume() {
        super.onResume()
        isContextState = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isContextState = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // View caches of the fragments that keep one.
    open fun clearViewCache() {}
    /**
     * The defaults report no cache: nothing to clear, and null for every id.
     */
    open fun findCachedView(id: Int): View? = null
}
