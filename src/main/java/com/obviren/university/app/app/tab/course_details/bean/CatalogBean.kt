/*
 * Holds one audio item's data (URL, length, size, title and flags), filled by fastjson through the
 * JSONField names and passed between Android components as a Parcelable. writeToParcel flattens
 * the ten properties into a Parcel, and the Parcel constructor reads them back in the same order,
 * so the two must change together.
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CatalogBean(@JSONField(name = "audio_url") var audioUrl: String = "",
                       @JSONField(name = "audio_time") var audioTime: Int = 0,
                       @JSONField(name = "audio_size") var audioSize: Long = 0L,
                       @JSONField(name = "id") var id: Int = 0,
                       @JSONField(name = "is_try") var is_try: Int = 0,
                       @JSONField(name = "release_time") var releaseTime: Int = 0,
                       @JSONField(name = "sort") var sort: Int = 0,
                       @JSONField(name = "study_total") var studyTotal: Int = 0,
                       @JSONField(name = "title") var title: String = "",
                       @JSONField(name = "is_collection") var is_Collection: Boolean = false
) : BaseModel,
        Parcelable {
    /**
     * Reads values by position, so each read must match the type and place of its write; the final
     * Int gives is_Collection as true for any non-zero value, and the !! on each string throws if
     * a null was read.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt(),
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt() != 0
    )

    override fun describeContents() = 0

    /**
     * is_Collection is written last, as an Int of 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(audioUrl)
        writeInt(audioTime)
        writeLong(audioSize)
        writeInt(id)
        writeInt(is_try)
        writeInt(releaseTime)
        writeInt(sort)
        writeInt(studyTotal)
        writeString(title)
        writeInt(if (is_Collection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogBean> = CatalogBeanCreator()
    }
}
