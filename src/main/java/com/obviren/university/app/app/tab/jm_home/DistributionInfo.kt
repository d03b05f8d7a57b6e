/*
 * Maps the distributor_id, distributor_level and replenish_card_info JSON keys onto properties via
 * fastjson, and makes the record Parcelable so it can pass between Android components. The Parcel
 * constructor must read fields in the order writeToParcel writes them: two ints, then the nested
 * record.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_partner.replenishCardInfoBean

data class DistributionInfo(
        @JSONField(name = "distributor_id") var distributorId: Int = 0,
        @JSONField(name = "distributor_level") var distributorLevel: Int = 0,
        @JSONField(name = "replenish_card_info") var replenishCardInfo: replenishCardInfoBean? = null
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readParcelable<replenishCardInfoBean>(replenishCardInfoBean::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(distributorId)
        writeInt(distributorLevel)
        writeParcelable(replenishCardInfo, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistributionInfo> = object : Parcelable.Creator<DistributionInfo> {
            override fun createFromParcel(source: Parcel): DistributionInfo = DistributionInfo(source)
            override fun newArray(size: Int): Array<DistributionInfo?> = arrayOfNulls(size)
        }
    }
}
