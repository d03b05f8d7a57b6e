/*
 * Holds one course entry with its prices, VIP price and purchase flag. Fastjson fills it from JSON
 * by the given field names, and it passes between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel share one fixed field order, so what one writes the other reads
 * back.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class LivePlayerChoiceCourse(
    @JSONField(name = "course_id") var courseId: Int = 0,
    @JSONField(name = "course_type") var courseType: Int = 0,
    @JSONField(name = "cover_img") var coverImg: String = "",
    @JSONField(name = "is_buy") var isBuy: Boolean = false,
    @JSONField(name = "is_new") var isNew: Boolean = false,
    @JSONField(name = "price") var price: Int = 0,
    @JSONField(name = "sale_price") var salePrice: Int = 0,
    @JSONField(name = "study_total") var studyTotal: Int = 0,
    @JSONField(name = "tag_name") var tagName: String = "",
    @JSONField(name = "title") var title: String = "",
    @JSONField(name = "vip_price") var vipPrice: Double = 0.toDouble()
) : BaseModel, Parcelable {
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel writes them.
     * Adding, removing or reordering a field on one side only shifts every later read. Each
     * Boolean comes back true only when its stored int is 1.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            1 == source.readInt(),
            1 == source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeInt(courseType)
        writeString(coverImg)
        // Parcel has no Boolean call here, so each flag is stored as 1 for true and 0 for false,
        // matching the 1 == check on read.
        writeInt((if (isBuy) 1 else 0))
        writeInt((if (isNew) 1 else 0))
        writeInt(price)
        writeInt(salePrice)
        writeInt(studyTotal)
        writeString(tagName)
        writeString(title)
        writeDouble(vipPrice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePlayerChoiceCourse> = object : Parcelable.Creator<LivePlayerChoiceCourse> {
            override fun createFromParcel(source: Parcel): LivePlayerChoiceCourse = LivePlayerChoiceCourse(source)
            override fun newArray(size: Int): Array<LivePlayerChoiceCourse?> = arrayOfNulls(size)
        }
    }
}
