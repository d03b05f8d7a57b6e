/*
 * Describes one course tag: image URL, name, description, tag id and course total, all kept as
 * strings from JSON. It is Parcelable so it can be stored in CourseData's typed tag list.
 */
package com.obviren.university.app.app.tab.course.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseTag (
        @JSONField(name = "master_img_url") var masterImgUrl:String = "",
        @JSONField(name = "name") var name:String = "",
        @JSONField(name = "desc") var desc:String = "",
        @JSONField(name = "tag_id") var tagId:String = "",
        @JSONField(name = "course_total") var courseTotal:String = ""
):BaseModel,Parcelable{
    /**
     * Reads five strings in the same order writeToParcel writes them. Because every field has the
     * same type, a swap on either side would silently assign the wrong values rather than fail.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(masterImgUrl)
        writeString(name)
        writeString(desc)
        writeString(tagId)
        writeString(courseTotal)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTag> = object : Parcelable.Creator<CourseTag> {
            override fun createFromParcel(source: Parcel): CourseTag = CourseTag(source)
            override fun newArray(size: Int): Array<CourseTag?> = arrayOfNulls(size)
        }
    }
}
