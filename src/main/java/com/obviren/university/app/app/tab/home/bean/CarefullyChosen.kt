/*
 * Holds a titled list of HomeCourseBean entries that fastjson fills from the list and title keys,
 * and that can be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, list then title, or a read gives the wrong values.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 声明: 精选课程
 */
data class CarefullyChosen(
        @JSONField(name = "list")
        var list: List<HomeCourseBean> = arrayListOf(),
        @JSONField(name = "title")
        var title: String = "") : BaseModel,Parcelable{
    /**
     * Reads the list first through HomeCourseBean.CREATOR, then the title, mirroring
     * writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.readString()
    )

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarefullyChosen> = object : Parcelable.Creator<CarefullyChosen> {
            override fun createFromParcel(source: Parcel): CarefullyChosen = CarefullyChosen(source)
            override fun newArray(size: Int): Array<CarefullyChosen?> = arrayOfNulls(size)
        }
    }
}
