/*
 * Carries a teacher's name and title, mapped by fastjson from the JSON keys "name" and "title".
 * Both pass through a Parcel as two strings, name first.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeacherInfo(
    @JSONField(name = "name")
    var name: String = "",
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads in writeToParcel's order. A null string becomes the text "null" through toString.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = object : Parcelable.Creator<TeacherInfo> {
            override fun createFromParcel(source: Parcel): TeacherInfo = TeacherInfo(source)
            override fun newArray(size: Int): Array<TeacherInfo?> = arrayOfNulls(size)
        }
    }
}
