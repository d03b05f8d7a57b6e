/*
 * Holds one course's summary fields and lets Android pass it between components through a Parcel.
 * The secondary constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR sends createFromParcel to that constructor. Adding, removing or reordering a field
 * therefore needs the same change in both places, or later fields will be read from the wrong
 * slots.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class CourseDetailsCatalogBeanGeneral(var course_title:String="",
                                           var  course_id:Int=0,
                                           var course_subhead:String="",
                                           var course_tName:String="",
                                           var course_tTitle:String="",
                                           var course_masterImgUrl:String="",
                                           var course_type:Int=0,
                                           var course_isBuy:Boolean=false,
                                           var course_buyPrice:Double=0.0,
                                           var course_flag:Int=0) :BaseModel,Parcelable{
    /**
     * If readString() returns null, toString() turns it into the text "null" rather than an empty
     * string.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        1 == source.readInt(),

        source.readDouble(),
        source.readInt()
            )

    override fun describeContents() = 0

    /**
     * The Boolean is written as an int, 1 for true and 0 for false; the constructor reads only 1
     * back as true.
     */
    override fun writeToParcel(dest: Parcel, p1: Int) = with(dest) {
        writeString(course_title)
        writeInt(course_id)
        writeString(course_subhead)
        writeString(course_tName)
        writeString(course_tTitle)
        writeString(course_masterImgUrl)
        writeInt(course_type)
        writeInt(if (course_isBuy)1 else 0)
        writeDouble(course_buyPrice)
        writeInt(course_flag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsCatalogBeanGeneral> = object : Parcelable.Creator<CourseDetailsCatalogBeanGeneral> {
            override fun createFromParcel(source: Parcel): CourseDetailsCatalogBeanGeneral = CourseDetailsCatalogBeanGeneral(source)
            override fun newArray(size: Int): Array<CourseDetailsCatalogBeanGeneral?> = arrayOfNulls(size)
        }
    }
}
