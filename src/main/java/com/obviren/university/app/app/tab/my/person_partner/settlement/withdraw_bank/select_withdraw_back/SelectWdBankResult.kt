/*
 * Wraps the list of banks that fastjson reads from the "bank" key and parcels it as a typed list
 * of SelectBankBean. This lets the whole list be handed to ContactListActivity as one Intent
 * extra.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.select_withdraw_back

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class SelectWdBankResult(
        @JSONField(name = "bank")
        var bank: List<SelectBankBean> = emptyList()) : BaseModel, Parcelable {
    /**
     * createTypedArrayList rebuilds each element through SelectBankBean.CREATOR, which mirrors the
     * writeTypedList call in writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(SelectBankBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(bank)
    }

    companion object {
        /**
         * The static CREATOR field is required by Parcelable so that parcels of this type can be
         * unmarshalled.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SelectWdBankResult> = object : Parcelable.Creator<SelectWdBankResult> {
            override fun createFromParcel(source: Parcel): SelectWdBankResult = SelectWdBankResult(source)
            override fun newArray(size: Int): Array<SelectWdBankResult?> = arrayOfNulls(size)
        }
    }
}
