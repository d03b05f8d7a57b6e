/*
 * Holds the newest-broadcast course block as fastjson maps it from the keys list, max_page, page
 * and title, and makes it Parcelable so it can be passed between Android components. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them: list, maxPage,
 * page, title.
 */
package com.obviren.university.app.app.tab.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * 最新播出
 */
data class NewestList(
    @JSONField(name = "list")
    var list: MutableList<HomeCourseBean> = mutableListOf(),
    @JSONField(name = "max_page")
    var maxPage: Int = 0,
    @JSONField(name = "page")
    var page: String = "",
    @JSONField(name = "title")
    var title: String = ""
) : BaseModel, Parcelable {
    /**
     * Each course is rebuilt through HomeCourseBean.CREATOR. A read out of order would shift every
     * later value.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(HomeCourseBean.CREATOR),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeInt(maxPage)
        writeString(page)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable handling looks up
         * by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewestList> = object : Parcelable.Creator<NewestList> {
            override fun createFromParcel(source: Parcel): NewestList = NewestList(source)
            override fun newArray(size: Int): Array<NewestList?> = arrayOfNulls(size)
        }
    }
}
