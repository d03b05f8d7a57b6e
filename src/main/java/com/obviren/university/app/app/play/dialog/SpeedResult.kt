/*
 * Groups the speed options with a float speed value, which defaults to 1, and writes both to a
 * Parcel, list first and then float. The Parcel constructor reads them in that same order, passing
 * SpeedBean's class loader so the list elements come back as SpeedBean.
 */
package com.obviren.university.app.app.play.dialog

import android.os.Parcel
import android.os.Parcelable

import com.obviren.university.app.app.BaseModel

import java.util.ArrayList

data class SpeedResult(var speedBean:List<SpeedBean>? =null,var speed:Float = 1F) :
    BaseModel, Parcelable {
    constructor(source: Parcel) : this(
            ArrayList<SpeedBean>().apply { source.readList(this as MutableList<Any?>, SpeedBean::class.java.classLoader) },
            source.readFloat()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(speedBean)
        writeFloat(speed)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeedResult> = object : Parcelable.Creator<SpeedResult> {
            override fun createFromParcel(source: Parcel): SpeedResult = SpeedResult(source)
            override fun newArray(size: Int): Array<SpeedResult?> = arrayOfNulls(size)
        }
    }
}
