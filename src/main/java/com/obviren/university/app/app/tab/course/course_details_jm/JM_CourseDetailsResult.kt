/*
 * Wraps a server reply: a numeric code, a message and an optional data payload, all mapped from
 * JSON by fastjson. In a Parcel the order is code, then data, then message. The nested payload
 * goes through Android's writeParcelable and readParcelable, so a missing payload stays null after
 * the round trip.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: JM_CourseDetailsData? = null,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(JM_CourseDetailsData::class.java.classLoader),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        // writeParcelable writes a null marker or the class name ahead of the object's own fields.
        // That header is how readParcelable knows what to rebuild.
        parcel.writeParcelable(data, 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsResult> = object : Parcelable.Creator<JM_CourseDetailsResult> {
            override fun createFromParcel(parcel: Parcel): JM_CourseDetailsResult {
                return JM_CourseDetailsResult(parcel)
            }

            override fun newArray(size: Int): Array<JM_CourseDetailsResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
