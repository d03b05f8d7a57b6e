/*
 * Groups the home tab course sections, which fastjson maps from JSON and which are carried between
 * components as a Parcelable. The section objects are written as nested Parcelables and the group
 * list as a typed list. The Parcel constructor must read these five entries in the same order that
 * writeToParcel emits them.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeDataCourse(
    @JSONField(name = "carefully_chosen")
    var carefullyChosen: CarefullyChosen? = null,
        @JSONField(name = "group_list")
    var groupList: List<Group> = ArrayList(),
        @JSONField(name = "newest_list")
    var newestList: NewestList? = null,
        @JSONField(name = "recommended_list")
    var recommendedList: RecommendedList? = null,
        @JSONField(name = "free_list")
    var freeList: FreeList? = null
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable(CarefullyChosen::class.java.classLoader),
            source.createTypedArrayList(Group.CREATOR)!!,
        source.readParcelable(NewestList::class.java.classLoader),
        source.readParcelable(RecommendedList::class.java.classLoader),
        source.readParcelable(FreeList::class.java.classLoader)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(carefullyChosen, 0)
        dest.writeTypedList(groupList)
        dest.writeParcelable(newestList, 0)
        dest.writeParcelable(recommendedList, 0)
        dest.writeParcelable(freeList, 0)
    }

    /**
     * Zero means none of the contents are special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDataCourse> = object : Parcelable.Creator<HomeDataCourse> {
            override fun createFromParcel(parcel: Parcel): HomeDataCourse {
                return HomeDataCourse(parcel)
            }

            override fun newArray(size: Int): Array<HomeDataCourse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
