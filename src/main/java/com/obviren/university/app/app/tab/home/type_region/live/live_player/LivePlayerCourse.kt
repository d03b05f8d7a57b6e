/*
 * Holds one course entry with its teacher name and title, filled from JSON by fastjson field names
 * and passed as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because values are read back by position, not by name.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class LivePlayerCourse(
    @JSONField(name = "course_id") var courseId: Int = 0,
    @JSONField(name = "course_type") var courseType: Int = 0,
    @JSONField(name = "cover_img") var coverImg: String = "",
    @JSONField(name = "is_new") var isNew: Boolean = false,
    @JSONField(name = "study_total") var studyTotal: Int = 0,
    @JSONField(name = "tag_name") var tagName: String = "",
    @JSONField(name = "teacher_name") var teacherName: String = "",
    @JSONField(name = "teacher_title") var teacherTitle: String = "",
    @JSONField(name = "title") var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads the values in the same order writeToParcel writes them: two ints, a string, a 0/1
     * flag, an int, then four strings. isNew is true only when the stored int is 1.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            1 == source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeInt(courseType)
        writeString(coverImg)
        // The Boolean is written as an int so the constructor can restore it with the 1 ==
        // comparison.
        writeInt((if (isNew) 1 else 0))
        writeInt(studyTotal)
        writeString(tagName)
        writeString(teacherName)
        writeString(teacherTitle)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePlayerCourse> = object : Parcelable.Creator<LivePlayerCourse> {
            override fun createFromParcel(source: Parcel): LivePlayerCourse = LivePlayerCourse(source)
            override fun newArray(size: Int): Array<LivePlayerCourse?> = arrayOfNulls(size)
        }
    }
}
