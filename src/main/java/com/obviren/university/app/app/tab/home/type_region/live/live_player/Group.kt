/*
 * Holds groupId, imSign, muteType and uid, mapped from the snake_case JSON keys, and parcels them.
 * The Parcel constructor reads the fields back in the same order writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class Group(
    @com.alibaba.fastjson.annotation.JSONField(name = "group_id")
    var groupId:String = "",
    @com.alibaba.fastjson.annotation.JSONField(name = "im_sign")
    var imSign:String = "",
    @com.alibaba.fastjson.annotation.JSONField(name = "mute_type")
    var muteType:Int = 0,
    @com.alibaba.fastjson.annotation.JSONField(name = "uid")
    var uid:String = "") : BaseModel,Parcelable {
    /**
     * String.valueOf turns a null string read from the parcel into the text "null", so these
     * parameters never receive null.
     */
    constructor(parcel: Parcel) : this(
            java.lang.String.valueOf(parcel.readString()),
            java.lang.String.valueOf(parcel.readString()),
            parcel.readInt(),
            java.lang.String.valueOf(parcel.readString())) {
    }

    /**
     * Keep this order in step with the Parcel constructor: groupId, imSign, muteType, uid.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(imSign)
        parcel.writeInt(muteType)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR, so Java sees a static CREATOR field, which Android
     * uses to rebuild Group instances.
     */
    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }

}
