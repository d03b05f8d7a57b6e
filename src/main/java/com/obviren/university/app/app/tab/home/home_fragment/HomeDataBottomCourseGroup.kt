/*
 * Groups a titled, sorted and typed section of HomeDataBottomCourseBean entries as fastjson reads
 * them. It makes the whole section Parcelable, nested list included, by delegating each element to
 * the bean's own parcel code.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class HomeDataBottomCourseGroup(
    @JSONField(name = "course_list")
    var courseList: ArrayList<HomeDataBottomCourseBean>? = null,
    @JSONField(name = "sort")
    var sort: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "type")
    var type: Int = 0
): BaseModel, Parcelable {
    /**
     * createTypedArrayList rebuilds each element through HomeDataBottomCourseBean.CREATOR; a list
     * written as null comes back as null, so courseList keeps its nullability across the parcel.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeDataBottomCourseBean.CREATOR),
        source.readInt(),
        source.readString().toString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Writes the element count first and then each bean's own fields, so a two-item list
        // becomes the count 2 followed by two runs of eleven values.
        writeTypedList(courseList)
        writeInt(sort)
        writeString(title)
        writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDataBottomCourseGroup> = object : Parcelable.Creator<HomeDataBottomCourseGroup> {
            override fun createFromParcel(source: Parcel): HomeDataBottomCourseGroup = HomeDataBottomCourseGroup(source)
            override fun newArray(size: Int): Array<HomeDataBottomCourseGroup?> = arrayOfNulls(size)
        }
    }
}
