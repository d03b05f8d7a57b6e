/*
 * Holds the home payload that fastjson fills from the JSON keys named in each @JSONField, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the seven fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * lists must change together.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeData (
    @JSONField(name = "data")
    var data: HomeDataCourse? = null,
    @JSONField(name = "baby_avatar")
    var babyAvatar: String = "",
    @JSONField(name = "is_experience_vip")
    var isExperVIP: Int = 0,//是否体验会员
    @JSONField(name = "course_total")
    var courseTotal: Int = 0,//课程总数
    @JSONField(name = "vip_experience")
    var vipExperience: Int = 0,
    @JSONField(name = "hot_words")
    var hotWords: ArrayList<String>? = arrayListOf(),
    @JSONField(name = "startup_page")
    var startupPage:startupPageBean? = null
) : BaseModel, Parcelable {
    /**
     * Rebuilds an instance for CREATOR. The three readInt calls fill isExperVIP, courseTotal and
     * vipExperience only by their position.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<HomeDataCourse>(HomeDataCourse::class.java.classLoader),
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createStringArrayList(),
        source.readParcelable<startupPageBean>(startupPageBean::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, 0)
        dest.writeString(babyAvatar)
        dest.writeInt(isExperVIP)
        dest.writeInt(courseTotal)
        dest.writeInt(vipExperience)
        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(hotWords)
        dest.writeParcelable(startupPage, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeData> = object : Parcelable.Creator<HomeData> {
            override fun createFromParcel(source: Parcel): HomeData = HomeData(source)
            override fun newArray(size: Int): Array<HomeData?> = arrayOfNulls(size)
        }
    }
}
