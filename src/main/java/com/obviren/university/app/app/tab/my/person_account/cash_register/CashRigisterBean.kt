/*
 * Carries one course's details, read from JSON through fastjson key names and passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR joins them for the platform.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class CashRigisterBean(
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "cover_url") var coverUrl: String = "",
        @JSONField(name = "price") var price: Double = 0.0,
        @JSONField(name = "subhead") var subhead: String = "",
        @JSONField(name = "teacher_name") var teacherName: String = "",
        @JSONField(name = "teacher_title") var teacherTitle: String = "",
        @JSONField(name = "title") var title: String = ""
):BaseModel,Parcelable {
        /**
         * Reads in the order writeToParcel writes: an int, a string, a double, then four strings.
         * toString() turns a null string into the text "null".
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readString().toString(),
                source.readDouble(),
                source.readString().toString(),
                source.readString().toString(),
                source.readString().toString(),
                source.readString().toString()
        )

        /**
         * Zero reports no special content, such as file descriptors, in the parcel.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Any added, removed or reordered write needs the same change in the Parcel constructor,
         * or later fields are read as the wrong values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeInt(courseId)
                writeString(coverUrl)
                writeDouble(price)
                writeString(subhead)
                writeString(teacherName)
                writeString(teacherTitle)
                writeString(title)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CashRigisterBean> = object : Parcelable.Creator<CashRigisterBean> {
                        override fun createFromParcel(source: Parcel): CashRigisterBean = CashRigisterBean(source)
                        // Returns a null-filled array of the requested size.
                        override fun newArray(size: Int): Array<CashRigisterBean?> = arrayOfNulls(size)
                }
        }
}
