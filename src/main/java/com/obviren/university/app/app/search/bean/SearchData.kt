/*
 * Combines chapter results, course results and the search word, bound to the JSON keys chapter,
 * course and word.
 */
package com.obviren.university.app.app.search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * When a key is absent, the nested defaults give empty lists and a zero total.
 */
data class SearchData(@JSONField(name = "chapter")
                      var chapter: SearchChapter = SearchChapter()
                      , @JSONField(name = "course")
                      var course: SearchCourse = SearchCourse()
                      , @JSONField(name = "word")
                      var word: String = "") : BaseModel
