/*
 * Holds the data for one live session, with JSON key names bound to properties through fastjson's
 * JSONField, and lets the object cross Android process or component boundaries as a Parcelable.
 * writeToParcel emits the values one after another with no field tags. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back purely by position. Any change to one
 * side's types or order has to be matched on the other side, or every later value is read from the
 * wrong position.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * an empty instance can be made and then filled through the var setters. Nullable courseList and
 * group stay null when absent, while strings default to empty and numbers to 0.
 */
data class LivePlayerData(
        @JSONField(name = "course_list")
        var courseList: CourseList? = null,
        @JSONField(name = "cover_img_url")
        var coverImgUrl: String = "",
        @JSONField(name = "detail_img_height")
        var detailImgHeight: Int = 0,
        @JSONField(name = "detail_img_url")
        var detailImgUrl: String = "",
        @JSONField(name = "detail_img_width")
        var detailImgWidth: Int = 0,
        @JSONField(name = "is_reservation")
        var isReservation: Int = 0,
        @JSONField(name = "live_id")
        var liveId: Int = 0,
        @JSONField(name = "live_master")
        var liveMaster: List<LiveMaster> = listOf(),
        @JSONField(name = "live_status")
        var liveStatus: Int = 0,
        @JSONField(name = "live_status_name")
        var liveStatusName: String = "",
        @JSONField(name = "live_time")
        var liveTime: Int = 0,
        @JSONField(name = "online_num")
        var onlineNum: Int = 0,
        @JSONField(name = "poster_img_url")
        var posterImgUrl: String = "",
        @JSONField(name = "repley_url")
        var repleyUrl: String = "",
        @JSONField(name = "reservation_num")
        var reservationNum: Int = 0,
        @JSONField(name = "rtmp_play_url")
        var rtmpPlayUrl: String = "",
        @JSONField(name = "subhead")
        var subhead: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "watch_num")
        var watchNum: Int = 0,
        @JSONField(name = "group")
        var group: Group? = null
        ) : BaseModel, Parcelable {

        // Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
        // when rebuilding this class.
        companion object CREATOR : Parcelable.Creator<LivePlayerData>{
                override fun createFromParcel(parcel: Parcel): LivePlayerData {
                        return LivePlayerData(parcel)
                }

                /**
                 * Only allocates the slots; the framework fills them through createFromParcel.
                 */
                override fun newArray(size: Int): Array<LivePlayerData?> {
                        return arrayOfNulls(size)
                }
        }

        // liveMaster is not written to the parcel, so reading one fails at that field
        constructor(parcel: Parcel) : this(
                parcel.readParcelable(CourseList::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                TODO("liveMaster"),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(Group::class.java.classLoader)) {
        }

        // The order here is the read order of the Parcel constructor. Nested CourseList and Group
        // go through writeParcelable, which records their class name so readParcelable can find
        // the matching CREATOR with the given class loader.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A null courseList is written as a null marker, and readParcelable then returns
                // null.
                parcel.writeParcelable(courseList, flags)
                parcel.writeString(coverImgUrl)
                parcel.writeInt(detailImgHeight)
                parcel.writeString(detailImgUrl)
                parcel.writeInt(detailImgWidth)
                parcel.writeInt(isReservation)
                parcel.writeInt(liveId)
                parcel.writeInt(liveStatus)
                parcel.writeString(liveStatusName)
                parcel.writeInt(liveTime)
                parcel.writeInt(onlineNum)
                parcel.writeString(posterImgUrl)
                parcel.writeString(repleyUrl)
                parcel.writeInt(reservationNum)
                parcel.writeString(rtmpPlayUrl)
                parcel.writeString(subhead)
                parcel.writeString(title)
                parcel.writeInt(watchNum)
                parcel.writeParcelable(group, flags)
        }

        // 0 means the parcel carries no file descriptors.
        override fun describeContents(): Int {
                return 0
        }

}
