/*
 * Tags course list items; each constant's status string equals its own name.
 */
package com.obviren.university.app.app.tab.home.bean

/**
 * 课程列表标签
 */
enum class NotifyItemLables(val status: String) {
    LableColl("LableColl"), //我的订阅
    LableBuy("LableBuy"), //我的购买
    LableShare("LableShare"),
    LableDown("LableDown"),
    LableTestListen("LableTestListen"), // 试听课

}
