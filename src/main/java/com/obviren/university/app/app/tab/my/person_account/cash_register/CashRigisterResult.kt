/*
 * Wraps a cash register response as a code, a message and an optional CashRigisterData, which
 * fastjson maps from JSON keys and which can be passed as a Parcelable. The constructor's reads
 * mirror the order in writeToParcel.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CashRigisterResult(@JSONField(name = "code") var code: Int = 0,
                              @JSONField(name = "data") var data: CashRigisterData? = null,
                              @JSONField(name = "message") var message: String = "") : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<CashRigisterData>(CashRigisterData::class.java.classLoader),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // This delegates to CashRigisterData's own writeToParcel, and a null data is written as a
        // null marker that is read back as null.
        writeParcelable(data, 0)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashRigisterResult> = object : Parcelable.Creator<CashRigisterResult> {
            override fun createFromParcel(source: Parcel): CashRigisterResult = CashRigisterResult(source)
            override fun newArray(size: Int): Array<CashRigisterResult?> = arrayOfNulls(size)
        }
    }
}
