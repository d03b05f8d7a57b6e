package com.zd.university.library.view

// The empty/error state of the state layouts under the names their callers use.

fun StateLayout<*>.showDefault(iconRes: Int, title: String) = showDefaultView(iconRes, title)

fun StateLayout<*>.showDefaultLayout(iconRes: Int, title: String) = showDefaultView(iconRes, title)

fun StateLayout<*>.showPlaceholder(iconRes: Int, title: String) = showDefaultView(iconRes, title)

fun BaseStateView<*>.showErrorState(iconRes: Int, title: String) = showDefaultView(iconRes, title)
