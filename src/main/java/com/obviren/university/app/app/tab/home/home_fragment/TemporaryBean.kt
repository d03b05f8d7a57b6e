/*
 * Carries one course video entry with its course id, cover URL and title, mapped from snake_case
 * JSON keys by fastjson and made Parcelable so it can travel between Android components.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

// 带学视频
data class TemporaryBean(
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "temporary_cover_url")
        var temporaryCoverUrl: String = "",
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads back int, string, string, the exact order in which writeToParcel writes courseId,
     * temporaryCoverUrl and title; any mismatch scrambles the fields.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeString(temporaryCoverUrl)
        writeString(title)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemporaryBean> = object : Parcelable.Creator<TemporaryBean> {
            override fun createFromParcel(source: Parcel): TemporaryBean = TemporaryBean(source)
            override fun newArray(size: Int): Array<TemporaryBean?> = arrayOfNulls(size)
        }
    }

}
