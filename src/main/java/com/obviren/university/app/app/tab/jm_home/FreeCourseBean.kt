/*
 * Groups three course lists from the forever_list, temporary_list and temporary_list_new JSON
 * keys, each empty by default, and parcels them for passing between Android components. The
 * constructor must rebuild the lists in the order writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FreeCourseBean(
        @JSONField(name = "forever_list") var foreverList: List<ForeverBean> = arrayListOf(),
        @JSONField(name = "temporary_list") var temporaryList: List<TemporaryBean> = arrayListOf(),
        @JSONField(name = "temporary_list_new") var temporaryListNew: List<TemporaryNewBean> = arrayListOf()
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            source.createTypedArrayList(ForeverBean.CREATOR),
            source.createTypedArrayList(TemporaryBean.CREATOR),
            source.createTypedArrayList(TemporaryNewBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeTypedList writes the element count and then each element without its class name, so
        // the reader must supply the matching CREATOR.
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
