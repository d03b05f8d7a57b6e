/*
 * Pairs a description string with a stage number. fastjson maps both from JSON, and the class can
 * be parcelled between components.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class AnswerSuccessYeSummary(
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "stage")
    var stage: Int = 0
) : BaseModel, Parcelable {
    /**
     * Reads desc then stage, mirroring writeToParcel. A null desc comes back as the text "null".
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(desc)
        writeInt(stage)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeSummary> =
                object : Parcelable.Creator<AnswerSuccessYeSummary> {
                    override fun createFromParcel(source: Parcel): AnswerSuccessYeSummary = AnswerSuccessYeSummary(source)
                    override fun newArray(size: Int): Array<AnswerSuccessYeSummary?> = arrayOfNulls(size)
                }
    }
}
