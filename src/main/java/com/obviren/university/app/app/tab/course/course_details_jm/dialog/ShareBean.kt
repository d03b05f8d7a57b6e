/*
 * Parcelable holder for one share option, pairing a drawable resource id with a display label;
 * ShareDialogUI renders a list of these as a grid.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class ShareBean(var img: Int = 0, var name: String = "") : BaseModel,Parcelable{
        /**
         * Reads fields in writeToParcel's order, int then string; a null string becomes the text
         * "null" through toString.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readString().toString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(img)
            writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShareBean> = object : Parcelable.Creator<ShareBean> {
                override fun createFromParcel(source: Parcel): ShareBean = ShareBean(source)
                override fun newArray(size: Int): Array<ShareBean?> = arrayOfNulls(size)
            }
        }
    }
