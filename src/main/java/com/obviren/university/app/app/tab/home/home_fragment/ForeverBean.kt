/*
 * Holds a course id and title for one entry of FreeCourseBean's forever_list, mapped from JSON and
 * made Parcelable so lists of it can be written as typed lists.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class ForeverBean(
        @JSONField(name = "course_id") var courseId: Int = 0, //课程ID
        @JSONField(name = "title") var title: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    /**
     * Writes the id and then the title, the exact order in which the Parcel constructor reads them
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForeverBean> = object : Parcelable.Creator<ForeverBean> {
            override fun createFromParcel(source: Parcel): ForeverBean = ForeverBean(source)
            override fun newArray(size: Int): Array<ForeverBean?> = arrayOfNulls(size)
        }
    }
}
