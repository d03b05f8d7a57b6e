/*
 * Describes one group with a course count, icon, id, new flag and name, mapped by fastjson from
 * snake_case keys and made Parcelable. writeToParcel writes the five fields in declaration order,
 * and the Parcel constructor reads them back in exactly that order. Changing one side without the
 * other shifts every later field.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 声明:这是分组
 */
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
     * Reads courseTotal, icon, id, isNew and name in that order, converting the stored int back to
     * a Boolean.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt(),
            1 == source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseTotal)
        writeString(icon)
        writeInt(id)
        // isNew is written as an int, 1 for true and 0 for false. On reading, only 1 gives true,
        // so for example a stored 2 would read back as false.
        writeInt((if (isNew) 1 else 0))
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(source: Parcel): Group = Group(source)
            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
