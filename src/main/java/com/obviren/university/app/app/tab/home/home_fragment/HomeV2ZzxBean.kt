/*
 * Holds one course entry for the home screen. Fastjson fills it from JSON through the snake_case
 * names given in each JSONField, and Android passes it between components as a Parcelable.
 * writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order through CREATOR.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class HomeV2ZzxBean(
        @JSONField(name = "course_id")
        var courseId:Int=0,
        @JSONField(name = "chapter_id")
        var chapterId:Int=0,
        @JSONField(name = "cover_url")
        var coverUrl:String="",
        @JSONField(name = "course_title")
        var courseTitle:String="",
        @JSONField(name = "last_sort")
        var lastSort:Int=0,
        @JSONField(name = "course_type")
        var courseType:Int=0,
        @JSONField(name = "is_try")
        var isTry:Int=0,
        @JSONField(name = "is_buy")
        var isBuy:Int=0,
        @JSONField(name = "tag_name")
        var tagName:String="",
        @JSONField(name = "course_flag")
        var courseFlag:Int=0,
        var pos:Int=0
) : BaseModel,Parcelable{
    /**
     * Arguments follow declaration order and must match writeToParcel's write order. toString
     * turns each nullable readString result into a non-null String.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt()
    )

    /**
     * Reordering, adding or removing a write here requires the same change in the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(courseId)
        dest.writeInt(chapterId)
        dest.writeString(coverUrl)
        dest.writeString(courseTitle)
        dest.writeInt(lastSort)
        dest.writeInt(courseType)
        dest.writeInt(isTry)
        dest.writeInt(isBuy)
        dest.writeString(tagName)
        dest.writeInt(courseFlag)
        dest.writeInt(pos)
    }

    /**
     * Zero means the parcel content holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android finds a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2ZzxBean> = object : Parcelable.Creator<HomeV2ZzxBean> {
            override fun createFromParcel(source: Parcel): HomeV2ZzxBean = HomeV2ZzxBean(source)
            // Returns an array of nulls for the caller to fill.
            override fun newArray(size: Int): Array<HomeV2ZzxBean?> = arrayOfNulls(size)
        }
    }
}
