/*
 * Holds an evaluation result payload that fastjson maps from the snake_case keys named in each
 * @JSONField, and that can travel between Android components as a Parcelable. Every parameter has
 * a default, so Kotlin also generates a no-argument constructor and every field starts non-null
 * and empty. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. The nested info, summary and warning objects go through their own Parcelable code, while
 * the two typed lists are rebuilt through their element CREATORs.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.bean.HomeCourseBean
import kotlin.jvm.JvmField

data class AnswerSuccessYeData(
        @JSONField(name = "baby_birth") var babyBirth: Int = 0,
        @JSONField(name = "evaluation_stages") var evaluationStages: MutableList<Int> = mutableListOf(),
        @JSONField(name = "info") var info: AnswerSuccessYeInfo = AnswerSuccessYeInfo(),
        @JSONField(name = "recommends") var recommends: MutableList<HomeCourseBean> = mutableListOf(),
        @JSONField(name = "statistics") var statistics: MutableList<AnswerSuccessYeStatistic> = mutableListOf(),
        @JSONField(name = "summary") var summary: AnswerSuccessYeSummary = AnswerSuccessYeSummary(),
        @JSONField(name = "warning") var warning: WarningResult = WarningResult()) : BaseModel,Parcelable{
    /**
     * Each !! throws NullPointerException if the parcel holds null at that slot; writeToParcel
     * only writes these non-null properties, so a parcel it produced reads back cleanly.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            ArrayList<Int>().apply { source.readList(this,Int::class.java.classLoader) },
            source.readParcelable<AnswerSuccessYeInfo>(AnswerSuccessYeInfo::class.java.classLoader)!!,
            source.createTypedArrayList(HomeCourseBean.CREATOR)!!,
            source.createTypedArrayList(AnswerSuccessYeStatistic.CREATOR)!!,
            source.readParcelable<AnswerSuccessYeSummary>(AnswerSuccessYeSummary::class.java.classLoader)!!,
            source.readParcelable<WarningResult>(WarningResult::class.java.classLoader)!!
    )

    /**
     * This order mirrors the Parcel constructor; moving one line shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(babyBirth)
        // writeList tags each element with its type, unlike writeTypedList below, whose reader
        // must supply the element CREATOR.
        writeList(evaluationStages)
        writeParcelable(info, 0)
        writeTypedList(recommends)
        writeTypedList(statistics)
        writeParcelable(summary, 0)
        writeParcelable(warning, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeData> = object : Parcelable.Creator<AnswerSuccessYeData> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeData = AnswerSuccessYeData(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeData?> = arrayOfNulls(size)
        }
    }
}
