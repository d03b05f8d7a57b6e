/*
 * Holds a user's profile fields parsed from JSON by fastjson and lets the whole object travel
 * between Android components as a Parcelable. Each JSONField annotation maps one snake_case JSON
 * key onto a property. writeToParcel writes the fields in one fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * * 用户信息的总实体类
 *  */
data class InfoBean (

        @JSONField(name = "bind_status")
        var bindStatus: BindStatus? = null,

        @JSONField(name = "distributor_info")
        var distributor_Info: DistributorBean? = null,

        @JSONField(name = "birth")
        var birth: String = "",

        @JSONField(name = "gender")
        var gender: String = "",

        @JSONField(name = "avatar")
        var avatar: String = "",

        @JSONField(name = "head_thumb")
        var headThumb: String = "",

        @JSONField(name = "baby_avatar")
        var babyAvatar: String = "",

        @JSONField(name = "is_unread")
        var isUnread: Boolean = false,

        @JSONField(name = "name")
        var name: String = "",

        @JSONField(name = "uid")
        var uid: Int = 0,

        @JSONField(name = "coupon_sum")
        var couponSum: Int = 0,

        @JSONField(name = "received_gift_status")
        var receivedGiftStatus: Int = 0,

        @JSONField(name = "vip")
        var vip: Vip? = Vip(),

        @JSONField(name = "is_default")
        var is_default: Int = 0,

        @JSONField(name = "id")
        var id: String = "",

        @JSONField(name = "remain_sum")
        var remainSum: Double = 0.0,

        @JSONField(name = "integral")
        var integral: Int = 0,

        @JSONField(name = "master_id")
        var masterId: Int = 0,

        @JSONField(name = "recommend_status")
        var recommendStatus: Int = 0


    ) :BaseModel,Parcelable{

    /**
     * Rebuilds a bean by reading each value by position into the primary constructor. The read
     * order and types must match writeToParcel exactly, because a Parcel stores no field names and
     * one swapped pair would shift every value after it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(BindStatus::class.java.classLoader),
            parcel.readParcelable(DistributorBean::class.java.classLoader)
            ,parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),

            parcel.readString().toString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString().toString(),
            parcel.readInt(),
            parcel.readInt(),

            parcel.readInt(),
            parcel.readParcelable(Vip::class.java.classLoader),
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written with writeParcelable, so their own classes decide how their
        // content is stored.
        parcel.writeParcelable(bindStatus, flags)
        parcel.writeParcelable(distributor_Info, flags)
        parcel.writeString(birth)
        parcel.writeString(gender)
        parcel.writeString(avatar)
        parcel.writeString(headThumb)

        parcel.writeString(babyAvatar)
        // isUnread is stored as a byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        parcel.writeByte(if (isUnread) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(uid)
        parcel.writeInt(couponSum)

        parcel.writeInt(receivedGiftStatus)
        parcel.writeParcelable(vip, flags)
        parcel.writeInt(is_default)
        parcel.writeString(id)
        // remainSum is the only Double, so the constructor must call readDouble at this same
        // position.
        parcel.writeDouble(remainSum)
        parcel.writeInt(integral)
        parcel.writeInt(masterId)
        parcel.writeInt(recommendStatus)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild InfoBean from a parcel, and newArray returns arrays
     * whose slots start as null.
     */
    companion object CREATOR : Parcelable.Creator<InfoBean> {
        override fun createFromParcel(parcel: Parcel): InfoBean {
            return InfoBean(parcel)
        }

        override fun newArray(size: Int): Array<InfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
