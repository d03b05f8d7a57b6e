/*
 * Holds a membership record parsed from the JSON keys desc, status and expire_time, and passes it
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them (string, int, long), and CREATOR hands that constructor to
 * the framework.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 描述：会员
 */
data class Vip(
    @JSONField(name = "desc")
    var desc: String = "",                              // 描述
    @JSONField(name = "status")
    var status: Int = 0,                                // 状态
    @JSONField(name = "expire_time")
    var expireTime: Long = 0                            // 过期时间
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readInt(),
        source.readLong()
    )

    /**
     * The write order must stay in step with the Parcel constructor, or fields are read into the
     * wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(desc)
        writeInt(status)
        writeLong(expireTime)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vip> = object : Parcelable.Creator<Vip> {
            override fun createFromParcel(source: Parcel): Vip = Vip(source)
            override fun newArray(size: Int): Array<Vip?> = arrayOfNulls(size)
        }
    }
}
