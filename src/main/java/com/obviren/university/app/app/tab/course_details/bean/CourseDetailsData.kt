/*
 * Holds the course details payload: its catalog, common, intro and publish sections plus type,
 * course id and last-updated time, filled from JSON keys by fastjson. It also implements
 * Parcelable so it can be passed between Android components. The secondary constructor reads
 * fields back in the exact order that writeToParcel writes them. The downInfo field is neither
 * written nor read, so an unparceled copy always gets a fresh DownInfo().
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.rxdownload.download.DownInfo

data class CourseDetailsData(@JSONField(name = "catalog")         var catalog            : MutableList<CatalogBean> = mutableListOf(),
                             @JSONField(name = "common")          var common             : CommonBean               = CommonBean(),
                             @JSONField(name = "intro")           var intro              : IntroBean                = IntroBean(),
                             @JSONField(name = "type")            var type               : Int                      = 0,
                             @JSONField(name = "course_id")       var courseId           : Int                      = 0,
                             @JSONField(name = "last_updated_time")var lastUpdatedTime   : Int                      = 0,
                             @JSONField(name = "publish")         var publish            : PublishBean              = PublishBean(),
                             var downInfo: DownInfo = DownInfo()) : BaseModel,Parcelable{
    /**
     * Arguments are positional and must follow the write order in writeToParcel: catalog list,
     * common, intro, three ints (type, courseId, lastUpdatedTime), then publish.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(CatalogBean.CREATOR),
            source.readParcelable<CommonBean>(CommonBean::class.java.classLoader),
            source.readParcelable<IntroBean>(IntroBean::class.java.classLoader),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readParcelable<PublishBean>(PublishBean::class.java.classLoader)
    )

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android looks for a
        // Parcelable creator.
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailsData> = CourseDetailsDataCreator()
    }

    override fun describeContents() = 0

    /**
     * Reordering or adding a write here needs the same change in the Parcel constructor, or later
     * values are read into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(catalog)
        writeParcelable(common, 0)
        writeParcelable(intro, 0)
        writeInt(type)
        writeInt(courseId)
        writeInt(lastUpdatedTime)
        writeParcelable(publish, 0)
    }
}
