/*
 * Describes one introduction image by its URL, height and width, mapped from JSON and passed
 * between components as a Parcelable.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsIntroDetail(
        @JSONField(name = "detail_img_url") var detailImgUrl: String = "",
        @JSONField(name = "height") var height: Int = 0,
        @JSONField(name = "width") var width: Int = 0
):BaseModel,Parcelable {
    /**
     * Reads the URL, then height, then width, in the order writeToParcel writes them. Because both
     * sizes are plain ints, swapping their reads would exchange height and width without any
     * error.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * The order of these writes is the contract that the Parcel constructor relies on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(detailImgUrl)
        writeInt(height)
        writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsIntroDetail> = object : Parcelable.Creator<CourseDetailsIntroDetail> {
            override fun createFromParcel(source: Parcel): CourseDetailsIntroDetail = CourseDetailsIntroDetail(source)
            override fun newArray(size: Int): Array<CourseDetailsIntroDetail?> = arrayOfNulls(size)
        }
    }
}
