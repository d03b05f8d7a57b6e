/*
 * Carries a course introduction, made of one teacher record and a list of detail entries, which
 * fastjson fills from JSON and Android passes between components as a Parcel. writeToParcel writes
 * the teacher and then the list, and the Parcel constructor reads them back in that same order.
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntroBean(
        @JSONField(name = "teacher_info") var teacherInfo: TeacherInfo = TeacherInfo(),
        @JSONField(name = "details") var details:MutableList<DetailsBean> = mutableListOf()
):BaseModel,Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader),
            ArrayList<DetailsBean>().apply { source.readList(this, DetailsBean::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(teacherInfo, 0)
        dest.writeList(details)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntroBean> = object : Parcelable.Creator<IntroBean> {
            override fun createFromParcel(source: Parcel): IntroBean = IntroBean(source)
            override fun newArray(size: Int): Array<IntroBean?> = arrayOfNulls(size)
        }
    }
}
