/*
 * Holds one playback-speed option as display text plus a selected flag, and flattens it to and
 * from a Parcel so options can travel inside a SpeedResult.
 */
package com.obviren.university.app.app.play.dialog

import android.os.Parcel
import android.os.Parcelable

import com.obviren.university.app.app.BaseModel

data class SpeedBean(var speedString:String = "",var isSelect:Boolean = false) :
    BaseModel, Parcelable {
  /**
   * Reads fields in the order writeToParcel writes them: string, then an int where 1 means
   * selected and any other value means unselected.
   */
  constructor(source: Parcel) : this(
        source.readString().toString(),
        1 == source.readInt()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(speedString)
        writeInt((if (isSelect) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeedBean> = object : Parcelable.Creator<SpeedBean> {
            override fun createFromParcel(source: Parcel): SpeedBean = SpeedBean(source)
            override fun newArray(size: Int): Array<SpeedBean?> = arrayOfNulls(size)
        }
    }
}
