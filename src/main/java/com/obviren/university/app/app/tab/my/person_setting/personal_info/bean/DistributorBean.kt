/*
 * Holds a distributor record mapped from the JSON keys extension_code, is_next, level_name and
 * wait_money, and lets it travel in a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order: string, int flag, string, double; changing one side alone would misread
 * every later field.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class DistributorBean(
    @JSONField(name = "extension_code") var extensionCode: String = "",
    @JSONField(name = "is_next") var isNext: Boolean = false,
    @JSONField(name = "level_name") var levelName: String = "",
    @JSONField(name = "wait_money") var waitMoney:Double = 0.0

) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        extensionCode = java.lang.String.valueOf(source.readString()),
        isNext = 1 == source.readInt(),
        levelName = java.lang.String.valueOf(source.readString()),
        waitMoney = source.readDouble()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(extensionCode)
        // The flag is written as 1 or 0, and the reader treats only 1 as true.
        writeInt((if (isNext) 1 else 0))
        writeString(levelName)
        writeDouble(waitMoney)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistributorBean> = object : Parcelable.Creator<DistributorBean> {
            override fun createFromParcel(source: Parcel): DistributorBean {
                return DistributorBean(source)
            }

            override fun newArray(size: Int): Array<DistributorBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
