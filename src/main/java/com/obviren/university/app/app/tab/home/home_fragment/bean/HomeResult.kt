/*
 * Wraps the home response: a status code, a message and the HomeData payload, each taken by
 * fastjson from the JSON key in its @JSONField. As a Parcelable it writes data, code and message
 * in that order, and the Parcel constructor reads them back in the same order, so a change to one
 * side needs the same change on the other.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeResult (
        @JSONField(name = "data")
        var data: HomeData? = null,
        @JSONField(name = "code")
        var code:Int = 0,
        @JSONField(name = "message")
        var message:String = ""
) : BaseModel, Parcelable {
        constructor(source: Parcel) : this(
                source.readParcelable<HomeData>(HomeData::class.java.classLoader),
                source.readInt(),
                source.readString().toString()
        )

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(data, 0)
                parcel.writeInt(code)
                parcel.writeString(message)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<HomeResult> = object : Parcelable.Creator<HomeResult> {
                        override fun createFromParcel(source: Parcel): HomeResult = HomeResult(source)
                        override fun newArray(size: Int): Array<HomeResult?> = arrayOfNulls(size)
                }
        }

}
