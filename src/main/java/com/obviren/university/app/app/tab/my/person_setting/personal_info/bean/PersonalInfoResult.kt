/*
 * Wraps an optional InfoBean payload, a response code and a message, filled by fastjson and copied
 * through a Parcel. Unlike the badge result, data comes first in the parcel and defaults to null
 * rather than an empty instance.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PersonalInfoResult(
        @JSONField(name = "data")
        var `data`: InfoBean? = null,
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "message")
        var message: String = ""
) : BaseModel, Parcelable {
        /**
         * Reads data, code and message in the order writeToParcel writes them; swapping either
         * side misaligns every read after it.
         */
        constructor(source: Parcel) : this(
                source.readParcelable<InfoBean>(InfoBean::class.java.classLoader),
                source.readInt(),
                source.readString().toString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeParcelable(data, 0)
                writeInt(code)
                writeString(message)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PersonalInfoResult> = object : Parcelable.Creator<PersonalInfoResult> {
                        override fun createFromParcel(source: Parcel): PersonalInfoResult = PersonalInfoResult(source)
                        override fun newArray(size: Int): Array<PersonalInfoResult?> = arrayOfNulls(size)
                }
        }
}
