/*
 * Carries a distributor's id, level and optional replenish card info from JSON into Parcelable
 * form. The nested replenishCardInfoBean travels as its own Parcelable inside this one, so
 * writeToParcel and the Parcel constructor must keep the int, int, nested-object order in step.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.my.person_partner.replenishCardInfoBean

import kotlin.jvm.JvmField

data class DistributionInfo(
        @JSONField(name = "distributor_id") var distributorId: Int = 0,
        @JSONField(name = "distributor_level") var distributorLevel: Int = 0,
        @JSONField(name = "replenish_card_info") var replenishCardInfo: replenishCardInfoBean? = null
) : BaseModel, Parcelable {
    /**
     * The class loader of replenishCardInfoBean lets readParcelable find that class's CREATOR, and
     * a null field written by writeParcelable comes back as null.
     */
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
