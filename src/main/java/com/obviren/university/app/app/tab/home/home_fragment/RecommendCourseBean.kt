/*
 * Holds one recommended course as parsed from JSON and lets it travel between Android components
 * as a Parcelable. Each JSONField annotation ties a snake_case JSON key to a camelCase property.
 * The Parcel constructor and writeToParcel move the same eleven fields in one fixed order, so the
 * two must always change together.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor on the JVM.
 */
data class RecommendCourseBean(
    @JSONField(name = "course_chapter_total")
    var courseChapterTotal: Int = 0,
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_study_total")
    var courseStudyTotal: Int = 0,
    @JSONField(name = "course_subhead")
    var courseSubhead: String = "",
    @JSONField(name = "course_title")
    var courseTitle: String = "",
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "course_update_num")
    var courseUpdateNum: Int = 0,
    @JSONField(name = "course_cover_url")
    var courseCoverUrl: String = "",
    @JSONField(name = "teacher_name")
    var teacherName: String = "",
    @JSONField(name = "teacher_title")
    var teacherTitle: String = "",
    @JSONField(name = "tag_name")
    var tagName: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads fields back in exactly the order writeToParcel wrote them: three ints, two strings,
     * two ints, then four strings. Any mismatch would shift values into the wrong properties.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeInt(courseChapterTotal)
        dest.writeInt(courseId)
        dest.writeInt(courseStudyTotal)
        dest.writeString(courseSubhead)
        dest.writeString(courseTitle)
        dest.writeInt(courseType)
        dest.writeInt(courseUpdateNum)
        dest.writeString(courseCoverUrl)
        dest.writeString(teacherName)
        dest.writeString(teacherTitle)
        dest.writeString(tagName)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * Android looks up a static field named CREATOR, and JvmField exposes it that way instead
         * of through a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendCourseBean> = object : Parcelable.Creator<RecommendCourseBean> {
            override fun createFromParcel(source: Parcel): RecommendCourseBean = RecommendCourseBean(source)
            override fun newArray(size: Int): Array<RecommendCourseBean?> = arrayOfNulls(size)
        }
    }
}
