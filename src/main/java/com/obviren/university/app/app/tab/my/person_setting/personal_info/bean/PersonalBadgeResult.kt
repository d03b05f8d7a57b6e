/*
 * Wraps a response code, an optional PersonalBadgeData payload and a message, for fastjson parsing
 * and for passing through a Parcel. The payload is nested with writeParcelable and read back with
 * PersonalBadgeData's class loader, so the inner CREATOR rebuilds it.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonalBadgeResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PersonalBadgeData? = PersonalBadgeData(),
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel, Parcelable {
        /**
         * Order must match writeToParcel: int, then the nested parcelable, then the string; a null
         * payload written there comes back as null.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readParcelable<PersonalBadgeData>(PersonalBadgeData::class.java.classLoader),
                source.readString().toString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeInt(code)
                writeParcelable(data, 0)
                writeString(message)
        }

        companion object {
                /**
                 * JvmField makes CREATOR a plain static field, which is where Android looks it up.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<PersonalBadgeResult> = object : Parcelable.Creator<PersonalBadgeResult> {
                        override fun createFromParcel(source: Parcel): PersonalBadgeResult = PersonalBadgeResult(source)
                        override fun newArray(size: Int): Array<PersonalBadgeResult?> = arrayOfNulls(size)
                }
        }
}
