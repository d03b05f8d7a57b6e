/*
 * Holds one course's details as fastjson decodes them from JSON, with each @JSONField name tying a
 * property to a response key, and passes them between Android components as a Parcelable. The
 * nested catalog, common, intro and publish objects are written as their own Parcelables, coupons
 * as a typed list and tags as a string list. The Parcel constructor and writeToParcel must keep
 * the same field order, because a Parcel returns values by position and not by name.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseDetailsData(
        @JSONField(name = "catalog") var catalog: CourseDetailsCatalog? = null,
        @JSONField(name = "common") var common: CourseDetailsCommon? = null,
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "intro") var intro: CourseDetailsIntro? = null,
        @JSONField(name = "last_updated_time") var lastUpdatedTime: Int = 0,
        @JSONField(name = "coupon_predict") var couponPredict: Int = 0,
        @JSONField(name = "publish") var publish: CourseDetailsPublish? = null,
        @JSONField(name = "coupon_list") var couponList: ArrayList<CouponBean> = arrayListOf(),
        @JSONField(name = "coupon_tags") var couponTags: List<String> = arrayListOf(),
        @JSONField(name = "type") var type:Int = 0,
        var chapter_id:Int = 0):BaseModel,Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, so a field added or moved in
     * one place must be added or moved in the other. Each nested object is read with its own
     * class's loader so that its CREATOR can be found.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<CourseDetailsCatalog>(CourseDetailsCatalog::class.java.classLoader),
            source.readParcelable<CourseDetailsCommon>(CourseDetailsCommon::class.java.classLoader),
            source.readInt(),
            source.readParcelable<CourseDetailsIntro>(CourseDetailsIntro::class.java.classLoader),
            source.readInt(),
            source.readInt(),
            source.readParcelable<CourseDetailsPublish>(CourseDetailsPublish::class.java.classLoader),
            source.createTypedArrayList(CouponBean.CREATOR) as ArrayList<CouponBean>,
            source.createStringArrayList()!!,
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(catalog, 0)
        writeParcelable(common, 0)
        writeInt(courseId)
        writeParcelable(intro, 0)
        writeInt(lastUpdatedTime)
        writeInt(couponPredict)
        writeParcelable(publish, 0)
        // Both lists are non-null properties, so a list is always written here, and that lets the
        // constructor cast the read results and assert them non-null.
        writeTypedList(couponList)
        writeStringList(couponTags)
        writeInt(type)
        writeInt(chapter_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsData> = object : Parcelable.Creator<CourseDetailsData> {
            override fun createFromParcel(source: Parcel): CourseDetailsData = CourseDetailsData(source)
            override fun newArray(size: Int): Array<CourseDetailsData?> = arrayOfNulls(size)
        }
    }

}
