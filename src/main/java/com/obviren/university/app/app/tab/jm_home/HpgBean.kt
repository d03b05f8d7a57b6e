/*
 * Groups HomeV2ListBean items under a group id that fastjson reads from JSON, and lets the group
 * travel between Android components as a Parcel.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HpgBean(
    @JSONField(name = "group_id")
    var groupId: Int = 0,
    @JSONField(name = "lists")
    var lists: MutableList<HomeV2ListBean> = ArrayList()
) : BaseModel, Parcelable {
    /**
     * The id must come before the list here, as in writeToParcel; each element is rebuilt through
     * HomeV2ListBean.CREATOR.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.createTypedArrayList(HomeV2ListBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(groupId)
        writeTypedList(lists)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HpgBean> = object : Parcelable.Creator<HpgBean> {
            override fun createFromParcel(source: Parcel): HpgBean = HpgBean(source)
            override fun newArray(size: Int): Array<HpgBean?> = arrayOfNulls(size)
        }
    }
}
