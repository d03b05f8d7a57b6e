/*
 * Holds a title and a list of HomeCourseBean items mapped from the list and title JSON keys; it
 * matches CarefullyChosen field for field, including the Parcel layout. The list is written with
 * writeTypedList and rebuilt with createTypedArrayList through HomeCourseBean.CREATOR, so each
 * item must round-trip through that creator.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class FreeList(
        @JSONField(name = "list")
        var list: ArrayList<HomeCourseBean>? = arrayListOf(),
        @JSONField(name = "title")
        var title: String = "" ) : BaseModel,Parcelable {

    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.readString().toString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeList> = object : Parcelable.Creator<FreeList> {
            override fun createFromParcel(source: Parcel): FreeList {
                return FreeList(source)
            }
            override fun newArray(size: Int): Array<FreeList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
