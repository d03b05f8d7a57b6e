/*
 * Groups three free course lists parsed from JSON and makes them Parcelable by handing each
 * element to its own bean's CREATOR. writeToParcel writes the lists as typed lists in a fixed
 * order, and the Parcel constructor rebuilds them in that same order.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class FreeCourseBean(
        @JSONField(name = "forever_list") var foreverList: ArrayList<ForeverBean>? = null,
        @JSONField(name = "temporary_list") var temporaryList: ArrayList<TemporaryBean>? = null,
        @JSONField(name = "temporary_list_new") var temporaryListNew: ArrayList<TemporaryNewBean>? = null
) : BaseModel, Parcelable {
    /**
     * createTypedArrayList builds each element through the given CREATOR, and a list written as
     * null is read back as null, so the nullable properties keep their state.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(ForeverBean.CREATOR),
            source.createTypedArrayList(TemporaryBean.CREATOR),
            source.createTypedArrayList(TemporaryNewBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(foreverList)
        writeTypedList(temporaryList)
        writeTypedList(temporaryListNew)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeCourseBean> = object : Parcelable.Creator<FreeCourseBean> {
            override fun createFromParcel(source: Parcel): FreeCourseBean = FreeCourseBean(source)
            override fun newArray(size: Int): Array<FreeCourseBean?> = arrayOfNulls(size)
        }
    }
}
