/*
 * Holds whether the qq, sina and wechat accounts are bound, filled from JSON keys of the same
 * names, and lets the object travel in a Parcel. writeToParcel stores each flag as an int in the
 * order qq, sina, wechat, and the Parcel constructor reads them back in that order.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BindStatus(
    @JSONField(name = "qq") var qq: Boolean = false,
    @JSONField(name = "sina") var sina: Boolean = false,
    @JSONField(name = "wechat") var wechat: Boolean = false

) : BaseModel, Parcelable {
    /**
     * Reads the three ints in the order writeToParcel wrote them; only a value of 1 becomes true,
     * so any other value yields false.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) = with(dest) {
        writeInt((if (qq) 1 else 0))
        writeInt((if (sina) 1 else 0))
        writeInt((if (wechat) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindStatus> = object : Parcelable.Creator<BindStatus> {
            override fun createFromParcel(source: Parcel): BindStatus = BindStatus(source)
            override fun newArray(size: Int): Array<BindStatus?> = arrayOfNulls(size)
        }
    }
}
