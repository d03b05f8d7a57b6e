/*
 * Wraps the list of SelectBankBean entries under the JSON key "bank" so the list can go into an
 * Intent as one Parcelable; ContactListActivity reads it from there.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_withdraw_back

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import java.util.ArrayList

data class SelectWdBankResult(
        @JSONField(name = "bank") var bank: ArrayList<SelectBankBean>? = null
) : BaseModel , Parcelable {
    /**
     * Rebuilds the list through SelectBankBean.CREATOR. A null list written by writeTypedList
     * comes back as null.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(SelectBankBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the list size, then each element. A null list is written as a -1 marker.
        dest.writeTypedList(bank)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectWdBankResult> = object : Parcelable.Creator<SelectWdBankResult> {
            override fun createFromParcel(source: Parcel): SelectWdBankResult = SelectWdBankResult(source)
            override fun newArray(size: Int): Array<SelectWdBankResult?> = arrayOfNulls(size)
        }
    }
}
