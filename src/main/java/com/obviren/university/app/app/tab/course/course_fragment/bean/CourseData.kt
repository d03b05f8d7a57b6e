/*
 * Holds one page of a course listing parsed from JSON by fastjson: the courses, the tags shown
 * with them, the current and last page numbers and the chosen tag id. It is Parcelable, so it is
 * written field by field and rebuilt from a parcel, and it also nests inside CourseResult's
 * parcel.
 */
package com.obviren.university.app.app.tab.course.course_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import kotlin.jvm.JvmField

data class CourseData (
    @JSONField(name="course_list")
    var courseList: MutableList<HomeCourseBean> = mutableListOf(),
    @JSONField(name="course_tag_list")
    var courseTagList: MutableList<CourseTag> = mutableListOf(),
    @JSONField(name="page")
    var page: Int = 0,
    @JSONField(name="tag_id")
    var tagId: String = "",
    @JSONField(name="max_page")
    var maxPage: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the !! throws if a list comes
     * back null.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeCourseBean.CREATOR)!!,
        source.createTypedArrayList(CourseTag.CREATOR)!!,
        source.readInt(),
        source.readString().toString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(courseList)
        writeTypedList(courseTagList)
        writeInt(page)
        writeString(tagId)
        writeInt(maxPage)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseData> = object : Parcelable.Creator<CourseData> {
            override fun createFromParcel(source: Parcel): CourseData = CourseData(source)
            override fun newArray(size: Int): Array<CourseData?> = arrayOfNulls(size)
        }
    }
}
