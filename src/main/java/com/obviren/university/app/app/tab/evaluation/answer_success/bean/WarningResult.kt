/*
 * Holds a warning's title and its list of description lines. fastjson fills it from JSON, and it
 * passes between Android components as a Parcel.
 */
package com.obviren.university.app.app.tab.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class WarningResult(
    @JSONField(name = "desc") var desc: MutableList<String> = mutableListOf(),
    @JSONField(name = "title") var title: String = ""
) : BaseModel, Parcelable {
    /**
     * createStringArrayList reads back the list that writeStringList wrote, so desc must come
     * before title in both methods.
     */
    constructor(source: Parcel) : this(
        source.createStringArrayList(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(desc)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Static CREATOR that Android uses to rebuild single WarningResult instances or arrays of
         * them from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WarningResult> = object : Parcelable.Creator<WarningResult> {
            override fun createFromParcel(source: Parcel): WarningResult = WarningResult(source)
            override fun newArray(size: Int): Array<WarningResult?> = arrayOfNulls(size)
        }
    }
}
