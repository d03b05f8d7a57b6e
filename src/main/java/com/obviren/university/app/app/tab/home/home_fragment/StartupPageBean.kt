/*
 * Holds an image address and a link address parsed from JSON under img_url and url. It is
 * Parcelable, writing and reading both strings in the same order.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class StartupPageBean(@JSONField(name = "img_url")
                           var imgUrl: String = "",
                           @JSONField(name ="url")
                           var url: String = "") : BaseModel, Parcelable {
    /**
     * Reads imgUrl first and then url, matching the order in writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgUrl)
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Parcelable framework requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StartupPageBean> = object : Parcelable.Creator<StartupPageBean> {
            override fun createFromParcel(source: Parcel): StartupPageBean = StartupPageBean(source)
            override fun newArray(size: Int): Array<StartupPageBean?> = arrayOfNulls(size)
        }
    }
}
