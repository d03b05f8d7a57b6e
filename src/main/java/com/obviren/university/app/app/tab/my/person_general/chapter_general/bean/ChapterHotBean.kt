/*
 * Holds only the isSelectVisiGone flag, which defaults to false.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general.bean

import com.obviren.university.app.app.BaseModel

data class ChapterHotBean(
    var isSelectVisiGone: Boolean = false
) : BaseModel
