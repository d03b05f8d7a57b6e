/*
 * Holds one daily recommended course, with its id, sort order, image URL and title, read from the
 * JSON keys named in the annotations and passable between Android components as a Parcelable. The
 * Parcel constructor must read fields in the order writeToParcel writes them: two ints, then two
 * strings.
 */
package com.obviren.university.app.app.tab.jm_home

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class DailyCourseRecommendBean(@JSONField(name = "course_id") var courseId :Int=0,
                                    @JSONField(name = "sort") var sort:Int=0,
                                    @JSONField(name = "master_img_url") var masterImgUrl:String="",
                                   @JSONField(name = "title") var title:String=""
               ):BaseModel,Parcelable{
    /**
     * Reads courseId, sort, masterImgUrl and title in the same order writeToParcel wrote them.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readString(), source.readString())

        /**
         * Swapping any two writes here without changing the constructor would put values into the
         * wrong fields when the object is read back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(courseId)
            writeInt(sort)
            writeString(masterImgUrl)
            writeString(title)
        }

        override fun describeContents() = 0

        companion object {
         @JvmField
         val CREATOR: Parcelable.Creator<DailyCourseRecommendBean> = object : Parcelable.Creator<DailyCourseRecommendBean> {
            override fun createFromParcel(source: Parcel): DailyCourseRecommendBean = DailyCourseRecommendBean(source)
            // Returns an array of the given size with every slot null.
            override fun newArray(size: Int): Array<DailyCourseRecommendBean?> = arrayOfNulls(size)
        }


    }

}
