/*
 * Holds a province's id and name, read from the JSON fields province_id and province_name, and is
 * Parcelable so it can pass between components.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AddressProvinceBean(
  @JSONField(name = "province_id")var provinceId:String="",
  @JSONField(name = "province_name")var provinceName:String=""):BaseModel,Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, provinceId then provinceName. A null
     * read becomes the text "null" through toString().
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(provinceId)
        dest.writeString(provinceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressProvinceBean> =
            object : Parcelable.Creator<AddressProvinceBean> {
                override fun createFromParcel(source: Parcel): AddressProvinceBean {
                    return AddressProvinceBean(source)
                }

                override fun newArray(size: Int): Array<AddressProvinceBean?> {
                    return arrayOfNulls(size)
                }
            }
    }


}
