/*
 * Holds one page of course catalog entries plus the page counters. The fields are mapped from the
 * JSON keys list, max_page and page by fastjson annotations, and the class is passed between
 * Android components as a Parcelable. The Parcel constructor rebuilds the object from values
 * written by writeToParcel.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CourseDetailsCatalog(
        @JSONField(name = "list")
        var list: MutableList<CourseDetailsCatalogBean> = arrayListOf(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0
) : BaseModel,Parcelable{
        /**
         * The reads must follow writeToParcel's order of list, maxPage, page: swapping the two Int
         * reads would quietly exchange maxPage and page.
         */
        constructor(source: Parcel) : this(
                source.createTypedArrayList(CourseDetailsCatalogBean.CREATOR)!!,
                source.readInt(),
                source.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeTypedList(list)
                writeInt(maxPage)
                writeInt(page)
        }

        override fun describeContents() = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CourseDetailsCatalog> = object : Parcelable.Creator<CourseDetailsCatalog> {
                        override fun createFromParcel(source: Parcel): CourseDetailsCatalog = CourseDetailsCatalog(source)
                        override fun newArray(size: Int): Array<CourseDetailsCatalog?> = arrayOfNulls(size)
                }
        }
}
