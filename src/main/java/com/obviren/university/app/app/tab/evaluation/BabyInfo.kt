/*
 * Holds avatar, birth, gender and name values, mapped from JSON by fastjson through the @JSONField
 * names and passed between components as a Parcelable.
 */
package com.obviren.university.app.app.tab.evaluation

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BabyInfo(@JSONField(name = "avatar") var  avatar: String = "",
                    @JSONField(name = "birth") var  birth: Int = 0,
                    @JSONField(name = "gender") var  gender: Int = 0,
                    @JSONField(name = "name") var  name: String = ""):BaseModel,Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeInt(birth)
        dest.writeInt(gender)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BabyInfo> = object : Parcelable.Creator<BabyInfo> {
            // Used by the Parcelable machinery to rebuild instances through the Parcel
            // constructor.
            override fun createFromParcel(source: Parcel): BabyInfo = BabyInfo(source)
            override fun newArray(size: Int): Array<BabyInfo?> = arrayOfNulls(size)
        }
    }
}
