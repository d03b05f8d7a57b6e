/*
 * Holds one teacher entry: fastjson fills the annotated fields from snake_case keys, and
 * Parcelable lets an instance pass between Android components by writing the eight properties in
 * one fixed order and reading them back in that order.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 名师风采
 */
data class TeachersBean(
        @JSONField(name = "avatar")
        var avatar: String = "",
        @JSONField(name = "course_total")
        var courseTotal: Int = 0,
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "teacher_id")
        var teacherId: Int = 0,
        @JSONField(name = "intro")
        var intro: String = "",
        @JSONField(name = "title")
        var title: String = "",
        var id: Int = 0,
        var teachersSize: Int = 0
) : BaseModel, Parcelable {
    /**
     * Rebuilds a bean from a parcel; each read must match the type and position of the write in
     * writeToParcel, so adding or moving a property means changing both.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(avatar)
        writeInt(courseTotal)
        writeString(name)
        writeInt(teacherId)
        writeString(intro)
        writeString(title)
        writeInt(id)
        writeInt(teachersSize)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable unmarshalling
         * looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeachersBean> = object : Parcelable.Creator<TeachersBean> {
            override fun createFromParcel(source: Parcel): TeachersBean = TeachersBean(source)
            override fun newArray(size: Int): Array<TeachersBean?> = arrayOfNulls(size)
        }
    }

}
