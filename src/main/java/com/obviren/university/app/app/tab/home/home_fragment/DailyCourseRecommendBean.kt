/*
 * Holds one daily recommended course entry, filled from JSON by fastjson through the @JSONField
 * names and passed between Android components as a Parcelable. writeToParcel flattens the fields
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back
 * positionally in that same order.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

//每日推荐
data class DailyCourseRecommendBean(
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "course_type") var courseType: Int = 0,
        @JSONField(name = "chapter_id") var chapterId: Int = 0, //章节ID
        @JSONField(name = "sort") var sort: Int = 0,
        @JSONField(name = "master_img_url") var masterImgUrl: String = "",
        @JSONField(name = "title") var title: String = ""
) : BaseModel, Parcelable {
    override fun describeContents() = 0

    /**
     * Writes four ints and then two strings; reordering or adding a write without the same change
     * in the Parcel constructor shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.courseId)
        dest.writeInt(this.courseType)
        dest.writeInt(this.chapterId)
        dest.writeInt(this.sort)
        dest.writeString(this.masterImgUrl)
        dest.writeString(this.title)
    }

    /**
     * Arguments follow the primary constructor order; toString() turns each nullable readString
     * result into the non-null String the properties need.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyCourseRecommendBean> = object : Parcelable.Creator<DailyCourseRecommendBean> {
            override fun createFromParcel(source: Parcel): DailyCourseRecommendBean = DailyCourseRecommendBean(source)
            override fun newArray(size: Int): Array<DailyCourseRecommendBean?> = arrayOfNulls(size)
        }
    }
}
