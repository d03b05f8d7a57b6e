/*
 * Base fragment for the app's plain screens. It gives BaseFragment the app's default request
 * listener and passes every other lifecycle call straight to the superclass. Subclasses can
 * override these hooks and still keep BaseFragment's behaviour by calling super.
 */
package com.obviren.university.app.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.base.BaseFragment
import com.zd.university.library.http.RequestListener
import com.obviren.university.app.App

open class ZDFragment : BaseFragment() {
    companion object {
        var firstKey = "Object1"
        var secondKey = "Object2"
        var thirdKey = "Object3"
        var fourthKey = "Object4"
    }

    /**
     * Empty by default and not read in this class; subclasses set it for their own use.
     */
    var fragmentName = ""

    override fun getRequestListener(): RequestListener? {
        return App.DefaultRequestListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
