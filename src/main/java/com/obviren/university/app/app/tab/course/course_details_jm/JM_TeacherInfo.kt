/*
 * Holds a teacher's name and title, mapped from JSON by fastjson. The object is parcelled as two
 * strings: name first, then title.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_TeacherInfo(
    @JSONField(name = "name")
    var name: String = "",
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads name and then title, mirroring writeToParcel. Because both fields are Strings,
     * swapping the order would exchange them without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_TeacherInfo> = object : Parcelable.Creator<JM_TeacherInfo> {
            override fun createFromParcel(parcel: Parcel): JM_TeacherInfo {
                return JM_TeacherInfo(parcel)
            }

            // Returns an empty array of the requested size. Android fills it when it unparcels
            // several teachers at once.
            override fun newArray(size: Int): Array<JM_TeacherInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
