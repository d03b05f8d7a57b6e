/*
 * Wraps a course-details response: a numeric code, an optional CourseDetailsData payload and a
 * message. fastjson parses it, and it is Parcelable so it can travel between components.
 * writeToParcel and the Parcel constructor use one fixed order: code, data, message.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: CourseDetailsData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<CourseDetailsData>(CourseDetailsData::class.java.classLoader),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // writeParcelable records the class name before the payload, or a null marker when data is
        // null. The constructor's readParcelable, given CourseDetailsData's class loader,
        // therefore gets back either the object or null.
        writeParcelable(data, 0)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsResult> = object : Parcelable.Creator<CourseDetailsResult> {
            override fun createFromParcel(source: Parcel): CourseDetailsResult = CourseDetailsResult(source)
            override fun newArray(size: Int): Array<CourseDetailsResult?> = arrayOfNulls(size)
        }
    }
}
