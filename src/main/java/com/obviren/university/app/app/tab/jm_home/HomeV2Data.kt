/*
 * Home-screen data model that fastjson fills from JSON using the names in its @JSONField
 * annotations, and that Android can pass between components as a Parcelable. Parceling runs
 * through writeToParcel, which writes every field in a fixed order. The Parcel constructor reads
 * the fields back in that same order, and CREATOR exposes that constructor to the framework.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * JSON key that is absent leaves its field as an empty string, 0, an empty list or null.
 */
data class HomeV2Data(
        @JSONField(name = "baby_avatar")
        var babyAvatar: String = "",
        @JSONField(name = "freeCourse")
        var freeCourse: FreeCourseBean? = null,
        @JSONField(name = "course_total")
        var courseTotal: Int = 0,
        @JSONField(name = "exist_baby")
        var existBaby: Int = 0,
        @JSONField(name = "hjf")
        var hjf: HjfBean? = null,
        @JSONField(name = "hjk")
        var hjk: HjkBean? = null,
        @JSONField(name = "hot_words")
        var hotWords: List<String> = arrayListOf(),
        @JSONField(name = "hpb")
        var hpb: HpbBean? = null,
        @JSONField(name = "hpg")
        var hpg: HpgBean? = null,
        @JSONField(name = "hqs")
        var hqs: HqsBean? = null,
        @JSONField(name = "hxx")
        var hxx: HxxBean? = null,
        @JSONField(name = "startup_page")
        var startupPage: StartupPageBean? = null,
        @JSONField(name = "teachers")
        var teachers: List<TeachersBean> = arrayListOf(),
        @JSONField(name = "zzx")
        var zzx: List<HomeV2ZzxBean> = arrayListOf(),
        @JSONField(name = "new_user_activity_url")
        var newUserActivityUrl: String = "",
        @JSONField(name = "distribution_info")
        var distributionInfo: DistributionInfo? = null
) : BaseModel, Parcelable {
    /**
     * Reads must match the write order in writeToParcel exactly, field by field. Adding, removing
     * or reordering a field in only one of the two misaligns every later value. Each nested bean
     * is read with its own class's loader.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readParcelable<FreeCourseBean>(FreeCourseBean::class.java!!.getClassLoader()),
            source.readInt(),
            source.readInt(),
            source.readParcelable<HjfBean>(HjfBean::class.java!!.getClassLoader()),
            source.readParcelable<HjkBean>(HjkBean::class.java!!.getClassLoader()),
            source.createStringArrayList(),
            source.readParcelable<HpbBean>(HpbBean::class.java!!.getClassLoader()),
            source.readParcelable<HpgBean>(HpgBean::class.java!!.getClassLoader()),
            source.readParcelable<HqsBean>(HqsBean::class.java!!.getClassLoader()),
            source.readParcelable<HxxBean>(HxxBean::class.java!!.getClassLoader()),
            source.readParcelable<StartupPageBean>(StartupPageBean::class.java!!.getClassLoader()),
            source.createTypedArrayList(TeachersBean.CREATOR),
            source.createTypedArrayList(HomeV2ZzxBean.CREATOR),
            source.readString(),
            source.readParcelable<DistributionInfo>(DistributionInfo::class.java!!.getClassLoader())
    )

    /**
     * Zero means the parcel carries no special contents, such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Nested beans are written with flags 0. A null bean written by writeParcelable comes back as
     * null from readParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(babyAvatar)
        writeParcelable(freeCourse, 0)
        writeInt(courseTotal)
        writeInt(existBaby)
        writeParcelable(hjf, 0)
        writeParcelable(hjk, 0)
        // Paired with createStringArrayList in the Parcel constructor.
        writeStringList(hotWords)
        writeParcelable(hpb, 0)
        writeParcelable(hpg, 0)
        writeParcelable(hqs, 0)
        writeParcelable(hxx, 0)
        writeParcelable(startupPage, 0)
        // Paired with createTypedArrayList, which rebuilds each element through that element
        // class's CREATOR.
        writeTypedList(teachers)
        writeTypedList(zzx)
        writeString(newUserActivityUrl)
        writeParcelable(distributionInfo, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2Data> = object : Parcelable.Creator<HomeV2Data> {
            override fun createFromParcel(source: Parcel): HomeV2Data = HomeV2Data(source)
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<HomeV2Data?> = arrayOfNulls(size)
        }
    }
}
