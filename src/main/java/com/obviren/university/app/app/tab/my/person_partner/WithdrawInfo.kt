/*
 * Holds bank withdrawal details, which fastjson maps to the JSON keys named in each JSONField, and
 * carries them between Android components as a Parcelable through writeToParcel and CREATOR.
 */
package com.obviren.university.app.app.tab.my.person_partner

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class WithdrawInfo(
        @JSONField(name = "blank_name") var bankName: String = "",
        @JSONField(name = "blank_no") var bankNo: String = "",
        @JSONField(name = "bank_cardholder") var bankCardHolder: String = "") : BaseModel, Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them; changing either order alone
     * would put values in the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bankName)
        writeString(bankNo)
        writeString(bankCardHolder)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when rebuilding the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawInfo> = object : Parcelable.Creator<WithdrawInfo> {
            override fun createFromParcel(source: Parcel): WithdrawInfo = WithdrawInfo(source)
            override fun newArray(size: Int): Array<WithdrawInfo?> = arrayOfNulls(size)
        }
    }
}
