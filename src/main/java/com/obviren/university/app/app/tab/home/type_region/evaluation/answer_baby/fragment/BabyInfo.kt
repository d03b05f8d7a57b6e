/*
 * Holds a baby's avatar, birth, gender and name, mapped from the JSON keys of the same names, and
 * lets the object be passed through an Android Parcel. The reading constructor and writeToParcel
 * handle the fields in one fixed order, and CREATOR hands that constructor to the platform.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * 宝宝的信息
 */
data class BabyInfo(
        @JSONField(name = "avatar")
        var avatar: String = "",
        @JSONField(name = "birth")
        var birth: Int = 0,
        @JSONField(name = "gender")
        var gender: Int = 0,
        @JSONField(name = "name")
        var name: String = ""

): BaseModel, Parcelable {
    /**
     * If a string read back is null, toString() turns it into the text "null" rather than an empty
     * string.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    /**
     * Write order must stay avatar, birth, gender, name to match the constructor above; changing
     * one side alone scrambles the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeInt(birth)
        dest.writeInt(gender)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BabyInfo> = object : Parcelable.Creator<BabyInfo> {
            override fun createFromParcel(source: Parcel): BabyInfo = BabyInfo(source)
            override fun newArray(size: Int): Array<BabyInfo?> = arrayOfNulls(size)
        }
    }
}
