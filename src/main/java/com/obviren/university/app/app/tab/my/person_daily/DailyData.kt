/*
 * Carries a sign-in response as fastjson maps it: course and recommendation lists, a sign-in list,
 * Int counters and points, and an optional nested sign-in info object.
 */
package com.obviren.university.app.app.tab.my.person_daily

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Lists default to fresh mutable lists, so callers can iterate or append without null checks; only
 * signinInfo stays null when its key is absent.
 */
data class DailyData(@JSONField(name = "course_list") var courseList: MutableList<DailyCourseBean> = mutableListOf(),
                     @JSONField(name = "is_signin_notice") var isSigninNotice: Int = 0,
                     @JSONField(name = "recommend_courses") var recommendCourses: MutableList<DailyRecommendCourse> = mutableListOf(),
                     @JSONField(name = "signin_integral") var signinIntegral: Int = 0,
                     @JSONField(name = "signin_count") var signinCount: Int = 0,
                     @JSONField(name = "signin_list") var signinList: MutableList<DailySignin> = mutableListOf(),
                     @JSONField(name = "integral") var integral: Int = 0,
                     @JSONField(name = "signin_info") var signinInfo: DailysigninInfoBean?=null) : BaseModel
