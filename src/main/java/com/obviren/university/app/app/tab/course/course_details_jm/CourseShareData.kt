/*
 * Describes what a course share shows (description, image, link, background cover, title, teacher
 * info, group id, integral and live flag). fastjson maps it from JSON, and Android passes it
 * between components as a Parcel. The Parcel constructor reads exactly the nine values
 * writeToParcel wrote, in the same order, so a new field must be added at the same position in
 * both.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseShareData(
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "group_id")
    var groupId: Int = 0,
    @JSONField(name = "img_url")
    var imgUrl: String = "",
    @JSONField(name = "link")
    var link: String = "",
    @JSONField(name = "share_background_cover")
    var shareBackgroundCover: String = "",
    @JSONField(name = "teacher_info")
    var teacherInfo: TeacherInfo? = null,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "integral")
    var integral: Int = 0,
    var isLive: Int = 0
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader),
        source.readString().toString(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(desc)
        writeInt(groupId)
        writeString(imgUrl)
        writeString(link)
        writeString(shareBackgroundCover)
        // A null teacherInfo is written as a null marker, so readParcelable gives null back rather
        // than failing.
        writeParcelable(teacherInfo, 0)
        writeString(title)
        writeInt(integral)
        // isLive has no @JSONField name of its own; here it is written last, matching the final
        // readInt in the constructor.
        writeInt(isLive)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseShareData> = object : Parcelable.Creator<CourseShareData> {
            override fun createFromParcel(source: Parcel): CourseShareData = CourseShareData(source)
            override fun newArray(size: Int): Array<CourseShareData?> = arrayOfNulls(size)
        }
    }
}
