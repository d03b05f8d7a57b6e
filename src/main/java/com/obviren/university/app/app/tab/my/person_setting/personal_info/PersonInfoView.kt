/*
 * Declares the callbacks shared by the profile screen and its presenter: photo selection and
 * upload, edits to name, sex and birthday, and their results. Only the name and birthday edits
 * that take a bean must be implemented, and every other method has an empty default.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info

import com.zd.university.library.http.ResponseState
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import java.io.File

interface PersonInfoView {
    fun onSelectPhoto() {}

    fun onRequestPhoto(file: File, babyID: String) {}

    fun onResponsePhoto(bean: UploadPhotoBean) {}

    fun onModifyName() {}

    fun onModifyName(bean: InfoBean)

    fun onModifySex(bean: InfoBean) {}

    fun onModifyBrity(bean: InfoBean)

    fun onModifySexBt() {}

    fun onModifyBrityBt() {}

    fun onModifyInfoBack(state: ResponseState, name: String) {}

    fun onBackFinsh() {}
}
