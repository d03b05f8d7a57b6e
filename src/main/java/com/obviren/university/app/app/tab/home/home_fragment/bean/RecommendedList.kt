/*
 * Holds a titled list of HomeCourseBean entries, filled by fastjson from the JSON keys "list" and
 * "title". It is written to a Parcel and rebuilt from one, and the Parcel constructor must read
 * the fields in the same order that writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class RecommendedList(
    @JSONField(name = "list")
    var list: ArrayList<HomeCourseBean>? = ArrayList(),
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel, Parcelable {
    /**
     * If writeTypedList wrote a null list, it comes back as null. A null title comes back as the
     * text "null", because Kotlin's toString on a null String gives that text.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendedList> = object : Parcelable.Creator<RecommendedList> {
            override fun createFromParcel(source: Parcel): RecommendedList = RecommendedList(source)
            override fun newArray(size: Int): Array<RecommendedList?> = arrayOfNulls(size)
        }
    }
}
