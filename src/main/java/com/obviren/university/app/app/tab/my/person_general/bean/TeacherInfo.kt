/*
 * Holds a teacher's name and title, filled from JSON by fastjson and passed through Android
 * Parcels; the companion CREATOR rebuilds each instance by reading the fields in the order
 * writeToParcel writes them.
 */
package com.obviren.university.app.app.tab.my.person_general.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class TeacherInfo(@JSONField(name = "name") var name:String = "" ,
                       @JSONField(name = "title") var title:String = ""): BaseModel,Parcelable
{
    // Wrapping each read in a string template turns a null from the parcel into the text "null"
    // instead of breaking the non-null property type.
    constructor(parcel: Parcel): this("${parcel.readString()}",
                                      "${parcel.readString()}")

    override fun writeToParcel(parcel: Parcel,
                               flags: Int)
    {
        parcel.writeString(name)
        parcel.writeString(title)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<TeacherInfo>
    {
        override fun createFromParcel(parcel: Parcel): TeacherInfo
        {
            return TeacherInfo(parcel)
        }

        override fun newArray(size: Int): Array<TeacherInfo?>
        {
            return arrayOfNulls(size)
        }
    }
}
