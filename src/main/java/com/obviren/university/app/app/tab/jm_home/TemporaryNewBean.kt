/*
 * Holds an item's id, title, link and cover image address, mapped from JSON keys by fastjson and
 * copied between Android components through a Parcel. Because every constructor parameter has a
 * default, Kotlin also generates a no-argument constructor that a reflective parser can use.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TemporaryNewBean(
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "url")
        var url:String ="",
        @JSONField(name = "cover_url")
        var coverUrl:String=""
) : BaseModel, Parcelable {
    /**
     * Reads id, title, url and then coverUrl, in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),

            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeString(url)
        writeString(coverUrl)

    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemporaryNewBean> = object : Parcelable.Creator<TemporaryNewBean> {
            override fun createFromParcel(source: Parcel): TemporaryNewBean = TemporaryNewBean(source)
            override fun newArray(size: Int): Array<TemporaryNewBean?> = arrayOfNulls(size)
        }
    }
}
