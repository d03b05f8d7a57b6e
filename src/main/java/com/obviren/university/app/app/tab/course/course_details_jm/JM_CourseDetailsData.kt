/*
 * Bundles a full course details response: the catalog, common, intro and publish sections as
 * nested objects, plus course id, last updated time and type. fastjson maps JSON keys onto the
 * fields. The Parcel round trip nests each section through writeParcelable and readParcelable, and
 * its writes and reads must stay in matching order.
 */
package com.obviren.university.app.app.tab.course.course_details_jm

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_CourseDetailsData(
        @JSONField(name = "catalog") var catalog: JM_CourseDetailsCatalog? = null,
        @JSONField(name = "common") var common: JM_CourseDetailsCommon? = null,
        @JSONField(name = "course_id") var courseId: Int = 0,
        @JSONField(name = "intro") var intro: JM_CourseDetailsIntro? = null,
        @JSONField(name = "last_updated_time") var lastUpdatedTime: Int = 0,
        @JSONField(name = "publish") var publish: JM_CourseDetailsPublish? = null,
        @JSONField(name = "type") var type: Int = 0
) : BaseModel, Parcelable {
    /**
     * The read order is catalog, common, courseId, intro, lastUpdatedTime, publish and type, which
     * mirrors writeToParcel. Each section passes its own class loader so that readParcelable can
     * find that class's CREATOR. Any section written as null reads back as null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<JM_CourseDetailsCatalog>(JM_CourseDetailsCatalog::class.java.classLoader),
            source.readParcelable<JM_CourseDetailsCommon>(JM_CourseDetailsCommon::class.java.classLoader),
            source.readInt(),
            source.readParcelable<JM_CourseDetailsIntro>(JM_CourseDetailsIntro::class.java.classLoader),
            source.readInt(),
            source.readParcelable<JM_CourseDetailsPublish>(JM_CourseDetailsPublish::class.java.classLoader),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Flags of 0 are passed to each nested section, whatever flags this call received.
        writeParcelable(catalog, 0)
        writeParcelable(common, 0)
        writeInt(courseId)
        writeParcelable(intro, 0)
        writeInt(lastUpdatedTime)
        writeParcelable(publish, 0)
        writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JM_CourseDetailsData> = object : Parcelable.Creator<JM_CourseDetailsData> {
            // Delegates to the Parcel constructor, so any change to the field order there must
            // match writeToParcel.
            override fun createFromParcel(source: Parcel): JM_CourseDetailsData = JM_CourseDetailsData(source)
            override fun newArray(size: Int): Array<JM_CourseDetailsData?> = arrayOfNulls(size)
        }
    }
}
