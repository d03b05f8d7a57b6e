/*
 * Carries one audio item (title, URL, duration and word id), which fastjson fills from the JSON
 * keys named in the annotations and which Android passes between components as a Parcel. The
 * constructor and writeToParcel must keep the same field order: an Int, then three strings.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsPublish(
    @JSONField(name = "audio_time")
    var audioTime: Int = 0,
    @JSONField(name = "audio_url")
    var audioUrl: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "word_id")
    var wordId: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(audioTime)
        writeString(audioUrl)
        writeString(title)
        writeString(wordId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsPublish> = object : Parcelable.Creator<CourseDetailsPublish> {
            override fun createFromParcel(source: Parcel): CourseDetailsPublish = CourseDetailsPublish(source)
            override fun newArray(size: Int): Array<CourseDetailsPublish?> = arrayOfNulls(size)
        }
    }
}
