/*
 * Holds the header fields of a course details response: counts, image URLs, price, purchase, free
 * and trial flags, title, teacher info and user tags. fastjson fills it from the snake_case JSON
 * keys named in each annotation, and Parcelable lets it travel between Android components.
 * writeToParcel writes every field in declaration order, and the Parcel constructor reads them
 * back in that same order, so both lists must change together.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsCommon(
        @JSONField(name = "chapter_total") var chapterTotal: Int = 0,
        @JSONField(name = "iphonex_img_url") var iphonexImgUrl: String = "",
        @JSONField(name = "is_buy") var isBuy: Boolean = false, // 是否购买
        @JSONField(name = "is_free") var isFree: Boolean = false, // 是否免费
        @JSONField(name = "is_try") var isTry: Boolean = false, // 是否可试听
        @JSONField(name = "master_img_url") var masterImgUrl: String = "",
        @JSONField(name = "price") var price: Int = 0,
        @JSONField(name = "study_total") var studyTotal: Int = 0,
        @JSONField(name = "subhead") var subhead: String = "",
        @JSONField(name = "teacher_info") var teacherInfo: JM_TeacherInfo? = null,
        @JSONField(name = "title") var title: String = "", // 课程名称
        @JSONField(name = "update_total") var updateTotal: Int = 0,
        @JSONField(name = "user_tags") var userTags: List<String> = ArrayList()
) : BaseModel, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A flag is true only when its
     * stored int is 1, so a written 1 for isBuy reads back as true and a 0 reads back as false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readParcelable<JM_TeacherInfo>(JM_TeacherInfo::class.java.classLoader),
            source.readString(),
            source.readInt(),
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(chapterTotal)
        writeString(iphonexImgUrl)
        // Flags are stored as 1 or 0 so that the constructor's 1 == readInt() check can recover
        // them.
        writeInt((if (isBuy) 1 else 0))
        writeInt((if (isFree) 1 else 0))
        writeInt((if (isTry) 1 else 0))
        writeString(masterImgUrl)
        writeInt(price)
        writeInt(studyTotal)
        writeString(subhead)
        // teacherInfo may be null. Parcel records a null marker, and readParcelable then returns
        // null on the read side.
        writeParcelable(teacherInfo, 0)
        writeString(title)
        writeInt(updateTotal)
        // createStringArrayList in the constructor reads this list back as an ArrayList.
        writeStringList(userTags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsCommon> = object : Parcelable.Creator<JM_CourseDetailsCommon> {
            override fun createFromParcel(source: Parcel): JM_CourseDetailsCommon = JM_CourseDetailsCommon(source)
            override fun newArray(size: Int): Array<JM_CourseDetailsCommon?> = arrayOfNulls(size)
        }
    }
}
