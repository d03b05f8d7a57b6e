/*
 * Holds one page of the course list: its courses, tag list, current page, selected tag id and max
 * page, filled from JSON by fastjson key names. It is a Parcelable so it can be passed between
 * Android components whole.
 */
package com.obviren.university.app.app.tab.course.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean

/**
 * 课程列表主体
 */
data class CourseData(
        @JSONField(name = "course_list") var courseList:List<HomeCourseBean> = arrayListOf(),
        @JSONField(name = "course_tag_list") var courseTagList:List<CourseTag> = arrayListOf(),
        @JSONField(name = "page") var page:Int = 0,
        @JSONField(name = "tag_id") var tagId:String = "",
        @JSONField(name = "max_page")var maxPage:Int = 0
): BaseModel,Parcelable{
    /**
     * Reads the fields in the order writeToParcel writes them: both lists, then page, tagId and
     * maxPage. Changing the order on one side would shift every later value.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.createTypedArrayList(CourseTag.CREATOR),
            source.readInt(),
            source.readString(),
            source.readInt()
    )

    /**
     * writeTypedList flattens each element through its own writeToParcel, and the matching CREATOR
     * rebuilds it on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(courseList)
        writeTypedList(courseTagList)
        writeInt(page)
        writeString(tagId)
        writeInt(maxPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CourseData> = object : Parcelable.Creator<CourseData> {
            override fun createFromParcel(source: Parcel): CourseData = CourseData(source)
            override fun newArray(size: Int): Array<CourseData?> = arrayOfNulls(size)
        }
    }
}
