/*
 * Holds one intro entry: an image URL and its height and width, mapped from JSON by fastjson. The
 * entry is flattened into a Parcel as one string followed by two ints, so it can travel inside
 * JM_CourseDetailsIntro's typed list.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsIntroDetail(
    @JSONField(name = "detail_img_url")
    var detailImgUrl: String = "",
    @JSONField(name = "height")
    var height: Int = 0,
    @JSONField(name = "width")
    var width: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: URL, height, width. Swapping the
     * two ints here would swap the dimensions without any error, because both are plain ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // detailImgUrl is never null, so the constructor's readString()!! cannot fail on data
        // written by this method.
        parcel.writeString(detailImgUrl)
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsIntroDetail> = object : Parcelable.Creator<JM_CourseDetailsIntroDetail> {
            override fun createFromParcel(parcel: Parcel): JM_CourseDetailsIntroDetail {
                return JM_CourseDetailsIntroDetail(parcel)
            }

            override fun newArray(size: Int): Array<JM_CourseDetailsIntroDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
