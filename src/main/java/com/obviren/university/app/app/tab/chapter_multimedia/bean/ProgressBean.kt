/*
 * Holds one mutable progress value, zero by default, typed as a BaseModel.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.obviren.university.app.app.BaseModel

data class ProgressBean(var newProgress: Int = 0):BaseModel
