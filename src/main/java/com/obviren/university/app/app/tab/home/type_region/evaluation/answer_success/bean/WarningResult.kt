/*
 * Holds a warning title and an optional list of description lines, mapped from the JSON keys
 * "desc" and "title". It can be passed between Android components as a Parcelable.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class WarningResult(

        @JSONField(name = "desc")
        var desc: ArrayList<String>? = null,

        @JSONField(name = "title")
        var title: String = ""

) : BaseModel, Parcelable {
    /**
     * Reads the list first and then the title, the same order writeToParcel writes them; changing
     * the order on either side would misread the parcel.
     */
    constructor(source: Parcel) : this(
            source.createStringArrayList(),
            source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(desc)
        writeString(title)
    }

    companion object {
        /**
         * Must be a static field so the Android framework can find it when rebuilding instances
         * from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WarningResult> = object : Parcelable.Creator<WarningResult> {
            override fun createFromParcel(source: Parcel): WarningResult = WarningResult(source)
            override fun newArray(size: Int): Array<WarningResult?> = arrayOfNulls(size)
        }
    }
}
