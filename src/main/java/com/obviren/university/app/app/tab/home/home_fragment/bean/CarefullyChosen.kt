/*
 * A titled list of HomeCourseBean items, filled by fastjson from the list and title keys and able
 * to travel in an Android Parcel. writeToParcel writes the list first and the title second, and
 * the Parcel constructor reads them back in that order, so both must change together.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class CarefullyChosen(
        @JSONField(name = "list")
        var list: ArrayList<HomeCourseBean>? = arrayListOf(),
        @JSONField(name = "title")
        var title: String = "" ) : BaseModel,Parcelable {

    constructor(source: Parcel) : this(
            source.createTypedArrayList(HomeCourseBean.CREATOR),
            source.readString().toString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, the form Android looks up when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CarefullyChosen> = object : Parcelable.Creator<CarefullyChosen> {
            override fun createFromParcel(source: Parcel): CarefullyChosen {
                return CarefullyChosen(source)
            }

            override fun newArray(size: Int): Array<CarefullyChosen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
