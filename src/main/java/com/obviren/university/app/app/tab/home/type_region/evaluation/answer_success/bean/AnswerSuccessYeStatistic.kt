/*
 * Holds one statistic: two lists of doubles (averages and list), a description, a grade and a
 * type. fastjson maps these from JSON keys, and the class can be parcelled. Each list is written
 * with writeList and read back into a new ArrayList in the same position.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class AnswerSuccessYeStatistic(
    @JSONField(name = "averages")
    var averages: List<Double> = emptyList(),
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "grade")
    var grade: Int = 0,
    @JSONField(name = "list")
    var list: List<Double> = emptyList(),
    @JSONField(name = "type")
    var type: Int = 0
) : BaseModel, Parcelable {
    /**
     * readList fills the ArrayList it is given. The cast to MutableList<Any?> lets the untyped
     * call write into it. An empty list written as [] comes back empty. The order list, string,
     * int, list, int mirrors writeToParcel.
     */
    constructor(source: Parcel) : this(
        ArrayList<Double>().apply { source.readList(this as MutableList<Any?>, Double::class.java.classLoader) },
        source.readString().toString(),
        source.readInt(),
        ArrayList<Double>().apply { source.readList(this as MutableList<Any?>, Double::class.java.classLoader) },
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeList tags each element with its type, so the values come back as boxed Doubles.
        writeList(averages)
        writeString(desc)
        writeInt(grade)
        writeList(list)
        writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeStatistic> =
                object : Parcelable.Creator<AnswerSuccessYeStatistic> {
                    override fun createFromParcel(source: Parcel): AnswerSuccessYeStatistic =
                            AnswerSuccessYeStatistic(source)

                    override fun newArray(size: Int): Array<AnswerSuccessYeStatistic?> = arrayOfNulls(size)
                }
    }
}
