/*
 * Pairs a course id with its title, filled from the course_id and title JSON keys by fastjson and
 * carried through Android Parcels.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ForeverBean(
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "title") var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Reads the int and then the string, the same order writeToParcel uses, so swapping either
     * side would misread the data.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForeverBean> = object : Parcelable.Creator<ForeverBean> {
            override fun createFromParcel(source: Parcel): ForeverBean = ForeverBean(source)
            override fun newArray(size: Int): Array<ForeverBean?> = arrayOfNulls(size)
        }
    }
}
