/*
 * Holds one coupon, mapped by fastjson from snake_case JSON keys, and passes it between Android
 * components as a Parcelable. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, and the CREATOR companion sends each parcel read into that
 * constructor.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CouponBean(
    @JSONField(name = "coupon_id")
    var couponId: Int=0,
    @JSONField(name = "end_at")
    var endAt: String="",
    @JSONField(name = "is_receive_end")
    var isReceiveEnd: Int=0,
    @JSONField(name = "is_receive_finish")
    var isReceiveFinish: Int=0,
    @JSONField(name = "limit_receive_num")
    var limitReceiveNum: Int=0,
    @JSONField(name = "receive_num")
    var receiveNum: Int=0,
    @JSONField(name = "reduce_amount")
    var reduceAmount: Int=0,
    @JSONField(name = "start_at")
    var startAt: String="",
    @JSONField(name = "title")
    var title: String="",
    @JSONField(name = "use_limit_amount")
    var useLimitAmount: Int=0,
    @JSONField(name = "valid_day_num")
    var validDayNum: Int=0
) : BaseModel, Parcelable {
    /**
     * Reads ints and strings in the same order writeToParcel writes them; reordering either side
     * shifts every later field into the wrong property.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        source.readInt()
    )

    /**
     * The write order is the parcel format: eleven values, with strings in the second, eighth and
     * ninth positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(couponId)
        writeString(endAt)
        writeInt(isReceiveEnd)
        writeInt(isReceiveFinish)
        writeInt(limitReceiveNum)
        writeInt(receiveNum)
        writeInt(reduceAmount)
        writeString(startAt)
        writeString(title)
        writeInt(useLimitAmount)
        writeInt(validDayNum)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponBean> = object : Parcelable.Creator<CouponBean> {
            override fun createFromParcel(source: Parcel): CouponBean = CouponBean(source)
            override fun newArray(size: Int): Array<CouponBean?> = arrayOfNulls(size)
        }
    }
}
