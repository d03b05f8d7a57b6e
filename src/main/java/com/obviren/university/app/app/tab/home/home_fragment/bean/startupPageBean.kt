/*
 * Pairs an image address with a link address, taken from the JSON keys "img_url" and "url". Both
 * move through a Parcel as two strings, in the order they are declared.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class startupPageBean(
    @JSONField(name = "img_url")
    var imgUrl: String = "",
    @JSONField(name = "url")
    var url: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgUrl)
        writeString(url)
    }

    /**
     * Zero means no file descriptors are written into the Parcel.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<startupPageBean> = object : Parcelable.Creator<startupPageBean> {
            override fun createFromParcel(source: Parcel): startupPageBean = startupPageBean(source)
            // Used when a whole array of these is unparceled; every slot starts as null.
            override fun newArray(size: Int): Array<startupPageBean?> = arrayOfNulls(size)
        }
    }
}
