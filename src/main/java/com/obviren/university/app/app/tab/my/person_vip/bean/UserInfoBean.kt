/*
 * Holds member fields that fastjson fills from the keys named in @JSONField. The class also
 * carries them between Android components as a Parcelable. Because every constructor parameter has
 * a default, the class also has a no-argument constructor.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The member shown at the top of the VIP screens: avatar, name, the VIP line under it and the VIP
 * status (0 not opened, 1 opened, anything else expired).
 */
data class UserInfoBean(@JSONField(name = "avatar")
                        var avatar: String = "",
                        @JSONField(name = "name")
                        var name: String = "",
                        @JSONField(name = "vip_desc")
                        var vipDesc: String = "",
                        @JSONField(name = "vip_status")
                        var vipStatus: Int = 0) : BaseModel, Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: avatar, name, vipDesc, then vipStatus.
     * Changing one order without the other shifts every field. A null string read here becomes the
     * text "null" through toString.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(avatar)
        writeString(name)
        writeString(vipDesc)
        writeInt(vipStatus)
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoBean> = object : Parcelable.Creator<UserInfoBean> {
            override fun createFromParcel(source: Parcel): UserInfoBean = UserInfoBean(source)
            override fun newArray(size: Int): Array<UserInfoBean?> = arrayOfNulls(size)
        }
    }
}
