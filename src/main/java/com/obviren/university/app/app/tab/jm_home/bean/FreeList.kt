/*
 * Holds a titled list of free HomeCourseBean items mapped from JSON, and works as a Parcelable.
 * The list is written before the title. The Parcel constructor, called through CREATOR, reads them
 * back in that order.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class FreeList(
        @JSONField(name = "list")
        var list: List<HomeCourseBean> = mutableListOf(),
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeCourseBean.CREATOR),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * Keep this write order in step with the Parcel constructor's reads, list first and title
     * second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeList> = object : Parcelable.Creator<FreeList> {
            override fun createFromParcel(source: Parcel) = FreeList(source)
            override fun newArray(size: Int): Array<FreeList?> = arrayOfNulls(size)
        }
    }
}
