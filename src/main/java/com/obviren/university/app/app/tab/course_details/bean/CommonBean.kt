/*
 * Carries a course's summary details, mapped from JSON by fastjson through the JSONField names and
 * made Parcelable so it can move between Android components. writeToParcel writes the eleven
 * properties in one fixed order, including the nested TeacherInfo and the tag list. The Parcel
 * constructor reads them back in that same order.
 */
package com.obviren.university.app.app.tab.course_details.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CommonBean(
        @JSONField(name = "chapter_total") var chapterTotal: Int = 0, // 目录总数
        @JSONField(name = "is_buy") var buy: Boolean = false, // 课程是否购买(true:已经购买 false:未购买)
        @JSONField(name = "is_try") var tryX: Boolean = false, // 课程是否可以免费试听(true:是 false:否)
        @JSONField(name = "master_img_url") var masterImgUrl: String = "", // 主图
        @JSONField(name = "price") var price: Double = 0.0, // 价格
        @JSONField(name = "study_total") var studyTotal: Int = 0, // 学生总数
        @JSONField(name = "subhead") var subhead: String = "", // 副标题
        @JSONField(name = "teacher_info") var teacherInfo: TeacherInfo = TeacherInfo(), // 老师信息
        @JSONField(name = "title") var title: String = "", // 标题
        @JSONField(name = "update_total") var updateTotal: Int = 0, // 更新总数
        @JSONField(name = "user_tags") var userTags: MutableList<String> = mutableListOf() // 课程标签

) : BaseModel,
        Parcelable {
    /**
     * Booleans come back true only when the stored Int equals 1, which matches the 1/0 writes
     * below. TeacherInfo is rebuilt with its own class loader, and the tags arrive as a new
     * ArrayList.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            source.readString()!!,
            source.readDouble(),
            source.readInt(),
            source.readString()!!,
            source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader)!!,
            source.readString()!!,
            source.readInt(),
            source.createStringArrayList()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(chapterTotal)
        writeInt((if (buy) 1 else 0))
        writeInt((if (tryX) 1 else 0))
        writeString(masterImgUrl)
        writeDouble(price)
        writeInt(studyTotal)
        writeString(subhead)
        // writeParcelable stores the class name ahead of the contents, and readParcelable needs
        // that name to pick the creator.
        writeParcelable(teacherInfo, 0)
        writeString(title)
        writeInt(updateTotal)
        writeStringList(userTags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonBean> = CommonBeanCreator()
    }
}
