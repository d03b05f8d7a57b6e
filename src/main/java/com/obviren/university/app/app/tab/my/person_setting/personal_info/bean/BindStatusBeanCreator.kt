package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import android.os.Parcel
import android.os.Parcelable

/** Rebuilds a BindStatusBean from a parcel; BindStatusBean.CREATOR hands it to Android. */
class BindStatusBeanCreator : Parcelable.Creator<BindStatusBean> {
    override fun createFromParcel(source: Parcel): BindStatusBean = BindStatusBean(source)

    override fun newArray(size: Int): Array<BindStatusBean?> = arrayOfNulls(size)
}
