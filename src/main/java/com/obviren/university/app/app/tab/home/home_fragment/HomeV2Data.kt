/*
 * Holds the home screen's data, filled from JSON by fastjson through the key named in each field's
 * annotation, and lets the whole object be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * the same order. CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import java.util.ArrayList
import kotlin.jvm.JvmField

/**
 * Every property has a default, so a JSON payload that lacks a key leaves an empty string, zero or
 * null rather than failing.
 */
data class HomeV2Data(
        @JSONField(name = "baby_avatar") var babyAvatar: String = "",
        @JSONField(name = "chat_info") var chatInfo: HomeChatInfoBean? = null,
        @JSONField(name = "course_group") var courseGroup: ArrayList<HomeDataBottomCourseGroup>? = null,
        @JSONField(name = "course_total") var courseTotal: Int = 0,
        @JSONField(name = "daily_course_recommend") var dailyCourseRecommend: ArrayList<DailyCourseRecommendBean>? = null,
        @JSONField(name = "distribution_info") var distributionInfo: DistributionInfo? = null,
        @JSONField(name = "exist_baby") var existBaby: Int = 0,
        @JSONField(name = "freeCourse") var freeCourse: FreeCourseBean? = null,
        @JSONField(name = "hot_words") var hotWords: ArrayList<String>? = null,
        @JSONField(name = "received_gift_status") var receivedGiftStatus: Int = 0,
        @JSONField(name = "recommend_courses") var recommendCourses: ArrayList<RecommendCourseBean>? = null,
        @JSONField(name = "startup_page") var startupPage: StartupPageBean? = null,
        @JSONField(name = "teachers") var teachers: ArrayList<TeachersBean>? = null,
        @JSONField(name = "zzx") var zzx: ArrayList<HomeV2ZzxBean>? = null,
        @JSONField(name = "keywords") var keyWords: ArrayList<String>? = null
) : BaseModel,Parcelable{
    /**
     * Each read must match the write at the same position in writeToParcel. Adding, removing or
     * reordering a field on only one side shifts every later value and corrupts the object.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readParcelable<HomeChatInfoBean>(HomeChatInfoBean::class.java.classLoader),
            source.createTypedArrayList(HomeDataBottomCourseGroup.CREATOR),
            source.readInt(),
            source.createTypedArrayList(DailyCourseRecommendBean.CREATOR),
            source.readParcelable<DistributionInfo>(DistributionInfo::class.java.classLoader),
            source.readInt(),
            source.readParcelable<FreeCourseBean>(FreeCourseBean::class.java.classLoader),
            source.createStringArrayList(),
            source.readInt(),
            source.createTypedArrayList(RecommendCourseBean.CREATOR),
            source.readParcelable<StartupPageBean>(StartupPageBean::class.java.classLoader),
            source.createTypedArrayList(TeachersBean.CREATOR),
            source.createTypedArrayList(HomeV2ZzxBean.CREATOR),
            source.createStringArrayList()
    )

    /**
     * A null list goes through writeTypedList or writeStringList as a length marker, so the
     * matching create call gives back null instead of an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(babyAvatar)
        writeParcelable(chatInfo, 0)
        writeTypedList(courseGroup)
        writeInt(courseTotal)
        writeTypedList(dailyCourseRecommend)
        writeParcelable(distributionInfo, 0)
        writeInt(existBaby)
        writeParcelable(freeCourse, 0)
        writeStringList(hotWords)
        writeInt(receivedGiftStatus)
        writeTypedList(recommendCourses)
        writeParcelable(startupPage, 0)
        writeTypedList(teachers)
        writeTypedList(zzx)
        writeStringList(keyWords)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeV2Data> = object : Parcelable.Creator<HomeV2Data> {
            override fun createFromParcel(source: Parcel): HomeV2Data = HomeV2Data(source)
            // Gives an array of nulls for the caller to fill when unparcelling arrays.
            override fun newArray(size: Int): Array<HomeV2Data?> = arrayOfNulls(size)
        }
    }
}
