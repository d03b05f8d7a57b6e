/*
 * Describes one course card from the home payload, filled by fastjson from keys such as course_id
 * and master_img_url, plus two ints, pos and bottomCourseSize, that carry no JSON key mapping. It
 * is Parcelable so it can travel in a Parcel on its own or inside the course list of
 * HomeDataBottomCourseGroup. That group's unparcelling calls this class's CREATOR for every
 * element, so the two classes must stay in step.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class HomeDataBottomCourseBean(
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "course_sort")
    var courseSort: Int = 0,
    @JSONField(name = "course_title")
    var courseTitle: String = "",
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,
    @JSONField(name = "tag_name")
    var tagName: String = "",
    @JSONField(name = "teacher_name")
    var teacherName: String = "",
    @JSONField(name = "teacher_title")
    var teacherTitle: String = "",

    var pos: Int = 0,
    var bottomCourseSize: Int = 0,
): BaseModel, Parcelable {
    /**
     * Reads the parcel in writeToParcel's order: two ints, a string, an int, a string, an int,
     * three strings, then pos and bottomCourseSize. A new property must go at the same position in
     * both places, or every later value lands in the wrong field.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeInt(courseSort)
        writeString(courseTitle)
        writeInt(courseType)
        writeString(masterImgUrl)
        writeInt(studyTotal)
        writeString(tagName)
        writeString(teacherName)
        writeString(teacherTitle)
        writeInt(pos)
        writeInt(bottomCourseSize)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDataBottomCourseBean> = object : Parcelable.Creator<HomeDataBottomCourseBean> {
            override fun createFromParcel(source: Parcel): HomeDataBottomCourseBean = HomeDataBottomCourseBean(source)
            override fun newArray(size: Int): Array<HomeDataBottomCourseBean?> = arrayOfNulls(size)
        }
    }
}
