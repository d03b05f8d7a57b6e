/*
 * Holds a published audio item: its length value, audio URL, title and word_id, mapped from JSON
 * by fastjson. In a Parcel it is one int followed by three strings, and writeToParcel and the
 * parcel constructor must keep that exact order.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsPublish(
    @JSONField(name = "audio_time")
    var audioTime: Int = 0,
    @JSONField(name = "audio_url")
    var audioUrl: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "word_id")
    var wordId: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads the int first and then the strings in write order: URL, title, word id. Each !! holds
     * because all three properties are non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any new field must be added at the same position both here and in the parcel
        // constructor. Otherwise later reads shift and pick up the wrong values.
        parcel.writeInt(audioTime)
        parcel.writeString(audioUrl)
        parcel.writeString(title)
        parcel.writeString(wordId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsPublish> = object : Parcelable.Creator<JM_CourseDetailsPublish> {
            override fun createFromParcel(parcel: Parcel): JM_CourseDetailsPublish {
                return JM_CourseDetailsPublish(parcel)
            }

            override fun newArray(size: Int): Array<JM_CourseDetailsPublish?> {
                return arrayOfNulls(size)
            }
        }
    }
}
