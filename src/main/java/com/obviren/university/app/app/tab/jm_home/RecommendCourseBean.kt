/*
 * Holds one recommended course, filled from JSON by the key names in its fastjson annotations, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the ten fields as
 * ints and strings in declaration order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so both lists must change together.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * describe 课程推荐
 */
data class RecommendCourseBean(
    @JSONField(name = "course_chapter_total") var courseChapterTotal: Int = 0, // 课程章节总数
    @JSONField(name = "course_id") var courseId: Int = 0, // 课程ID
    @JSONField(name = "course_study_total") var courseStudyTotal: Int = 0, // 课程学习总数
    @JSONField(name = "course_subhead") var courseSubhead: String = "", // 课程副标题
    @JSONField(name = "course_title") var courseTitle: String = "", // 课程标题
    @JSONField(name = "course_type") var courseType: Int = 0, // 课程类型
    @JSONField(name = "course_update_num") var courseUpdateNum: Int = 0, // 课程更新数
    @JSONField(name = "course_cover_url") var courseCoverUrl: String = "", // 课程图片
    @JSONField(name = "teacher_name") var teacherName: String = "", //  老师名称
    @JSONField(name = "teacher_title") var teacherTitle: String = "" //  老师头衔

) : BaseModel,Parcelable {
    /**
     * Reads values by position, so each read must match the type and position of its write in
     * writeToParcel; one mismatch shifts every later field.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString()

    )

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(courseChapterTotal)
        dest.writeInt(courseId)
        dest.writeInt(courseStudyTotal)
        dest.writeString(courseSubhead)
        dest.writeString(courseTitle)
        dest.writeInt(courseType)
        dest.writeInt(courseUpdateNum)
        dest.writeString(courseCoverUrl)
        dest.writeString(teacherName)
        dest.writeString(teacherTitle)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, the form the Android Parcelable lookup
         * expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendCourseBean> = object : Parcelable.Creator<RecommendCourseBean> {
            override fun createFromParcel(source: Parcel): RecommendCourseBean {
                return RecommendCourseBean(source)
            }

            // Slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<RecommendCourseBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
