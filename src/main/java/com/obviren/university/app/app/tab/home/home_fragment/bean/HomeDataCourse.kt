/*
 * Groups the course sections of the home payload, each mapped from its JSON key by fastjson, and
 * makes the group Parcelable so it can travel inside HomeData. The Parcel constructor reads the
 * five sections in the exact order writeToParcel writes them. Nested objects are read with their
 * own class loaders, and groupList is read through Group.CREATOR.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeDataCourse(
    @JSONField(name = "carefully_chosen")
    var carefullyChosen: CarefullyChosen? = null,
    @JSONField(name = "group_list")
    var groupList: ArrayList<Group>? = arrayListOf(),
    @JSONField(name = "newest_list")
    var newestList: NewestList? = null,
    @JSONField(name = "recommended_list")
    var recommendedList: RecommendedList? = null,
    @JSONField(name = "free_list")
    var freeList: FreeList? = null
) : BaseModel, Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable<CarefullyChosen>(CarefullyChosen::class.java.classLoader),
        source.createTypedArrayList(Group.CREATOR),
        source.readParcelable<NewestList>(NewestList::class.java.classLoader),
        source.readParcelable<RecommendedList>(RecommendedList::class.java.classLoader),
        source.readParcelable<FreeList>(FreeList::class.java.classLoader)
    )

    /**
     * No contents flags are reported, so this returns 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(carefullyChosen, 0)
            // writeTypedList leaves out the per-item class names, so the reader must supply
            // Group.CREATOR, as the constructor does. A null list reads back as null.
            writeTypedList(groupList)
            writeParcelable(newestList, 0)
            writeParcelable(recommendedList, 0)
            writeParcelable(freeList, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDataCourse> = object : Parcelable.Creator<HomeDataCourse> {
            override fun createFromParcel(source: Parcel): HomeDataCourse = HomeDataCourse(source)
            override fun newArray(size: Int): Array<HomeDataCourse?> = arrayOfNulls(size)
        }
    }


}
