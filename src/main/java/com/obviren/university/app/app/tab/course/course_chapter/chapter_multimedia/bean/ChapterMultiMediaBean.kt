/*
 * Holds one titled, sorted section of chapter multimedia that fastjson fills from the keys named
 * in each @JSONField, and that can be written to and rebuilt from an Android Parcel. The Parcel
 * constructor and writeToParcel form a pair. Content goes through the generic list methods.
 * PlayList goes through the typed-list methods with ChapterMultiAudioPlayList.CREATOR. CREATOR
 * rebuilds a bean through that constructor.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ChapterMultiMediaBean(
    @JSONField(name = "content") var content: List<ChapterMultiMediaContent> = listOf(),
    @JSONField(name = "sort") var sort: Int = 0,
    @JSONField(name = "title") var title: String = "",
    @JSONField(name = "play_list") var playList: ArrayList<ChapterMultiAudioPlayList> = arrayListOf()
) : BaseModel,Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: content, sort, title,
     * playList. Reordering either side shifts every later value.
     */
    constructor(source: Parcel) : this(
        ArrayList<ChapterMultiMediaContent>().apply { source.readList(this as MutableList<Any?>, ChapterMultiMediaContent::class.java.classLoader) },
        source.readInt(),
        source.readString().toString(),
        source.createTypedArrayList(ChapterMultiAudioPlayList.CREATOR) as ArrayList<ChapterMultiAudioPlayList>
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(content)
        writeInt(sort)
        writeString(title)
        writeTypedList(playList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterMultiMediaBean> = object : Parcelable.Creator<ChapterMultiMediaBean> {
            override fun createFromParcel(source: Parcel): ChapterMultiMediaBean = ChapterMultiMediaBean(source)
            override fun newArray(size: Int): Array<ChapterMultiMediaBean?> = arrayOfNulls(size)
        }
    }
}
