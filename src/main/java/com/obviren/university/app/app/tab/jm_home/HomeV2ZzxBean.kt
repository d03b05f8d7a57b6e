/*
 * Holds one course entry that fastjson parses from JSON and that Android components pass to each
 * other as a Parcel. The snake_case JSON keys map onto the properties through @JSONField, and
 * writeToParcel must keep the same field order as the Parcel constructor.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeV2ZzxBean(
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "chapter_id")
    var chapterId: Int = 0,
    @JSONField(name = "cover_url")
    var coverUrl: String = "",
    @JSONField(name = "course_title")
    var courseTitle: String = "",
    @JSONField(name = "last_sort")
    var lastSort: Int = 0,
    @JSONField(name = "course_type")
    var courseType: Int = 0,
    @JSONField(name = "is_try")
    var isTry: Int = 0,
    @JSONField(name = "is_free")
    var isFree: Int = 0,
    var pos: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads the nine values back in exactly the order writeToParcel writes them. Reordering either
     * side shifts every later field.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeInt(chapterId)
        writeString(coverUrl)
        writeString(courseTitle)
        writeInt(lastSort)
        writeInt(courseType)
        writeInt(isTry)
        writeInt(isFree)
        writeInt(pos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2ZzxBean> = object : Parcelable.Creator<HomeV2ZzxBean> {
            override fun createFromParcel(source: Parcel): HomeV2ZzxBean = HomeV2ZzxBean(source)
            override fun newArray(size: Int): Array<HomeV2ZzxBean?> = arrayOfNulls(size)
        }
    }
}
