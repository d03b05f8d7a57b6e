/*
 * Holds whether the qq, sina and wechat bindings are on; fastjson fills them from the keys named
 * in the annotations. It travels through a Parcel as three ints, written and read in the same
 * fixed order.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 授权结果
 */
data class BindStatusBean(
    @JSONField(name = "qq") var qq: Boolean = false,
    @JSONField(name = "sina") var sina: Boolean = false,
    @JSONField(name = "wechat") var wechat: Boolean = false) : BaseModel, Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<BindStatusBean> = BindStatusBeanCreator()
    }

    // Reads the flags back in the order writeToParcel wrote them: qq, sina, wechat. Any value
    // other than 1 becomes false.
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            1 == source.readInt(),
        1 == source.readInt()
    )

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(if (qq) 1 else 0)
        dest.writeInt(if (sina) 1 else 0)
        dest.writeInt(if (wechat) 1 else 0)
    }
}
