/*
 * Wraps a course-list response: a status code, an optional CourseData payload and a message,
 * mapped from JSON keys. It is Parcelable so the nested CourseData travels with it.
 */
package com.obviren.university.app.app.tab.course.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CourseResult(
        @JSONField(name = "code") var code: Int = 0,
        @JSONField( name = "data") var data:CourseData? = null,
        @JSONField( name = "message") var message:String = ""
):BaseModel,Parcelable{
    /**
     * CourseData is read with its own class loader so its CREATOR can be resolved. The read order
     * matches writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readParcelable<CourseData>(CourseData::class.java.classLoader),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // writeParcelable stores the class name before the object and also accepts null data.
        writeParcelable(data, 0)
        writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseResult> = object : Parcelable.Creator<CourseResult> {
            override fun createFromParcel(source: Parcel): CourseResult = CourseResult(source)
            override fun newArray(size: Int): Array<CourseResult?> = arrayOfNulls(size)
        }
    }
}
