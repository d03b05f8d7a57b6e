/*
 * Holds one bank entry, with an ID and a name, that is mapped to the JSON keys "ID" and "NAME" and
 * can be passed between screens as a Parcelable.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_withdraw_back

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SelectBankBean(
        @JSONField(name = "ID") var iD: String = "",
        @JSONField(name = "NAME") var nAME: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: ID first, then name. If a read
     * returns null, toString turns it into the text "null".
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iD)
        dest.writeString(nAME)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectBankBean> = object : Parcelable.Creator<SelectBankBean> {
            override fun createFromParcel(source: Parcel): SelectBankBean = SelectBankBean(source)
            override fun newArray(size: Int): Array<SelectBankBean?> = arrayOfNulls(size)
        }
    }
}
