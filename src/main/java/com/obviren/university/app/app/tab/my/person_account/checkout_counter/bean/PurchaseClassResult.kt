/*
 * Wraps the purchase-class response with a code, message and payload, usable both for fastjson
 * parsing and as a Parcelable. The parcel constructor reads code, payload and message in the same
 * order writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class PurchaseClassResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PurchaseClassData? = null,
        @JSONField(name = "message")
        var message: String = ""
) : Parcelable, BaseModel {
    /**
     * readParcelable needs PurchaseClassData's class loader to resolve the class name stored by
     * writeParcelable.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readParcelable<PurchaseClassData>(PurchaseClassData::class.java.classLoader),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // writeParcelable stores the class name before the contents and accepts null, so a missing
        // payload comes back as null.
        writeParcelable(data, 0)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseClassResult> = object : Parcelable.Creator<PurchaseClassResult> {
            override fun createFromParcel(source: Parcel): PurchaseClassResult = PurchaseClassResult(source)
            override fun newArray(size: Int): Array<PurchaseClassResult?> = arrayOfNulls(size)
        }
    }
}
