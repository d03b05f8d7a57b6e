/*
 * Carries a single String id, empty by default.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_histroy.bean

import com.obviren.university.app.app.BaseModel

data class ChapterHistroyDelete(var id: String = "") : BaseModel
