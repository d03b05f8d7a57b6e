/*
 * Carries a course's general catalog details between Android components as a Parcelable. The
 * Parcel constructor reads values in the same order that writeToParcel writes them, and CREATOR is
 * how the framework rebuilds instances.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable

import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsCatalogBeanGeneral(
    var course_title: String = "",
    var course_id: Int = 0,
    var course_isFree: Boolean = false,
    var course_subhead: String = "",
    var course_tName: String = "",
    var course_tTitle: String = "",
    var course_masterImgUrl: String = "",
    var course_type: Int = 0
) : BaseModel, Parcelable {
    /**
     * The read order must match writeToParcel exactly, or every later value is misread.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(course_title)
        writeInt(course_id)
        // The Boolean travels as an int, and the constructor treats only 1 as true.
        writeInt((if (course_isFree) 1 else 0))
        writeString(course_subhead)
        writeString(course_tName)
        writeString(course_tTitle)
        writeString(course_masterImgUrl)
        writeInt(course_type)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Parcelable machinery looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsCatalogBeanGeneral> = object : Parcelable.Creator<JM_CourseDetailsCatalogBeanGeneral> {
            override fun createFromParcel(source: Parcel): JM_CourseDetailsCatalogBeanGeneral = JM_CourseDetailsCatalogBeanGeneral(source)
            override fun newArray(size: Int): Array<JM_CourseDetailsCatalogBeanGeneral?> = arrayOfNulls(size)
        }
    }
}
