/*
 * Describes one course as a data class that fastjson fills from snake_case JSON keys and that
 * Android can pass between components as a Parcelable. writeToParcel writes the seven fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * lists must change together. The CREATOR companion rebuilds instances from a Parcel, and
 * MyVipData uses it to read its course list.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseBean(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name = "teacher_name")
        var teacherName: String = "",
        @JSONField(name = "teacher_title")
        var teacherTitle: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "type")
        var type: Int = 0,
        @JSONField(name = "tag_name")
        var tagName: String = ""
): BaseModel, Parcelable {
    /**
     * toString turns a null string read here into the text "null", so these fields never come back
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readInt(),
            parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        parcel.writeString(masterImgUrl)
        parcel.writeString(teacherName)
        parcel.writeString(teacherTitle)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(tagName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CourseBean> {
        override fun createFromParcel(parcel: Parcel): CourseBean = CourseBean(parcel)
        override fun newArray(size: Int): Array<CourseBean?> = arrayOfNulls(size)
    }
}
