/*
 * Carries the details of a successful login, read from JSON through fastjson and made Parcelable
 * so it can be passed in an Android Parcel.
 */
package com.obviren.university.app.app.login.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 登录成功的信息
 */
data class LoginBean(@JSONField(name = "accessToken")
                     var accessToken: String = "",
                     @JSONField(name = "existBaby")
                     var existBaby: Boolean = false,
                     @JSONField(name = "mobile")
                     var mobile: String = "",
                     @JSONField(name = "name")
                     var name: String = "",
                     @JSONField(name = "avatar")
                     var avatar: String = "") : BaseModel, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            1 == source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accessToken)
        // existBaby travels as an int, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        writeInt((if (existBaby) 1 else 0))
        writeString(mobile)
        writeString(name)
        writeString(avatar)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up to rebuild instances.
         */
        @JvmField
        final val CREATOR: Parcelable.Creator<LoginBean> = object : Parcelable.Creator<LoginBean> {
            override fun createFromParcel(source: Parcel): LoginBean = LoginBean(source)
            override fun newArray(size: Int): Array<LoginBean?> = arrayOfNulls(size)
        }
    }
}
