/*
 * Base fragment that waits to load until its view exists and it is visible to the user.
 * onViewCreated and setUserVisibleHint each set one flag and call lazyLoad. lazyLoad calls the
 * subclass's loadData only when both flags are set, then clears both.
 */
package com.obviren.university.app.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.zd.university.library.base.BaseFragment
import com.zd.university.library.http.RequestListener
import com.obviren.university.app.App

abstract class ZDLazyLoadFragment : BaseFragment() {
    companion object {
        var firstKey = "Object1"
        var secondKey = "Object2"
        var thirdKey = "Object3"
        var fourthKey = "Object4"
    }

    var viewCreated: Boolean = false
    var visibleToUser: Boolean = false

    var fragmentName = ""

    override val requestListener: RequestListener?
        get() = App.DefaultRequestListener()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            visibleToUser = true
            lazyLoad()
        } else {
            visibleToUser = false
        }
    }

    /**
     * 懒加载
     */
    fun lazyLoad(){
        // The two events can come in either order. For example, hint true first sets
        // visibleToUser, then onViewCreated sets viewCreated and starts the load. Because both
        // flags are then cleared, hiding and showing again does not reload until the view is
        // created again.
        if (visibleToUser && viewCreated) {
            loadData()
            // 数据加载完毕,恢复标记
            viewCreated = false
            visibleToUser = false
        }
    }

    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
