/*
 * Holds a statistics record that fastjson fills from the JSON keys named in each annotation, and
 * that Android can carry between components as a Parcel. The Parcel constructor and writeToParcel
 * must agree on field order.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class AnswerSuccessYeStatistic(
    @JSONField(name = "averages") var averages: List<Double> = listOf(),
    @JSONField(name = "desc") var desc: String = "",
    @JSONField(name = "grade") var grade: Int = 0,
    @JSONField(name = "list") var list: List<Double> = listOf(),
    @JSONField(name = "type") var type: Int = 0
) : BaseModel, Parcelable {
    /**
     * Rebuilds an instance from a Parcel. Each list is read into a fresh ArrayList. The read order
     * (averages, desc, grade, list, type) must mirror writeToParcel, or values land in the wrong
     * fields.
     */
    constructor(source: Parcel) : this(
        ArrayList<Double>().apply { source.readList(this, Double::class.java.classLoader) },
        source.readString(),
        source.readInt(),
        ArrayList<Double>().apply { source.readList(this, Double::class.java.classLoader) },
        source.readInt()
    )

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(averages)
        writeString(desc)
        writeInt(grade)
        writeList(list)
        writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeStatistic> = object : Parcelable.Creator<AnswerSuccessYeStatistic> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeStatistic = AnswerSuccessYeStatistic(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeStatistic?> = arrayOfNulls(size)
        }
    }
}
