/*
 * Holds one page of course opinion data that fastjson fills from JSON: the comment list, paging
 * values, a total count, the user's own comments, and chapter and course ids. chapter_id and
 * course_id carry no JSONField name, so they bind by property name. It is Parcelable, so the
 * secondary constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OpinionListData(
        @JSONField(name = "comment_list")
        var commentList: MutableList<OpinionListComment> = mutableListOf(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: String = "",
        @JSONField(name = "comment_num")
        var commentNum: Int = 0,
        @JSONField(name = "user_comment_list")
        var userCommentList: MutableList<OpinionListUserComment> = mutableListOf(),
        var chapter_id: String = "",
        var course_id: String = ""

) : BaseModel, Parcelable {
    /**
     * Reads the seven fields in writeToParcel's order; the string templates turn each nullable
     * readString() result into the non-null String the primary constructor expects.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(OpinionListComment.CREATOR)!!,
            source.readInt(),
            "${source.readString()}",
            source.readInt(),
            source.createTypedArrayList(OpinionListUserComment.CREATOR)!!,
            "${source.readString()}",
            "${source.readString()}"
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(commentList)
        writeInt(maxPage)
        writeString(page)
        writeInt(commentNum)
        writeTypedList(userCommentList)
        writeString(chapter_id)
        writeString(course_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpinionListData> = object : Parcelable.Creator<OpinionListData> {
            override fun createFromParcel(source: Parcel): OpinionListData = OpinionListData(source)
            override fun newArray(size: Int): Array<OpinionListData?> = arrayOfNulls(size)
        }
    }
}
