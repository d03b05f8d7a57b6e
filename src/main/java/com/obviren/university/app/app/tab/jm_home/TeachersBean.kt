/*
 * Describes a lecturing teacher parsed by fastjson, with most JSON keys mapped through JSONField,
 * and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle all eight properties in one fixed sequence, and CREATOR hands that
 * constructor to the framework.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * @function:主讲老师
 */
data class TeachersBean(
        @JSONField(name = "avatar")
        var avatar: String = ""
        , @JSONField(name = "course_total")
        var courseTotal: Int = 0
        , @JSONField(name = "name")
        var name: String = ""
        , @JSONField(name = "teacher_id")
        var teacherId: Int = 0
        , @JSONField(name = "intro")
        var intro: String = ""
        , @JSONField(name = "title")
        var title: String = ""
        ,var id:Int = 0

        ,var teachersSize:Int = 0
) : BaseModel, Parcelable {
    /**
     * The read order is string, int, string, int, string, string, int, int, exactly as
     * writeToParcel writes it, so a new property must go in at the same position on both sides.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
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
         * JvmField makes CREATOR a static Java field, which is where Android looks for it when it
         * rebuilds a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeachersBean> = object : Parcelable.Creator<TeachersBean> {
            override fun createFromParcel(source: Parcel): TeachersBean = TeachersBean(source)
            override fun newArray(size: Int): Array<TeachersBean?> = arrayOfNulls(size)
        }
    }
}
