/*
 * Holds one home list entry: fastjson fills the annotated properties from the matching JSON keys,
 * and the Parcelable members let an entry pass between Android components. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and Android rebuilds entries
 * through CREATOR.
 */
package com.obviren.university.app.app.tab.jm_home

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
        var pos: Int = 0) : BaseModel, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: one int, four strings, then
     * three ints. Reordering either side would shift every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        parcel.writeString(masterImgUrl)
        parcel.writeString(subhead)
        parcel.writeString(tagName)
        parcel.writeString(title)
        parcel.writeInt(studyTotal)
        parcel.writeInt(type)
        // pos is parcelled like the other fields even though it has no JSONField name.
        parcel.writeInt(pos)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2ListBean> = object : Parcelable.Creator<HomeV2ListBean> {
            override fun createFromParcel(parcel: Parcel): HomeV2ListBean {
                return HomeV2ListBean(parcel)
            }

            override fun newArray(size: Int): Array<HomeV2ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
