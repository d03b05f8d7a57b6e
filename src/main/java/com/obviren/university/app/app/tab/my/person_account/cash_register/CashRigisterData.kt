/*
 * Holds the cash register payload that fastjson fills from the snake_case keys named in each
 * @JSONField, and carries it between Android components as a Parcelable. The secondary constructor
 * reads the fields in exactly the order writeToParcel writes them. Both nested coupon lists and
 * the course are written and read through their own CREATORs.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CashRigisterData(@JSONField(name = "coupon_invalid_list") var couponInvalidList: ArrayList<CouponInvalidBean>? = null,
                            @JSONField(name = "coupon_sum") var couponSum: Int = 0,
                            @JSONField(name = "coupon_valid_list") var couponValidList: ArrayList<CouponValidBean>? = null,
                            @JSONField(name = "course") var course: CashRigisterBean? = CashRigisterBean(),
                            @JSONField(name = "order_no") var orderNo: String = "",
                            @JSONField(name = "remain_sum") var remainSum: Double = 0.0,
                            @JSONField(name = "usable_integral") var usableIntegral: Int = 0) : BaseModel, Parcelable {

    /**
     * Rebuilds the object from a Parcel, and each read must match the type and position of the
     * matching write in writeToParcel, or every later value shifts into the wrong field.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(CouponInvalidBean.CREATOR),
        source.readInt(),
        source.createTypedArrayList(CouponValidBean.CREATOR),
        source.readParcelable<CashRigisterBean>(CashRigisterBean::class.java.classLoader),
        source.readString().toString(),
        source.readDouble(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null list is written as a -1 length, so createTypedArrayList gives back null rather
        // than an empty list.
        writeTypedList(couponInvalidList)
        writeInt(couponSum)
        writeTypedList(couponValidList)
        writeParcelable(course, 0)
        writeString(orderNo)
        writeDouble(remainSum)
        writeInt(usableIntegral)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashRigisterData> = object : Parcelable.Creator<CashRigisterData> {
            override fun createFromParcel(source: Parcel): CashRigisterData = CashRigisterData(source)
            override fun newArray(size: Int): Array<CashRigisterData?> = arrayOfNulls(size)
        }
    }
}
