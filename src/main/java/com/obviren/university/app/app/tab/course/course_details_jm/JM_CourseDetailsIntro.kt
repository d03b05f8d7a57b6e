/*
 * Holds the list of intro entries that fastjson fills from the "details" key, and lets it be
 * passed between Android components as a Parcel. Each entry is written and rebuilt by
 * JM_CourseDetailsIntroDetail's own parcel code.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsIntro(
    @JSONField(name = "details")
    var details: MutableList<JM_CourseDetailsIntroDetail> = mutableListOf()
) : BaseModel, Parcelable {
    /**
     * The !! throws only if the parcel marked the list as null. writeToParcel never writes that
     * marker, because details cannot be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(JM_CourseDetailsIntroDetail.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsIntro> = object : Parcelable.Creator<JM_CourseDetailsIntro> {
            override fun createFromParcel(parcel: Parcel): JM_CourseDetailsIntro {
                return JM_CourseDetailsIntro(parcel)
            }

            override fun newArray(size: Int): Array<JM_CourseDetailsIntro?> {
                return arrayOfNulls(size)
            }
        }
    }
}
