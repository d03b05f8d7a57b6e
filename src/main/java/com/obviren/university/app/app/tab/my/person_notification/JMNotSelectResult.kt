/*
 * Parcels a nullable list of JMNotSelectBean entries. It hands each element's write and read to
 * JMNotSelectBean's writeToParcel and CREATOR.
 */
package com.obviren.university.app.app.tab.my.person_notification

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class JMNotSelectResult(
    var readList: ArrayList<JMNotSelectBean>? = arrayListOf()
) : BaseModel,Parcelable {
        /**
         * createTypedArrayList returns null when a null list was written, so readList can come
         * back null after a round trip.
         */
        constructor(source: Parcel) : this(
                source.createTypedArrayList(JMNotSelectBean.CREATOR)
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeTypedList(readList)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<JMNotSelectResult> = object : Parcelable.Creator<JMNotSelectResult> {
                        override fun createFromParcel(source: Parcel): JMNotSelectResult = JMNotSelectResult(source)
                        override fun newArray(size: Int): Array<JMNotSelectResult?> = arrayOfNulls(size)
                }
        }
}
