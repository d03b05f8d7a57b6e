/*
 * Wraps a server reply around CourseData: a status code, an optional payload and a message, with
 * JSON keys mapped by fastjson. Its parcel holds the code, then the payload's own nested parcel,
 * then the message.
 */
package com.obviren.university.app.app.tab.course.course_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CourseResult(
    @JSONField(name="code")
    var code: Int = 0,
    @JSONField(name="data")
    var data: CourseData? = null,
    @JSONField(name="message")
    var message: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<CourseData>(CourseData::class.java.classLoader),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // When data is null, a null marker is written, and readParcelable turns it back into null.
        // Flags 0 adds no write options.
        writeParcelable(data, 0)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseResult> = object : Parcelable.Creator<CourseResult> {
            override fun createFromParcel(source: Parcel): CourseResult = CourseResult(source)
            override fun newArray(size: Int): Array<CourseResult?> = arrayOfNulls(size)
        }
    }
}
