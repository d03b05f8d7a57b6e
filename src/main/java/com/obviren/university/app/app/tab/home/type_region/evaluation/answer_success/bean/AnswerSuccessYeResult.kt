/*
 * Wraps a response code, a message and an optional AnswerSuccessYeData payload. fastjson maps
 * these from JSON, and the class can be parcelled between components. By default data is a new
 * empty AnswerSuccessYeData, not null.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

import kotlin.jvm.JvmField

data class AnswerSuccessYeResult(
    @JSONField(name = "data")
    var data: AnswerSuccessYeData? = AnswerSuccessYeData(),
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "message")
    var message: String = ""
) : BaseModel, Parcelable {
    /**
     * readParcelable returns null when null was written, which the nullable data field accepts.
     * readString().toString() turns a null string into the text "null" rather than throwing.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<AnswerSuccessYeData>(AnswerSuccessYeData::class.java.classLoader),
        source.readInt(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Writing order is data, code, message, matching the constructor. Flag 0 passes no write
        // flags.
        writeParcelable(data, 0)
        writeInt(code)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeResult> = object : Parcelable.Creator<AnswerSuccessYeResult> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeResult = AnswerSuccessYeResult(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeResult?> = arrayOfNulls(size)
        }
    }
}
