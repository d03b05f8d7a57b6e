/*
 * Carries an image reference, a title and body text, and makes them Parcelable so they can be
 * passed between Android components. The secondary constructor reads the three strings back in the
 * same order that writeToParcel writes them. CREATOR connects that constructor to the Parcelable
 * framework.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean

import android.os.Parcel
import android.os.Parcelable
import com.obviren.university.app.app.BaseModel

data class OpinionDetailContent(
        var img: String = "",
        var title: String = "",
        var content: String = ""
): BaseModel, Parcelable {
    /**
     * When readString returns null, Kotlin's toString turns it into the text "null" rather than an
     * empty string.
     */
    constructor(source: Parcel) : this(
            source.readString().toString(),
            source.readString().toString(),
            source.readString().toString()
    )

    override fun describeContents(): Int = 0

    /**
     * The write order img, title, content must match the read order in the Parcel constructor, or
     * the fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(img)
        writeString(title)
        writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpinionDetailContent> = object : Parcelable.Creator<OpinionDetailContent> {
            override fun createFromParcel(source: Parcel): OpinionDetailContent = OpinionDetailContent(source)
            override fun newArray(size: Int): Array<OpinionDetailContent?> = arrayOfNulls(size)
        }
    }
}
