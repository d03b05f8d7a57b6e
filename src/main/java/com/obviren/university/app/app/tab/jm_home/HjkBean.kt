/*
 * Carries a group id plus a list of HomeV2ListBean entries mapped from the group_id and lists JSON
 * keys, and moves them through Android Parcels.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HjkBean(
        @JSONField(name = "group_id") var groupId: Int = 0,
        @JSONField(name = "lists") var lists: List<HomeV2ListBean> = arrayListOf()
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.createTypedArrayList(HomeV2ListBean.CREATOR)
    )

    override fun describeContents() = 0

    /**
     * Writes the int before the typed list, and the Parcel constructor reads them back in that
     * same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(groupId)
        writeTypedList(lists)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HjkBean> = object : Parcelable.Creator<HjkBean> {
            override fun createFromParcel(source: Parcel): HjkBean = HjkBean(source)
            override fun newArray(size: Int): Array<HjkBean?> = arrayOfNulls(size)
        }
    }
}
