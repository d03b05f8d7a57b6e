/*
 * Holds a teacher's name and title from JSON and makes them Parcelable so they can be passed
 * between Android components.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class TeacherInfo(
    @JSONField(name = "name")
    var name: String = "",
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads name and then title. Both are strings, so swapping the order here or in writeToParcel
     * would silently exchange them rather than fail.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = object : Parcelable.Creator<TeacherInfo> {
            override fun createFromParcel(source: Parcel): TeacherInfo = TeacherInfo(source)
            override fun newArray(size: Int): Array<TeacherInfo?> = arrayOfNulls(size)
        }
    }
}
