/*
 * Describes one teacher as parsed from the JSON fields name, title, id and avatar. It can be
 * written to and restored from an Android Parcel.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeacherInfo(
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "avatar")
        var avatar: String = ""
) : BaseModel, Parcelable {
    /**
     * The order must match writeToParcel: three strings, with the int id in third place.
     * toString() gives the non-null String each parameter needs.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(title)
        writeInt(id)
        writeString(avatar)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = object : Parcelable.Creator<TeacherInfo> {
            override fun createFromParcel(source: Parcel): TeacherInfo = TeacherInfo(source)
            override fun newArray(size: Int): Array<TeacherInfo?> = arrayOfNulls(size)
        }
    }
}
