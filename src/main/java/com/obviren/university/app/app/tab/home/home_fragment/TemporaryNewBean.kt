/*
 * Describes one video item by id, title, url and cover URL; fastjson fills it from JSON, and the
 * Parcelable methods write and read the four properties in a fixed order so an instance can be
 * passed between Android components.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class TemporaryNewBean(
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "url")
    var url: String = "",
    @JSONField(name = "cover_url")
    var coverUrl: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads id, title, url and coverUrl in the same order writeToParcel writes them; both must
     * change together if a property is added.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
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
