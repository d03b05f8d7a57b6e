/*
 * Wraps the home response as the data payload plus a numeric code and a message. fastjson
 * deserialises it, and it is parcelable so it can pass between screens. writeToParcel and the
 * Parcel constructor share one field order.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeResult(
    @JSONField(name = "data")
    var data: HomeData? = null,
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads data, then code, then message, and the !! throws if the parcel holds no message
     * string.
     */
    constructor(source: Parcel) : this(source.readParcelable(HomeData::class.java.classLoader), source.readInt(),
            source.readString()!!) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Passes 0 rather than flags, so the nested HomeData is written with no write flags.
        dest.writeParcelable(data, 0)
        dest.writeInt(code)
        dest.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeResult> = object : Parcelable.Creator<HomeResult> {
            override fun createFromParcel(parcel: Parcel): HomeResult {
                return HomeResult(parcel)
            }

            override fun newArray(size: Int): Array<HomeResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
