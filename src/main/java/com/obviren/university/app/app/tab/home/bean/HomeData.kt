/*
 * Holds the home tab payload. fastjson fills each property from the JSON key named in its
 * @JSONField, and Parcelable lets the object travel in an Intent or Bundle. writeToParcel writes
 * the seven fields in one fixed order, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeData(
        @JSONField(name = "data")
        var data: HomeDataCourse? = null,
        @JSONField(name = "baby_avatar")
        var babyAvatar: String = "",
        @JSONField(name = "is_experience_vip")
        var isExperVIP: Int = 0,
        @JSONField(name = "course_total")
        var courseTotal: Int = 0,
        @JSONField(name = "vip_experience")
        var vipExperience: Int = 0,
        @JSONField(name = "hot_words")
        var hotWords: List<String> = ArrayList(),
        @JSONField(name = "startup_page")
        var startupPage: startupPageBean? = null
) : BaseModel, Parcelable {
    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them,
     * and nested objects are loaded with their own class loaders.
     */
    constructor(source: Parcel) : this(
            source.readParcelable(HomeDataCourse::class.java.classLoader),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.createStringArrayList(),
            source.readParcelable(startupPageBean::class.java.classLoader)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, 0)
        dest.writeString(babyAvatar)
        dest.writeInt(isExperVIP)
        dest.writeInt(courseTotal)
        dest.writeInt(vipExperience)
        dest.writeStringList(hotWords)
        dest.writeParcelable(startupPage, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeData> = object : Parcelable.Creator<HomeData> {
            override fun createFromParcel(parcel: Parcel): HomeData {
                return HomeData(parcel)
            }

            override fun newArray(size: Int): Array<HomeData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
