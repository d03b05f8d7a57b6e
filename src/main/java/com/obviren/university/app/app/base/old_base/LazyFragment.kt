/*
 * Base fragment that puts off its first data load until its view exists and it has been marked
 * visible, then calls lazyLoad once. onViewCreated and setUserVisibleHint each set one flag and
 * call dispatchLazyLoad. dispatchLazyLoad needs both flags and clears them after loading. Network
 * requests get the logout callback through requestListener.
 */
package com.obviren.university.app.app.base.old_base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.zd.university.library.base.BaseFragment
import com.zd.university.library.http.RequestListener
import com.obviren.university.app.App

/**
 * LazyFragment
 */
abstract class LazyFragment : BaseFragment() {

    /**
     * Calls App.LogoutCallback() on every read, so no instance is kept in this class.
     */
    override val requestListener: RequestListener?
        get() {
            return App.LogoutCallback()
        }

    var isViewCreated = false

    var isUserVisible = false

    /**
     * The setter gets another JVM name because its default name would clash with the
     * setActivityName function below.
     */
    var activityName = ""
        @JvmName("putActivityName") set

    fun setActivityName(name: String) {
        activityName = name
    }

    /**
     * Alias of setActivityName; both write activityName.
     */
    fun setPageName(name: String) = setActivityName(name)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        dispatchLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUserVisible = true
            dispatchLazyLoad()
        } else
            isUserVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
    }

    /**
     * Example: the view is created (true, false), then made visible (true, true), which runs
     * lazyLoad and resets both flags to false. Hiding and showing again sets only isUserVisible,
     * so nothing reloads until onViewCreated runs for a new view.
     */
    fun dispatchLazyLoad() {
        if (isUserVisible && isViewCreated) {
            lazyLoad()
            isViewCreated = false
            isUserVisible = false
        }
    }

    abstract fun lazyLoad()

    /**
     * key1 to key4 hold the same strings as ZDFragment.Keys and the first four ZDActivity keys.
     */
    companion object Keys {
        val key1 = "Object1"
        val key2 = "Object2"
        val key3 = "Object3"
        val key4 = "Object4"
    }
}
