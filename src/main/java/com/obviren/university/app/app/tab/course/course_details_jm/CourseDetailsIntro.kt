/*
 * Wraps the list of images for a course's introduction, mapped from the JSON key "details". It
 * parcels that list as one typed list through each detail's own CREATOR.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsIntro(
        @JSONField(name = "details") var details: List<CourseDetailsIntroDetail> = arrayListOf()
):BaseModel,Parcelable {
    /**
     * The non-null assertion holds because writeToParcel always writes the non-null details
     * property as a list.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(CourseDetailsIntroDetail.CREATOR)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(details)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsIntro> = object : Parcelable.Creator<CourseDetailsIntro> {
            override fun createFromParcel(source: Parcel): CourseDetailsIntro = CourseDetailsIntro(source)
            override fun newArray(size: Int): Array<CourseDetailsIntro?> = arrayOfNulls(size)
        }
    }

}
