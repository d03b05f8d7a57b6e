/*
 * Holds a teacher's photo URL, introduction, name and title, parsed by fastjson and nested inside
 * IntroBean's Parcel. The four strings are written and read by position in the same order, so a
 * new field has to go at the same spot in both writeToParcel and the Parcel constructor.
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeacherInfo(
        @JSONField(name = "head_thumb") var headThumb: String = "",
        @JSONField(name = "intro") var intro: String = "",
        @JSONField(name = "name") var name: String = "",
        @JSONField(name = "title") var title: String = ""
) : BaseModel,Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * Zero declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(headThumb)
        dest.writeString(intro)
        dest.writeString(name)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = object : Parcelable.Creator<TeacherInfo> {
            override fun createFromParcel(source: Parcel): TeacherInfo = TeacherInfo(source)
            override fun newArray(size: Int): Array<TeacherInfo?> = arrayOfNulls(size)
        }
    }
}
