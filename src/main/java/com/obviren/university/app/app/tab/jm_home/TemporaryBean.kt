/*
 * Carries a course id, a cover image address and a title read by fastjson, and passes them between
 * Android components as a Parcelable.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TemporaryBean(
        @JSONField(name = "course_id")
        var courseId: Int = 0
        , @JSONField(name = "temporary_cover_url")
        var temporaryCoverUrl: String = ""
        , @JSONField(name = "title")
        var title: String = ""
) : BaseModel,Parcelable {
    /**
     * Reads courseId as an int, then the two strings, in the order writeToParcel writes them. A
     * Parcel holds no field names, so only position decides which value lands in which property.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeString(temporaryCoverUrl)
        writeString(title)
    }

    /**
     * Returns zero because none of the written values is a file descriptor.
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
