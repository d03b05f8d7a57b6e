/*
 * Carries seven string fields that fastjson fills from the JSON keys named in each JSONField
 * annotation, and flattens them into an Android Parcel and back so the object can be passed
 * between components. A Parcel is read by position, so the parcel constructor and writeToParcel
 * must list the fields in the same order. The companion CREATOR rebuilds instances through that
 * constructor.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * The creator is the companion object named CREATOR, which Kotlin exposes as a static field of
 * that name on this class.
 */
@SuppressLint("ParcelCreator")
data class PersonalBadgeData(
        @JSONField(name = "chat")
        var chat: String = "",
        @JSONField(name = "course")
        var course: String = "",
        @JSONField(name = "feed_back")
        var feedBack: String = "",
        @JSONField(name = "notify")
        var notify: String = "",
        @JSONField(name = "team")
        var team: String = "",
        @JSONField(name = "reward")
        var reward: String = "",
        @JSONField(name = "total_num")
        var totalNum: String = ""
) : BaseModel, Parcelable {
        /**
         * Reads the fields back in the order writeToParcel wrote them; a null string read here
         * becomes the text "null" through toString.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString()
        ) {
        }

        /**
         * Write order is the contract with the parcel constructor, so adding or moving a field
         * means changing both places together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(chat)
                parcel.writeString(course)
                parcel.writeString(feedBack)
                parcel.writeString(notify)
                parcel.writeString(team)
                parcel.writeString(reward)
                parcel.writeString(totalNum)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR: Parcelable.Creator<PersonalBadgeData>{
                override fun createFromParcel(parcel: Parcel): PersonalBadgeData {
                        return PersonalBadgeData(parcel)
                }

                override fun newArray(size: Int): Array<PersonalBadgeData?> {
                        return arrayOfNulls(size)
                }
        }
}
