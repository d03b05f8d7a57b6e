/*
 * Holds one bank entry, an id and a name, which fastjson fills from the JSON keys "ID" and "NAME".
 * It can also travel between Android components as a Parcel, with the parcel constructor reading
 * the two strings in the same order that writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.select_withdraw_back

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SelectBankBean(
        @JSONField(name = "ID")
        var iD: String = "",
        @JSONField(name = "NAME")
        var nAME: String = "") : BaseModel, Parcelable {
    /**
     * Reads the fields in the exact order that writeToParcel writes them, iD first and then nAME,
     * so changing the order on only one side would swap the id and the name.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(iD)
        writeString(nAME)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectBankBean> = object : Parcelable.Creator<SelectBankBean> {
            override fun createFromParcel(source: Parcel): SelectBankBean = SelectBankBean(source)
            override fun newArray(size: Int): Array<SelectBankBean?> = arrayOfNulls(size)
        }
    }
}
