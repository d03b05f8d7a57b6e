package com.zd.university.library.view

/** The name its callers give [ItemListAdapter]. */
typealias RecyclerAdapter<T> = ItemListAdapter<T>
