/*
 * Holds a summary with a description and a stage number. fastjson fills it from JSON, and it
 * travels between Android components as a Parcel.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class AnswerSuccessYeSummary(
    @JSONField(name = "desc") var desc: String = "",
    @JSONField(name = "stage") var stage: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads desc, then stage, the same order writeToParcel writes them. Swapping either side would
     * misalign the string and the int.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(desc)
        writeInt(stage)
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeSummary> = object : Parcelable.Creator<AnswerSuccessYeSummary> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeSummary = AnswerSuccessYeSummary(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeSummary?> = arrayOfNulls(size)
        }
    }
}
