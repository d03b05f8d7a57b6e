/*
 * Holds one chat entry that fastjson fills from snake_case keys such as receiver_id, and lets it
 * travel through an Android Parcel. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR sends unparcelling back into that constructor.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class HomeChatInfoBean(
    @JSONField(name = "content")
    var content: String = "",
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "receiver_id")
    var receiverId: Int = 0,
    @JSONField(name = "receiver_name")
    var receiverName: String = "",
    @JSONField(name = "unread")
    var unread: Int = 0
): BaseModel, Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them: a string, two ints, a
     * string and an int, for content, id, receiverId, receiverName and unread; any reorder shifts
     * every later value.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readInt(),
        source.readInt(),
        source.readString().toString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(content)
        writeInt(id)
        writeInt(receiverId)
        writeString(receiverName)
        writeInt(unread)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeChatInfoBean> = object : Parcelable.Creator<HomeChatInfoBean> {
            override fun createFromParcel(source: Parcel): HomeChatInfoBean = HomeChatInfoBean(source)
            override fun newArray(size: Int): Array<HomeChatInfoBean?> = arrayOfNulls(size)
        }
    }
}
