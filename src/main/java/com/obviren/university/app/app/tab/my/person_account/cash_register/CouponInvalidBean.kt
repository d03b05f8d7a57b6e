/*
 * Describes one coupon entry from coupon_invalid_list, with amounts held as Int and start and end
 * times kept as raw strings. fastjson parses it, and it is Parcelable so that lists of it can be
 * written with writeTypedList.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CouponInvalidBean(@JSONField(name = "coupon_item_id") var couponItemId: Int = 0,
                             @JSONField(name = "end_at") var endAt: String = "",
                             @JSONField(name = "reduce_amount") var reduceAmount: Int = 0,
                             @JSONField(name = "start_at") var startAt: String = "",
                             @JSONField(name = "title") var title: String = "",
                             @JSONField(name = "use_limit_amount") var useLimitAmount: Int = 0,
                             @JSONField(name = "valid_day_num") var validDayNum: Int = 0) : BaseModel, Parcelable {
    /**
     * Reads the seven fields in writeToParcel's order: Int, String, Int, String, String, Int, Int.
     * Adding a field means inserting its read and its write at the same position.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(couponItemId)
        writeString(endAt)
        writeInt(reduceAmount)
        writeString(startAt)
        writeString(title)
        writeInt(useLimitAmount)
        writeInt(validDayNum)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponInvalidBean> = object : Parcelable.Creator<CouponInvalidBean> {
            override fun createFromParcel(source: Parcel): CouponInvalidBean = CouponInvalidBean(source)
            override fun newArray(size: Int): Array<CouponInvalidBean?> = arrayOfNulls(size)
        }
    }
}
