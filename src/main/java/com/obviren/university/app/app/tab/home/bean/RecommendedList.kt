/*
 * Holds the recommended-courses block, a title and its course list, mapped from the JSON keys list
 * and title. It is passed between Android components as a Parcelable.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 推荐好课
 */
data class RecommendedList(
    @JSONField(name = "list")
    var list: MutableList<HomeCourseBean> = mutableListOf(),
    @JSONField(name = "title")
    var title: String = ""
): BaseModel, Parcelable {
    /**
     * Reads the list first and then the title, mirroring writeToParcel. Each course is rebuilt
     * through HomeCourseBean.CREATOR.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeCourseBean.CREATOR),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendedList> = object : Parcelable.Creator<RecommendedList> {
            override fun createFromParcel(source: Parcel): RecommendedList = RecommendedList(source)
            override fun newArray(size: Int): Array<RecommendedList?> = arrayOfNulls(size)
        }
    }
}
