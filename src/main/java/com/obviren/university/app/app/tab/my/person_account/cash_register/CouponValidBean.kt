/*
 * Holds one coupon as parsed from JSON, plus a local selection flag. JSONField maps the snake_case
 * keys onto the properties. The class is Parcelable, so a coupon can travel through a Parcel and
 * be rebuilt by CREATOR.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CouponValidBean(
        @JSONField(name = "coupon_item_id") var couponItemId: Int = 0,
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "end_at") var endAt: String = "",
        @JSONField(name = "reduce_amount") var reduceAmount: Int = 0,
        @JSONField(name = "start_at") var startAt: String = "",
        @JSONField(name = "use_limit_amount") var useLimitAmount: Int = 0,
        @JSONField(name = "valid_day_num") var validDayNum: Int = 0,
        var isSelect: Boolean = false) : BaseModel, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two shifts every value after it.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(couponItemId)
        writeString(title)
        writeString(endAt)
        writeInt(reduceAmount)
        writeString(startAt)
        writeInt(useLimitAmount)
        writeInt(validDayNum)
        // isSelect has no JSONField. In the parcel it is stored as 1 for true and 0 for false, and
        // any value other than 1 reads back as false.
        writeInt((if (isSelect) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponValidBean> = object : Parcelable.Creator<CouponValidBean> {
            override fun createFromParcel(source: Parcel) = CouponValidBean(source)
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int) = arrayOfNulls<CouponValidBean>(size)
        }
    }
}
