/*
 * Holds one Boolean, isSelectVisiGone, which is false by default.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean

import com.obviren.university.app.app.BaseModel

data class ChapterHistroyHotBean(var isSelectVisiGone: Boolean = false) : BaseModel
