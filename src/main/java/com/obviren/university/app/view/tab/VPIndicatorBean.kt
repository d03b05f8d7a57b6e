/*
 * Holds a tab title and badge text as mutable strings.
 */
package com.obviren.university.app.view.tab

import com.obviren.university.app.app.BaseModel

data class VPIndicatorBean(var title:String="",var badge:String=""):BaseModel
