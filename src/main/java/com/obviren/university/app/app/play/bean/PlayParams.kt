/*
 * Holds the playback state for one audio item (ids, titles, timing, urls and the catalog list) and
 * makes it Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order for CREATOR to rebuild an instance.
 */
package com.obviren.university.app.app.play.bean

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsCatalogBean
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import kotlin.jvm.JvmField

data class PlayParams(
        var chapterId: String = "",
        var audioId: String = "",             // 音频id
        var courseId: String = "",             // 二级列表id
        var courseResult: DownInfoResult = DownInfoResult(),        // 课程缓存实体类
        var title: String = "",               // 课程描述
        var pic: String = "",
        var time: Int = 0,                   // 播放的时间
        var course_name: String = "",        // 课程名称
        var url: String = "",                 // 请求链接
        var seekDuration: Int = 0,            // 播放音频至第 seekDuration 毫秒
        var duration: Int = 0,               // 总时长
        var isPlay: Int = 0,                 // 是否播放
        var audioType: Int = 0,               // 音频类型
        var audioUrl: String = "",           // 音频路径
        var playRecy: ArrayList<CourseDetailsCatalogBean> = arrayListOf()   // 音频播放list
) : BaseModel, Parcelable {
    /**
     * Reads must match writeToParcel in order and type. A null string comes back as the text
     * "null" via toString(), and the two !! calls throw if the nested object or list is absent.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString(),
            source.readParcelable<DownInfoResult>(DownInfoResult::class.java.classLoader)!!,
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readString().toString(),
            source.readString().toString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().toString(),
            source.createTypedArrayList(CourseDetailsCatalogBean.CREATOR)!!
    )

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(chapterId)
        writeString(audioId)
        writeString(courseId)
        // This is read back in the constructor with DownInfoResult's class loader.
        writeParcelable(courseResult, 0)
        writeString(title)
        writeString(pic)
        writeInt(time)
        writeString(course_name)
        writeString(url)
        writeInt(seekDuration)
        writeInt(duration)
        writeInt(isPlay)
        writeInt(audioType)
        writeString(audioUrl)
        // This pairs with createTypedArrayList using CourseDetailsCatalogBean.CREATOR.
        writeTypedList(playRecy)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayParams> = object : Parcelable.Creator<PlayParams> {
            override fun createFromParcel(source: Parcel): PlayParams = PlayParams(source)

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<PlayParams?> = arrayOfNulls(size)
        }
    }
}
