/*
 * Wraps a response holding a numeric code, an optional HomeV2Data payload and a message. fastjson
 * can fill it from JSON, and it can be sent through a Parcel as an int, a parcelable and a string,
 * in that order.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeV2Result(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: HomeV2Data?=null,
    @JSONField(name = "message")
    var message: String="") : BaseModel , Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(HomeV2Data::class.java.classLoader),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        // Writes data with flags 0; the constructor must read it back at this same position.
        parcel.writeParcelable(data, 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2Result> = object : Parcelable.Creator<HomeV2Result> {
            override fun createFromParcel(parcel: Parcel): HomeV2Result {
                return HomeV2Result(parcel)
            }

            override fun newArray(size: Int): Array<HomeV2Result?> {
                return arrayOfNulls(size)
            }
        }
    }

}
