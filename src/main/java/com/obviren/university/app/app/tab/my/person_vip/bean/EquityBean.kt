/*
 * Describes one membership benefit with a description, a title and an icon string, parsed by
 * fastjson and passed as a Parcelable. The icon field reads the JSON key given in its annotation,
 * not one named icon. writeToParcel writes desc, title and icon, and the Parcel constructor reads
 * them in that same order. The JvmField CREATOR rebuilds instances, including the items of
 * MyVipData's equity list.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class EquityBean( @JSONField(name = "desc")
                       var desc: String = "",
                       @JSONField(name = "title")
                       var title: String = "",
                       @JSONField(name = "icon_play_audio_activity_expend_back")
                       var icon: String = "") : BaseModel,Parcelable {
    /**
     * toString turns a null string read here into the text "null", so these fields are never null.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(desc)
        writeString(title)
        writeString(icon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquityBean> = object : Parcelable.Creator<EquityBean> {
            override fun createFromParcel(source: Parcel): EquityBean = EquityBean(source)
            override fun newArray(size: Int): Array<EquityBean?> = arrayOfNulls(size)
        }
    }
}
