/*
 * Describes one course tag: its image URL, name, description, id and course count, all held as
 * strings and mapped from JSON by fastjson. Parcelling writes the five strings, and the
 * constructor reads them back in the same order.
 */
package com.obviren.university.app.app.tab.course.course_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CourseTag(
        @JSONField(name="master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name="name")
        var name: String = "",
        @JSONField(name="desc")
        var desc: String ="",
        @JSONField(name="tag_id")
        var tagId: String = "",
        @JSONField(name="course_total")
        var courseTotal: String = ""

) : BaseModel, Parcelable {
    /**
     * The order must match writeToParcel because a parcel carries no field names, so swapping two
     * reads would silently swap their values. toString() turns any null read into the text "null".
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(masterImgUrl)
        writeString(name)
        writeString(desc)
        writeString(tagId)
        writeString(courseTotal)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTag> = object : Parcelable.Creator<CourseTag> {
            override fun createFromParcel(source: Parcel): CourseTag = CourseTag(source)
            override fun newArray(size: Int): Array<CourseTag?> = arrayOfNulls(size)
        }
    }
}
