/*
 * Describes one published word item with its id, title, audio URL and audio time, read by fastjson
 * and sent between Android components as a Parcel. A Parcel stores values by position with no
 * field names, so the int, string, string, int order in writeToParcel must match the constructor's
 * reads exactly.
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class PublishBean(
        @JSONField(name = "word_id") var wordId:Int = 0,
        @JSONField(name = "title") var title:String = "",
        @JSONField(name = "audio_url") var audioUrl:String = "",
        @JSONField(name = "audio_time") var audioTime:Int = 0
):BaseModel,Parcelable{
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(wordId)
        dest.writeString(title)
        dest.writeString(audioUrl)
        dest.writeInt(audioTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublishBean> = object : Parcelable.Creator<PublishBean> {
            override fun createFromParcel(source: Parcel): PublishBean = PublishBean(source)
            override fun newArray(size: Int): Array<PublishBean?> = arrayOfNulls(size)
        }
    }
}
