/*
 * Holds the purchase-class payload with a balance, a consumed amount and recommended courses,
 * readable from JSON by fastjson and passable between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle fields in the same order.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean
import kotlin.jvm.JvmField

data class PurchaseClassData(
        @JSONField(name = "balance")
        var balance: Double = 0.0,
        @JSONField(name = "consume")
        var consume: Double = 0.0,
        @JSONField(name = "recommend_list")
        var recommendList: MutableList<HomeCourseBean> = mutableListOf()
) : Parcelable, BaseModel {

    /**
     * Reads balance, then consume, then the course list, mirroring writeToParcel; changing either
     * side alone would misalign every later field.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readDouble(),
        source.createTypedArrayList(HomeCourseBean.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(balance)
        dest.writeDouble(consume)
        // Writes the list length followed by each course, so HomeCourseBean must itself be
        // Parcelable.
        dest.writeTypedList(recommendList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseClassData> = object : Parcelable.Creator<PurchaseClassData> {
            override fun createFromParcel(source: Parcel): PurchaseClassData = PurchaseClassData(source)
            override fun newArray(size: Int): Array<PurchaseClassData?> = arrayOfNulls(size)
        }
    }
}
