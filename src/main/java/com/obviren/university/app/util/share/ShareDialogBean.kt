/*
 * Holds one share-dialog entry, an image resource id and a label, and makes it Parcelable so it
 * can be passed in a Bundle or Intent.
 */
package com.obviren.university.app.util.share

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class ShareDialogBean(var img:Int = 0, var name:String = ""):BaseModel, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. A null string read back
     * becomes the text "null" through toString.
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
        val CREATOR: Parcelable.Creator<ShareDialogBean> = object : Parcelable.Creator<ShareDialogBean> {
            override fun createFromParcel(source: Parcel): ShareDialogBean = ShareDialogBean(source)
            override fun newArray(size: Int): Array<ShareDialogBean?> = arrayOfNulls(size)
        }
    }
}
