/*
 * Carries a province list and a city list, read from the JSON keys province and city, and moves
 * both through Android Parcels in a fixed order.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class AddressProvinceData(@JSONField(name = "province") var province: ArrayList<AddressProvinceBean>? = ArrayList<AddressProvinceBean>(),
                               @JSONField(name = "city") var city: ArrayList<AddressCityBean>? = ArrayList<AddressCityBean>()) : BaseModel, Parcelable {
    /**
     * Reads the lists back in the order writeToParcel wrote them, province first and then city, so
     * each typed creator gets its own list.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(AddressProvinceBean.CREATOR),
        source.createTypedArrayList(AddressCityBean.CREATOR)
    )

    /**
     * A null list is written as a marker that createTypedArrayList reads back as null, so a null
     * field stays null after the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeTypedList(province)
            writeTypedList(city)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<AddressProvinceData> = object : Parcelable.Creator<AddressProvinceData> {
            override fun createFromParcel(source: Parcel): AddressProvinceData = AddressProvinceData(source)
            override fun newArray(size: Int): Array<AddressProvinceData?> = arrayOfNulls(size)
        }
    }
}
