/*
 * Wraps a server response for the VIP page: fastjson reads the code, the message and the nested
 * data object, which stays null when absent. As a Parcelable it writes data first, then code, then
 * message, and the Parcel constructor reads them in that same order, nesting MyVipData's own
 * parcel format inside. CREATOR rebuilds the response from a Parcel.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class MyVipResult(@JSONField(name = "data")
                       var data: MyVipData? = null,
                       @JSONField(name = "code")
                       var code: Int = 0,
                       @JSONField(name = "message")
                       var message: String = "") : BaseModel,Parcelable {
    /**
     * toString turns a null message read here into the text "null" rather than null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<MyVipData>(MyVipData::class.java.classLoader),
            source.readInt(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(data, 0)
        writeInt(code)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyVipResult> = object : Parcelable.Creator<MyVipResult> {
            override fun createFromParcel(source: Parcel): MyVipResult = MyVipResult(source)
            override fun newArray(size: Int): Array<MyVipResult?> = arrayOfNulls(size)
        }
    }
}
