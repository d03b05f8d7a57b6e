package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

/**
 * Wraps a response envelope, pairing the data payload with a numeric code and a message from the
 * JSON keys "data", "code" and "message". It implements Parcelable so the whole response can be
 * put into an Intent or Bundle.
 */
data class AnswerSuccessYeResult(@JSONField(name = "data") var data: AnswerSuccessYeData = AnswerSuccessYeData(),
                                 @JSONField(name = "code") var code: Int = 0,
                                 @JSONField(name = "message") var message: String = "" ) : BaseModel ,Parcelable{
    /**
     * readString()!! throws only if a null string was written; message is a non-null String, so
     * writeToParcel never writes one.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<AnswerSuccessYeData>(AnswerSuccessYeData::class.java.classLoader)!!,
            source.readInt(),
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeParcelable records the class name before AnswerSuccessYeData's fields, and the
        // constructor reads both back using that class's loader.
        writeParcelable(data, 0)
        writeInt(code)
        writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeResult> = object : Parcelable.Creator<AnswerSuccessYeResult> {
            override fun createFromParcel(source: Parcel): AnswerSuccessYeResult = AnswerSuccessYeResult(source)
            override fun newArray(size: Int): Array<AnswerSuccessYeResult?> = arrayOfNulls(size)
        }
    }
}
