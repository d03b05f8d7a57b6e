/*
 * Holds a city's id and name, read from the JSON fields city_id and city_name, and is Parcelable
 * so it can travel in an Intent or Bundle. The CREATOR companion rebuilds instances through the
 * Parcel constructor.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class AddressCityBean(@JSONField(name = "city_id")var cityId:String="",
                            @JSONField(name = "city_name")var cityName:String=""): BaseModel,Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, cityId then cityName. A null read
     * becomes the text "null" through toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityId)
        parcel.writeString(cityName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressCityBean> {
        override fun createFromParcel(parcel: Parcel): AddressCityBean {
            return AddressCityBean(parcel)
        }

        override fun newArray(size: Int): Array<AddressCityBean?> {
            return arrayOfNulls(size)
        }
    }
}
