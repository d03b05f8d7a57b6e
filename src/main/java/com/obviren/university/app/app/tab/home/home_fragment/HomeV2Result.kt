/*
 * Wraps a home response of a code, an optional HomeV2Data payload and a message, parsed from JSON
 * by fastjson. It is Parcelable so the whole response can be passed between Android components.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeV2Result(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var `data`: HomeV2Data?=null,
    @JSONField(name = "message")
    var message: String = ""
):BaseModel, Parcelable {
    // Reads the fields in the same order writeToParcel writes them
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<HomeV2Data>(HomeV2Data::class.java.classLoader),
        source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // writeParcelable also records the payload's class, so readParcelable can rebuild it, and
        // a null data comes back as null.
        writeParcelable(`data`, 0)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2Result> = object : Parcelable.Creator<HomeV2Result> {
            override fun createFromParcel(source: Parcel): HomeV2Result = HomeV2Result(source)
            override fun newArray(size: Int): Array<HomeV2Result?> = arrayOfNulls(size)
        }
    }
}
