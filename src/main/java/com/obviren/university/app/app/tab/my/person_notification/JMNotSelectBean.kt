/*
 * Carries an isRead flag and an id across an Android Parcel as two ints, and also implements
 * BaseModel.
 */
package com.obviren.university.app.app.tab.my.person_notification

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class JMNotSelectBean(
        var isRead: Int = 0,
        var id: Int = 0
) : BaseModel,Parcelable{
        /**
         * Reads isRead first and then id, matching writeToParcel. Changing the order on only one
         * side would swap the two values.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                        writeInt(isRead)
                        writeInt(id)
                }
        }

        companion object {
                /**
                 * JvmField exposes CREATOR as the static field Android looks up when it rebuilds
                 * this type from a Parcel.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<JMNotSelectBean> = object : Parcelable.Creator<JMNotSelectBean> {
                        override fun createFromParcel(source: Parcel): JMNotSelectBean = JMNotSelectBean(source)
                        override fun newArray(size: Int): Array<JMNotSelectBean?> = arrayOfNulls(size)
                }
        }
}
