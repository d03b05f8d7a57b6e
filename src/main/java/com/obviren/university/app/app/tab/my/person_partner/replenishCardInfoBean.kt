/*
 * Holds a receiver's account, card and opening bank. fastjson fills it through the snake_case
 * names in @JSONField, and it can travel in a Parcel through the Parcelable methods.
 */
package com.obviren.university.app.app.tab.my.person_partner

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class replenishCardInfoBean(
    @JSONField(name = "receiver_account") var receiverAccount: String = "",
    @JSONField(name = "receiver_card") var receiverCard: String = "",
    @JSONField(name = "receiver_opening_bank") var receiverOpeningBank: String = ""
): Parcelable, BaseModel {
    /**
     * Reads the three strings in the same order writeToParcel writes them. Changing either order
     * would put values in the wrong fields.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(receiverAccount)
    writeString(receiverCard)
    writeString(receiverOpeningBank)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<replenishCardInfoBean> = object : Parcelable.Creator<replenishCardInfoBean> {
            override fun createFromParcel(source: Parcel): replenishCardInfoBean = replenishCardInfoBean(source)
            override fun newArray(size: Int): Array<replenishCardInfoBean?> = arrayOfNulls(size)
        }
    }
}
