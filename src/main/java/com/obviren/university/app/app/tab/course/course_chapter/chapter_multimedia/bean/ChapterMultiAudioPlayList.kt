/*
 * Holds one audio track of a chapter play list, filled from JSON by fastjson and passed between
 * Android components as a Parcelable. The secondary constructor and writeToParcel must stay in
 * step, and isSelect is the only field without a JSON name annotation.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class ChapterMultiAudioPlayList(
        @JSONField(name = "audio_id")
        var audioId: Int = 0,
        @JSONField(name = "audio_time")
        var audioTime: Int = 0,
        @JSONField(name = "audio_url")
        var audioUrl: String = "",
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,
        @JSONField(name = "chapter_title")
        var chapterTitle: String = "",
        @JSONField(name = "sort")
        var sort: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "is_collection")
        var isCollection: Int = 0,
        @JSONField(name = "is_try")
        var isTry: Int = 0,
        var isSelect: Boolean = false
) : BaseModel, Parcelable {

    /**
     * Reads the ten values in exactly the order writeToParcel writes them; changing the order or
     * count in one without the other shifts every later field.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            1 == source.readInt()
    )

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(audioId)
        writeInt(audioTime)
        writeString(audioUrl)
        writeInt(chapterId)
        writeString(chapterTitle)
        writeInt(sort)
        writeString(title)
        writeInt(isCollection)
        writeInt(isTry)
        // Written as 1 or 0 because the constructor turns 1 back into true and any other value
        // into false.
        writeInt((if (isSelect) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterMultiAudioPlayList> = object : Parcelable.Creator<ChapterMultiAudioPlayList> {
            override fun createFromParcel(source: Parcel): ChapterMultiAudioPlayList = ChapterMultiAudioPlayList(source)
            override fun newArray(size: Int): Array<ChapterMultiAudioPlayList?> = arrayOfNulls(size)
        }
    }
}
