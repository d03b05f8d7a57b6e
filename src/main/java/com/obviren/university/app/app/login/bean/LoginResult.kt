/*
 * Holds a login response's code, optional LoginBean payload and message under fastjson field
 * names, and passes it between Android components as a Parcelable. Writing and reading must use
 * the same field order: code, data, message.
 */
package com.obviren.university.app.app.login.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import kotlin.jvm.JvmField

data class LoginResult(
    @JSONField(name = "code")
    var code: Int = 0,
    @JSONField(name = "data")
    var data: LoginBean? = null,
    @JSONField(name = "message")
    var message: String = ""
) :
    BaseModel, Parcelable {
    /**
     * The toString() call turns a null read into the text "null", though writeToParcel never
     * writes a null message.
     */
    constructor(source: Parcel) : this(
        source.readInt(), source.readParcelable<LoginBean>(LoginBean::class.java.classLoader),
        source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        // A null data is written as a null marker, which readParcelable returns as null.
        writeParcelable(data, 0)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResult> = object : Parcelable.Creator<LoginResult> {
            override fun createFromParcel(source: Parcel): LoginResult = LoginResult(source)
            override fun newArray(size: Int): Array<LoginResult?> = arrayOfNulls(size)
        }
    }
}
