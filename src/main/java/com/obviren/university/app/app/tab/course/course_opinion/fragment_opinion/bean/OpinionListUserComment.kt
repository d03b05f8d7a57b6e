/*
 * Holds one of the current user's comments, mapped from JSON by fastjson, plus an optional
 * OpinionDetailContent that has no JSONField name and travels as a nested Parcelable. Parceling
 * writes and reads the four fields in the same order: id, text, creation time, then content.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailContent

data class OpinionListUserComment(
        @JSONField(name = "comment_id")
        var commentId: Int = 0,
        @JSONField(name = "content")
        var content: String = "",
        @JSONField(name = "created_at")
        var createdAt: Int = 0,
        var commentContent: OpinionDetailContent? = null



) : BaseModel, Parcelable {
    /**
     * readParcelable uses OpinionDetailContent's class loader to find its CREATOR; a null written
     * by writeParcelable is read back as null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            "${source.readString()}",
            source.readInt(),
            source.readParcelable<OpinionDetailContent>(OpinionDetailContent::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(commentId)
        writeString(content)
        writeInt(createdAt)
        writeParcelable(commentContent, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpinionListUserComment> = object : Parcelable.Creator<OpinionListUserComment> {
            override fun createFromParcel(source: Parcel): OpinionListUserComment = OpinionListUserComment(source)
            override fun newArray(size: Int): Array<OpinionListUserComment?> = arrayOfNulls(size)
        }
    }
}
