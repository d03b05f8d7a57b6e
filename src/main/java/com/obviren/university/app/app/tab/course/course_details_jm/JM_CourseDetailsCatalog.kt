/*
 * Holds one page of course catalog entries, filled by fastjson from the "list", "max_page" and
 * "page" keys. It can also be passed between Android components as a Parcelable. The secondary
 * constructor and writeToParcel must stay in step, and CREATOR connects them for the framework.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class JM_CourseDetailsCatalog(
    @JSONField(name = "list")
    var list: MutableList<JM_CourseDetailsCatalogBean> = ArrayList(),

    @JSONField(name = "max_page")
    var maxPage: Int = 0,

    @JSONField(name = "page")
    var page: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads list, maxPage and page in the same order that writeToParcel writes them, and rebuilds
     * each list entry through the bean's CREATOR.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(JM_CourseDetailsCatalogBean.CREATOR),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
        dest.writeInt(maxPage)
        dest.writeInt(page)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsCatalog> =
            object : Parcelable.Creator<JM_CourseDetailsCatalog> {
                override fun createFromParcel(source: Parcel): JM_CourseDetailsCatalog =
                    JM_CourseDetailsCatalog(source)

                override fun newArray(size: Int): Array<JM_CourseDetailsCatalog?> = arrayOfNulls(size)
            }
    }
}
