/*
 * Holds a mutable list of search strings, empty by default.
 */
package com.obviren.university.app.app.search

import com.obviren.university.app.app.BaseModel

data class SearchBean(var searchList: MutableList<String> = arrayListOf<String>()) : BaseModel
