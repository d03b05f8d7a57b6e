/*
 * Holds one set of scores: cognition, fine motion, language, motion and society as doubles, plus
 * evaluationTime and stage as ints. fastjson fills each field from the JSON key named in its
 * annotation. The class can pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and CREATOR connects them for the
 * framework.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class AnswerSuccessYeInfo(
    @JSONField(name = "cognition")
    var cognition: Double = 0.0,
    @JSONField(name = "evaluation_time")
    var evaluationTime: Int = 0,
    @JSONField(name = "fine_motion")
    var fineMotion: Double = 0.0,
    @JSONField(name = "language")
    var language: Double = 0.0,
    @JSONField(name = "motion")
    var motion: Double = 0.0,
    @JSONField(name = "society")
    var society: Double = 0.0,
    @JSONField(name = "stage")
    var stage: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads the seven values in exactly the order writeToParcel writes them: double, int, four
     * doubles, then int. A Parcel carries no field names, so reordering either side shifts every
     * later value.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readInt(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readInt()
    )

    /**
     * with(dest) sends each write call to dest. The order here is the layout the Parcel
     * constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(cognition)
        writeInt(evaluationTime)
        writeDouble(fineMotion)
        writeDouble(language)
        writeDouble(motion)
        writeDouble(society)
        writeInt(stage)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeInfo> = object : Parcelable.Creator<AnswerSuccessYeInfo> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeInfo = AnswerSuccessYeInfo(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeInfo?> = arrayOfNulls(size)
        }
    }
}
