/*
 * Carries one page of HomeCourseBean items with paging info. fastjson fills it from JSON, and
 * Android passes it between components as a Parcelable, so the parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/*最新列表*/
data class NewestList(@JSONField(name = "list") var list:ArrayList<HomeCourseBean>? = ArrayList(), @JSONField(name = "max_page") var maxPage: Int = 0,
                      @JSONField(name = "page") var page: String = "", @JSONField(name = "title") var title: String = "") : BaseModel, Parcelable {
    /**
     * The read order is list, maxPage, page, title. page and title are always written as non-null
     * strings, so toString() only turns the nullable read into a String.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeCourseBean.CREATOR),

            source.readInt(),
            source.readString().toString(),
            source.readString().toString()

    )

    /**
     * A null list is written as a null marker, which createTypedArrayList reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeInt(maxPage)
        writeString(page)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewestList> = object : Parcelable.Creator<NewestList> {
            override fun createFromParcel(source: Parcel): NewestList = NewestList(source)
            override fun newArray(size: Int): Array<NewestList?> = arrayOfNulls(size)
        }
    }
}
