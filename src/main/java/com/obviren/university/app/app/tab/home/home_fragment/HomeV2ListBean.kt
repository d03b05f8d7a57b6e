/*
 * Holds one course entry from the home list, mapped from JSON through the fastjson field names. It
 * can also be written to a Parcel so Android components can pass it between them, and the Parcel
 * constructor rebuilds it.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeV2ListBean(
    @JSONField(name = "course_id")
    var courseId: Int = 0,
    @JSONField(name = "master_img_url")
    var masterImgUrl: String = "",
    @JSONField(name = "subhead")
    var subhead: String = "",
    @JSONField(name = "tag_name")
    var tagName: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "study_total")
    var studyTotal: Int = 0,
    @JSONField(name = "type")
    var type: Int = 0,
    var pos:Int=0
):BaseModel, Parcelable {
    // Reads the fields in the same order writeToParcel writes them
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Writes one int, four strings, then three ints. A new field must go here and into the Parcel
     * constructor at the same position, or every later field is read shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(courseId)
        writeString(masterImgUrl)
        writeString(subhead)
        writeString(tagName)
        writeString(title)
        writeInt(studyTotal)
        writeInt(type)
        writeInt(pos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2ListBean> = object : Parcelable.Creator<HomeV2ListBean> {
            override fun createFromParcel(source: Parcel): HomeV2ListBean = HomeV2ListBean(source)
            override fun newArray(size: Int): Array<HomeV2ListBean?> = arrayOfNulls(size)
        }
    }
}
