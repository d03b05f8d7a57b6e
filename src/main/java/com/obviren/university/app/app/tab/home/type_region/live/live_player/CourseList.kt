/*
 * Holds a course list, a choice-course list and a live id, with the lists filled from JSON under
 * the fastjson names, and passes them between Android components as a Parcelable. The Parcel
 * constructor must read the fields in the order writeToParcel writes them: course list, choice
 * list, then liveId.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseList(
    @JSONField(name = "course")
    var course: MutableList<LivePlayerCourse> = arrayListOf(),
    @JSONField(name = "choice_course")
    var choiceCourse: MutableList<LivePlayerChoiceCourse> = arrayListOf(),
    var liveId:Int = 0
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        arrayListOf<LivePlayerCourse>().apply { source.readList(this as MutableList<Any?>, LivePlayerCourse::class.java.classLoader) },
        arrayListOf<LivePlayerChoiceCourse>().apply { source.readList(this as MutableList<Any?>, LivePlayerChoiceCourse::class.java.classLoader) },
        source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Write order here must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(course as List<Any?>)
        writeList(choiceCourse as List<Any?>)
        writeInt(liveId)
    }

    companion object {
        /**
         * Android finds the creator through this static CREATOR field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CourseList> = object : Parcelable.Creator<CourseList> {
            override fun createFromParcel(source: Parcel): CourseList = CourseList(source)

            override fun newArray(size: Int): Array<CourseList?> = arrayOfNulls(size)
        }
    }
}
