/*
 * Holds one catalog entry of a course's details: audio and video sizes and durations, media URLs,
 * try and collection flags, ordering, play count, title and type, read from JSON by fastjson, plus
 * selection flags and a nested CourseDetailsCatalogBeanGeneral. It also implements Parcelable so
 * an entry can travel in a Parcel. writeToParcel writes all 19 properties in declaration order,
 * and the Parcel constructor reads them back in that same order, so the two must always change
 * together. CREATOR rebuilds instances through that constructor.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsCatalogBean(
        //音频大小
        @JSONField(name = "audio_size")
        var audioSize: Int = 0,
        //视频大小
        @JSONField(name = "video_size")
        var videoSize: Int = 0,
        //音频时长
        @JSONField(name = "audio_time")
        var audioTime: Int = 0,
        //视频时长
        @JSONField(name = "video_time")
        var videoTime: Int = 0,
        /**
         * 媒体地址
         */
        @JSONField(name = "audio_url")
        var audioUrl: String = "",
        /**
         * 视频地址
         */
        @JSONField(name = "video_url")
        var videoUrl: String = "",
        /**
         * 初始化时的媒体地址
         */
        @JSONField(name = "audio_url_initial")
        var audioUrlInitial: String = "",
        /**
         * id
         */
        @JSONField(name = "id")
        var id: Int = 0,
        /**
         * 是否试听
         */
        @JSONField(name = "is_try")
        var isTry: Int = 0,
        /**
         * 发布日期
         */
        @JSONField(name = "release_time")
        var releaseTime: Int = 0,
        /**
         * 是否收藏
         */
        @JSONField(name = "is_collection")
        var is_Collection: Boolean = false,
        /**
         * 排序
         */
        @JSONField(name = "sort")
        var sort: Int = 0,
        /**
         * 播放量
         */
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,
        /**
         * 课程标题
         */
        @JSONField(name = "title")
        var title: String = "",
        /**
         * 类型
         */
        @JSONField(name = "type")
        var type: Int = 0,

        var isSelect: Boolean = false,

        var notSelect: Boolean = false,
        var isDownListener: Boolean = false,
        var details: CourseDetailsCatalogBeanGeneral = CourseDetailsCatalogBeanGeneral()

) : BaseModel, Parcelable {
        /**
         * Reads values by position, so the order here must match writeToParcel exactly. Booleans
         * come back from a byte where any nonzero value is true, and the !! makes reading throw if
         * details cannot be restored.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readString().toString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString().toString(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readParcelable(CourseDetailsCatalogBeanGeneral::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(audioSize)
                parcel.writeInt(videoSize)
                parcel.writeInt(audioTime)
                parcel.writeInt(videoTime)
                parcel.writeString(audioUrl)
                parcel.writeString(videoUrl)
                parcel.writeString(audioUrlInitial)
                parcel.writeInt(id)
                parcel.writeInt(isTry)
                parcel.writeInt(releaseTime)
                // Each boolean goes out as a single byte, 1 for true and 0 for false, which is
                // what the readByte checks in the Parcel constructor expect.
                parcel.writeByte(if (is_Collection) 1 else 0)
                parcel.writeInt(sort)
                parcel.writeInt(studyTotal)
                parcel.writeString(title)
                parcel.writeInt(type)
                parcel.writeByte(if (isSelect) 1 else 0)
                parcel.writeByte(if (notSelect) 1 else 0)
                parcel.writeByte(if (isDownListener) 1 else 0)
                // details is written last with the same flags, so its own fields sit inside this
                // parcel. The constructor reads it back using that class's class loader.
                parcel.writeParcelable(details, flags)
        }

        /**
         * Returning 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Named CREATOR so the Android Parcelable framework finds it as the static field it looks
         * up when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<CourseDetailsCatalogBean> {
                override fun createFromParcel(parcel: Parcel): CourseDetailsCatalogBean {
                        return CourseDetailsCatalogBean(parcel)
                }

                /**
                 * Returns an array of nulls of the requested size for the framework to fill.
                 */
                override fun newArray(size: Int): Array<CourseDetailsCatalogBean?> {
                        return arrayOfNulls(size)
                }
        }
}
