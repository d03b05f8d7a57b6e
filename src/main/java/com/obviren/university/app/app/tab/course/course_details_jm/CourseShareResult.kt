/*
 * Holds the share response for a course. Fastjson fills it from JSON through the JSONField names,
 * and it can be passed between Android components as a Parcelable.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseShareResult(
        @JSONField(name = "data")
        var data: CourseShareData? = null,
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = "",
        var point_id: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other corrupts the values.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<CourseShareData>(CourseShareData::class.java.classLoader),
            source.readInt(),
            source.readString().toString(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null data is written as a null marker, so it reads back as null.
        writeParcelable(data, 0)
        writeInt(code)
        writeString(message)
        writeInt(point_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseShareResult> = object : Parcelable.Creator<CourseShareResult> {
            override fun createFromParcel(source: Parcel): CourseShareResult = CourseShareResult(source)
            override fun newArray(size: Int): Array<CourseShareResult?> = arrayOfNulls(size)
        }
    }
}
