package com.obviren.university.app.app.search.jm_search.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 文件描述:(搜索接口)
 */
data class JMSearchData(
    /**
     * 课时查询结果
     */
    @JSONField(name = "chapter")
    var chapter: JMSearchChapter? = null,
    /**
     * 课程查询结果
     */
    @JSONField(name = "course")
    var course: JMSearchCourse? = null,
    /**
     * 范学文章
     */
    @JSONField(name = "fx")
    var fx: JMSearchFx? = null,
    /**
     * 输入词
     */
    @JSONField(name = "word")
    var word: String = ""
) : BaseModel
