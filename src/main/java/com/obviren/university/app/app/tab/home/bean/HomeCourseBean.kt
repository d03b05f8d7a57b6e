/*
 * Holds one home-tab course entry. fastjson fills it from JSON using the snake_case names in the
 * JSONField annotations, and Android passes it between components as a Parcelable. The Parcel
 * constructor reads the values back in exactly the order writeToParcel writes them, so the two
 * must always change together. Booleans travel as the ints 1 and 0, and the nested teacher record
 * travels as its own Parcelable.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Unlike every other field, pos has no JSONField name, but it is still parcelled as the final int.
 */
data class HomeCourseBean(
        @JSONField(name = "chapter_total")
        var chapterTotal: Int = 0,
        @JSONField(name = "course_id")
        var courseId: Int = 0,
        @JSONField(name = "course_type")
        var courseType: Int = 0,
        @JSONField(name = "created_at")
        var createdAt: String = "",
        @JSONField(name = "is_carefully")
        var isCarefully: Boolean = false,
        @JSONField(name = "is_new")
        var isNew: Boolean = false,
        @JSONField(name = "master_img_url")
        var masterImgUrl: String = "",
        @JSONField(name = "cover_img")
        var coverImg: String = "",
        @JSONField(name = "collection_total")
        var collectionTotal: String = "",
        @JSONField(name = "price")
        var price: Int = 0,
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,
        @JSONField(name = "subhead")
        var subhead: String = "",
        @JSONField(name = "teacher_id")
        var teacherId: Int = 0,
        @JSONField(name = "teacher_info")
        var teacherInfo: TeacherInfo? = null,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "tag_name")
        var tagName: String = "",

        var pos: Int = 0

): Parcelable, BaseModel {
    /**
     * Values are read by position and passed to the primary constructor in parameter order, so one
     * missing or extra read shifts every later field. A stored int of 1 becomes true and any other
     * value becomes false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            1 == source.readInt(),
            1 == source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * writeParcelable also records the class of teacherInfo, so the constructor can rebuild it
     * with TeacherInfo's class loader. A null teacherInfo is written as null and comes back as
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(chapterTotal)
        writeInt(courseId)
        writeInt(courseType)
        writeString(createdAt)
        // true is written as 1 and false as 0, which matches the 1 == readInt() checks in the
        // Parcel constructor.
        writeInt((if (isCarefully) 1 else 0))
        writeInt((if (isNew) 1 else 0))
        writeString(masterImgUrl)
        writeString(coverImg)
        writeString(collectionTotal)
        writeInt(price)
        writeInt(studyTotal)
        writeString(subhead)
        writeInt(teacherId)
        writeParcelable(teacherInfo, 0)
        writeString(title)
        writeString(tagName)
        writeInt(pos)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection when
         * unparcelling this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HomeCourseBean> = object : Parcelable.Creator<HomeCourseBean> {
            override fun createFromParcel(source: Parcel): HomeCourseBean = HomeCourseBean(source)
            override fun newArray(size: Int): Array<HomeCourseBean?> = arrayOfNulls(size)
        }
    }
}
