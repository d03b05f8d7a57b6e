/*
 * Describes one catalog entry and is mapped from JSON keys by fastjson. It holds the audio and
 * video sizes, durations and URLs, the trial and favourite flags, a release timestamp, the sort
 * order, a study count, the title, the type and a nested details object. Parceling writes sixteen
 * values in a fixed sequence, and the Parcel constructor reads them back in that same sequence, so
 * any field that is added or moved must change both.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class JM_CourseDetailsCatalogBean(
    // 音频大小
    @JSONField(name = "audio_size")
    var audioSize: Int = 0,

    @JSONField(name = "video_size")
    var videoSize: Int = 0,

    // 播放时间
    @JSONField(name = "audio_time")
    var audioTime: Int = 0,

    @JSONField(name = "video_time")
    var videoTime: Int = 0,

    // 音频播放地址
    @JSONField(name = "audio_url")
    var audioUrl: String = "",

    @JSONField(name = "video_url")
    var videoUrl: String = "",

    // 音频初始播放地址
    @JSONField(name = "audio_url_initial")
    var audioUrlInitial: String = "",

    // 详情id
    @JSONField(name = "id")
    var id: Int = 0,

    // 是否试听课
    @JSONField(name = "is_try")
    var isTry: Int = 0,

    // 发布时间 时间戳
    @JSONField(name = "release_time")
    var releaseTime: Int = 0,

    // 是否收藏
    @JSONField(name = "is_collection")
    var is_Collection: Boolean = false,

    // 排序
    @JSONField(name = "sort")
    var sort: Int = 0,

    // 学习次数
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,

    // 名称
    @JSONField(name = "title")
    var title: String = "",

    // 类型
    @JSONField(name = "type")
    var type: Int = 0,

    var details: JM_CourseDetailsCatalogBeanGeneral = JM_CourseDetailsCatalogBeanGeneral()
) : BaseModel, Parcelable {
    /**
     * Reads values by position, so a mismatch with writeToParcel shifts every later value; for
     * example, swapping audioUrl and videoUrl here would silently exchange the two addresses.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        1 == source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readParcelable<JM_CourseDetailsCatalogBeanGeneral>(JM_CourseDetailsCatalogBeanGeneral::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(audioSize)
        dest.writeInt(videoSize)
        dest.writeInt(audioTime)
        dest.writeInt(videoTime)
        dest.writeString(audioUrl)
        dest.writeString(videoUrl)
        dest.writeString(audioUrlInitial)
        dest.writeInt(id)
        dest.writeInt(isTry)
        dest.writeInt(releaseTime)
        // Stored as 1 or 0 because the constructor decodes it with 1 == readInt; true writes 1,
        // which reads back as true, and any other int reads back as false.
        dest.writeInt((if (is_Collection) 1 else 0))
        dest.writeInt(sort)
        dest.writeInt(studyTotal)
        dest.writeString(title)
        dest.writeInt(type)
        // Written last with flags 0; the constructor passes this class's loader so that
        // readParcelable can find the nested type's CREATOR.
        dest.writeParcelable(details, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsCatalogBean> =
            object : Parcelable.Creator<JM_CourseDetailsCatalogBean> {
                override fun createFromParcel(source: Parcel): JM_CourseDetailsCatalogBean =
                    JM_CourseDetailsCatalogBean(
                        source
                    )

                override fun newArray(size: Int): Array<JM_CourseDetailsCatalogBean?> = arrayOfNulls(size)
            }
    }
}
