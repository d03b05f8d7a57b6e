package com.zd.university.library.view

/** The name its callers give [BaseStateView]. */
typealias BaseAnkoUI<T> = BaseStateView<T>
