/*
 * Holds one comment record that fastjson fills through JSONField names and that can be sent across
 * Android components as a Parcelable. The Parcel constructor reads values back in the exact order
 * writeToParcel writes them, and CREATOR sends unparceling through that constructor.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fastjson
 * can use it before setting fields.
 */
data class OpinionListComment(
        @JSONField(name = "comment_id")
        var commentId:Int=0,
        @JSONField(name = "content")
        var content:String="",
        @JSONField(name = "created_at")
        var createdAt:Int=0,
        @JSONField(name = "head_thumb")
        var headThumb:String="",
        @JSONField(name = "is_owner")
        var isOwner:Int=0,
        @JSONField(name = "is_top")
        var isTop:Int=0,
        @JSONField(name = "name")
        var name:String="" ,
        @JSONField(name = "status")
        var status:Int=0,
        @JSONField(name = "total_like")
        var totalLike:Int=0,
        @JSONField(name = "total_reply")
        var totalReply:Int=0,
        @JSONField(name = "uid")
        var uid:Int=0,
        @JSONField(name = "is_like")
        var isLike:Int=0,var chapter_id:String="",var course_id:String="") : BaseModel, Parcelable {

    /**
     * Reading order must match writeToParcel one-for-one. A reordered field shifts every later
     * value. A null string comes back as the text "null".
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString()
    )

    /**
     * Writes all fourteen properties, mixing ints and strings in constructor order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(commentId)
        writeString(content)
        writeInt(createdAt)
        writeString(headThumb)
        writeInt(isOwner)
        writeInt(isTop)
        writeString(name)
        writeInt(status)
        writeInt(totalLike)
        writeInt(totalReply)
        writeInt(uid)
        writeInt(isLike)
        writeString(chapter_id)
        writeString(course_id)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpinionListComment> = object : Parcelable.Creator<OpinionListComment> {
            override fun createFromParcel(source: Parcel): OpinionListComment = OpinionListComment(source)
            override fun newArray(size: Int): Array<OpinionListComment?> = arrayOfNulls(size)
        }
    }
}
