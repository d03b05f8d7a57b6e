/*
 * Holds a titled list of HomeCourseBean entries filled by fastjson from the list and title keys,
 * and made Parcelable so it can be passed between Android components. The Parcel constructor must
 * read back in the same order that writeToParcel writes.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 声明:免费课程
 */
data class FreeList(
        @JSONField(name = "list")
        var list: List<HomeCourseBean> = arrayListOf(),
        @JSONField(name = "title")
        var title: String = "") : BaseModel,Parcelable{
    /**
     * Reads the typed list via HomeCourseBean.CREATOR, then the title string.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    companion object {
        /**
         * Must be a static field named CREATOR for Android to rebuild FreeList instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FreeList> = object : Parcelable.Creator<FreeList> {
            override fun createFromParcel(source: Parcel): FreeList = FreeList(source)
            override fun newArray(size: Int): Array<FreeList?> = arrayOfNulls(size)
        }
    }
}
