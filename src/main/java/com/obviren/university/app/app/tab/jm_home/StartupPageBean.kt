/*
 * Holds a startup image address and a link, read by fastjson from the "img_url" and "url" keys,
 * and passes them between Android components as a Parcelable by writing and reading both strings
 * in one fixed order.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class StartupPageBean(
        @JSONField(name = "img_url")
        var imgUrl: String = ""
        , @JSONField(name = "url")
        var url: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads imgUrl, then url, in the same order writeToParcel writes them, so swapping either side
     * would swap the two values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgUrl)
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartupPageBean> = object : Parcelable.Creator<StartupPageBean> {
            override fun createFromParcel(source: Parcel): StartupPageBean = StartupPageBean(source)
            override fun newArray(size: Int): Array<StartupPageBean?> = arrayOfNulls(size)
        }
    }
}
