/*
 * Holds the shared details of a course: fastjson fills it from JSON using the JSONField names, and
 * Android can pass it between components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. CREATOR sends Android's unparceling into that constructor.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 会员课程详情的公共数据
 */
data class CourseDetailsCommon(
    // 总章节
    @JSONField(name = "chapter_total")
    var chapterTotal: Int = 0,
    // 是否购买
    @JSONField(name = "is_buy")
    var isBuy: Boolean = false,
    // 是否试听
    @JSONField(name = "is_try")
    var isTry: Boolean = false,
    // 头像地址
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    // 原价
    @JSONField(name = "price")
    var price: Double = 0.0,
    // 购买人数
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,
    // 课程副标题
    @JSONField(name = "subhead")
    var subhead: String = "",
    // 老师信息
    @JSONField(name = "teacher_info")
    var teacherInfo: TeacherInfo? = null,
    // 课程标题
    @JSONField(name = "title")
    var title: String = "",
    // 章节数目
    @JSONField(name = "update_total")
    var updateTotal: Int = 0,
    // 课程关键字
    @JSONField(name = "user_tags")
    var userTags: List<String> = arrayListOf(),
    // 卖价
    @JSONField(name = "sale_price")
    var salePrice: Double = 0.0,
    // 会员价
    @JSONField(name = "vip_price")
    var vipPrice: Double = 0.0,
    // 课程标记
    @JSONField(name = "course_flag")
    var courseFlag: Int = 0
) :
    BaseModel, Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; a boolean comes back true only
     * when its int is 1. readString().toString() turns a null string into the text "null", and
     * createStringArrayList()!! throws if no list is present.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readString().toString(),
        source.readDouble(),
        source.readInt(),
        source.readString().toString(),
        source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader),
        source.readString().toString(),
        source.readInt(),
        source.createStringArrayList()!!,
        source.readDouble(),
        source.readDouble(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(chapterTotal)
            // Booleans are stored as ints, for example isBuy true writes 1 and false writes 0.
            writeInt((if (isBuy) 1 else 0))
            writeInt((if (isTry) 1 else 0))
            writeString(masterImgUrl)
            writeDouble(price)
            writeInt(studyTotal)
            writeString(subhead)
            // teacherInfo may be null; writeParcelable accepts null, and readParcelable then
            // returns null, so the field stays nullable across the round trip.
            writeParcelable(teacherInfo, 0)
            writeString(title)
            writeInt(updateTotal)
            // Pairs with createStringArrayList in the constructor.
            writeStringList(userTags)
            writeDouble(salePrice)
            writeDouble(vipPrice)
            writeInt(courseFlag)
        }
    }

    /**
     * Returning 0 declares that the content holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when it rebuilds the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsCommon> = object : Parcelable.Creator<CourseDetailsCommon> {
            override fun createFromParcel(source: Parcel): CourseDetailsCommon = CourseDetailsCommon(source)
            // Every slot of the returned array starts as null.
            override fun newArray(size: Int): Array<CourseDetailsCommon?> = arrayOfNulls(size)
        }
    }
}
