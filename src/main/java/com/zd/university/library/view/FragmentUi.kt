package com.zd.university.library.view

/** The name its callers give [BaseListAdapter]. */
typealias FragmentUi<T> = BaseListAdapter<T>
