/*
 * Represents one past live session that fastjson can fill from JSON and that Android can pass
 * between components as a Parcelable. writeToParcel writes the ten fields in declaration order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that order, so both
 * lists must change together.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class LiveHistoryBean(
        @JSONField(name = "cover_img_url")
        var coverImgUrl: String = "",
        @JSONField(name = "live_id")
        var liveId: Int = 0,
        @JSONField(name = "live_status")
        var liveStatus: String = "",
        @JSONField(name = "remark_num")
        var remarkNum: Int = 0,
        @JSONField(name = "status_name")
        var statusName: String = "",
        @JSONField(name = "time")
        var time: Int = 0,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "watch_num")
        var watchNum: Int = 0,
        @JSONField(name = "end_time")
        var endTime: Int = 0,
        @JSONField(name = "start_time")
        var startTime: Int = 0
) : BaseModel, Parcelable {
    /**
     * Calling toString() on each readString() result turns a null string into the text "null"
     * instead of failing the non-null parameter.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * The String and Int writes follow the constructor's read order exactly; adding a field in
     * only one place shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(coverImgUrl)
        writeInt(liveId)
        writeString(liveStatus)
        writeInt(remarkNum)
        writeString(statusName)
        writeInt(time)
        writeString(title)
        writeInt(watchNum)
        writeInt(endTime)
        writeInt(startTime)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiveHistoryBean> = object : Parcelable.Creator<LiveHistoryBean> {
            override fun createFromParcel(source: Parcel): LiveHistoryBean = LiveHistoryBean(source)
            override fun newArray(size: Int): Array<LiveHistoryBean?> = arrayOfNulls(size)
        }
    }
}
