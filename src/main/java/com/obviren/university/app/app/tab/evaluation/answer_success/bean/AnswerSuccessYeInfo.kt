/*
 * Carries one evaluation's domain scores as Doubles (cognition, fine motion, language, motion and
 * society), along with an evaluation time and a stage as Ints, mapped from the JSON keys in each
 * @JSONField. The Parcelable code writes and reads these seven primitives in one fixed order, so
 * the constructor and writeToParcel must change together.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class AnswerSuccessYeInfo(
        @JSONField(name = "cognition") var cognition: Double = 0.0,
        @JSONField(name = "evaluation_time") var evaluationTime: Int = 0,
        @JSONField(name = "fine_motion") var fineMotion: Double = 0.0,
        @JSONField(name = "language") var language: Double = 0.0,
        @JSONField(name = "motion") var motion: Double = 0.0,
        @JSONField(name = "society") var society: Double = 0.0,
        @JSONField(name = "stage") var stage: Int = 0) : BaseModel ,Parcelable{
    /**
     * The read order is double, int, four doubles, int. Swapping two adjacent doubles would
     * silently exchange two scores because the types still match, while a double/int mismatch
     * corrupts every later read.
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

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(cognition)
        writeInt(evaluationTime)
        writeDouble(fineMotion)
        writeDouble(language)
        writeDouble(motion)
        writeDouble(society)
        writeInt(stage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeInfo> = object : Parcelable.Creator<AnswerSuccessYeInfo> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeInfo = AnswerSuccessYeInfo(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeInfo?> = arrayOfNulls(size)
        }
    }
}
