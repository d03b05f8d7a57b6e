/*
 * Plain data holder pairing a tab title with a badge string, both defaulting to empty.
 */
package com.obviren.university.app.view.tab_layout

import com.obviren.university.app.app.BaseModel

data class VPIndicatorBean(
        var title: String = "",
        var badge:String = ""
) : BaseModel
