/*
 * Groups the VIP page payload: a list of EquityBean benefits, a list of CourseBean courses and a
 * UserInfoBean. fastjson fills it from the data object of MyVipResult, and it is Parcelable, so
 * the whole page can travel between Android components. Writing and reading share one order: the
 * equity list, then the course list, then the user info. Each list is rebuilt through its item
 * type's CREATOR.
 */
package com.obviren.university.app.app.tab.my.person_vip.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import java.util.ArrayList

import kotlin.jvm.JvmField

data class MyVipData(@JSONField(name = "equity_list")
                     var equityList: ArrayList<EquityBean>? = ArrayList(),
                     @JSONField(name = "course_list")
                     var courseList: ArrayList<CourseBean>? = ArrayList(),
                     @JSONField(name = "userInfo")
                     var userInfo: UserInfoBean? = null): BaseModel,Parcelable {
    /**
     * createTypedArrayList returns null when a null list was written, so either list can come back
     * null even though both default to empty lists.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(EquityBean.CREATOR),
            source.createTypedArrayList(CourseBean.CREATOR),
            source.readParcelable<UserInfoBean>(UserInfoBean::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeTypedList(equityList)
        writeTypedList(courseList)
        // When userInfo is null, only a null marker is written, and readParcelable in the Parcel
        // constructor returns null for it.
        writeParcelable(userInfo, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyVipData> = object : Parcelable.Creator<MyVipData> {
            override fun createFromParcel(source: Parcel): MyVipData = MyVipData(source)
            override fun newArray(size: Int): Array<MyVipData?> = arrayOfNulls(size)
        }
    }
}
