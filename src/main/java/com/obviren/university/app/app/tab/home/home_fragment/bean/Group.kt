/*
 * One group entry with a course count, icon, id, new flag and name, filled by fastjson from the
 * annotated keys and written to an Android Parcel as a Parcelable. The Parcel format is
 * positional, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Group(
        @JSONField(name = "course_total")
        var courseTotal: Int = 0,
        @JSONField(name = "icon")
        var icon: String = "",
        @JSONField(name = "id")
        var id: Int = 0,
        @JSONField(name = "is_new")
        var isNew: Boolean = false,
        @JSONField(name = "name")
        var name: String = "") : BaseModel,Parcelable {
    /**
     * isNew is read back as an int: 1 yields true, while 0 or any other value yields false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            1 == source.readInt(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseTotal)
        writeString(icon)
        writeInt(id)
        writeInt((if (isNew) 1 else 0))
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(source: Parcel): Group = Group(source)
            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
