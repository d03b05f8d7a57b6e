/*
 * Declares the calls between the add-baby screen and its model. Every method has an empty default,
 * so BabyAddActivity and BabyModel each override only what they handle and the rest do nothing.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_add

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_baby.baby_add.bean.BabyParam
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.UploadPhotoBean
import com.obviren.university.app.request.SMResult
import java.io.File

interface BabyAddView : BackFinishListener {

    fun onRequestPhoto(file: File, babyID: String) {}

    fun onRequestSubmitBaby(babyParam: BabyParam) {}

    fun onResponsePhoto(bean: UploadPhotoBean) {}

    fun onResponseSubmitBaby(result: SMResult) {}

    fun onSelectPhoto() {}

    fun onSubmitBaby() {}

    fun onBabyBrity() {}
}
