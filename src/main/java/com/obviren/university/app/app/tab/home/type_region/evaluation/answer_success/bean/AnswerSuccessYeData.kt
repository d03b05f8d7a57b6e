/*
 * Holds one evaluation response as parsed by fastjson, whose JSONField names map the response's
 * snake_case keys onto these properties, and lets it pass between Android components as a
 * Parcelable. The secondary constructor reads the fields back in exactly the order writeToParcel
 * writes them, so the two must change together. info, summary and warning default to fresh
 * instances, while recommends and statistics default to null.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean

data class AnswerSuccessYeData(
    @JSONField(name = "baby_birth") var babyBirth: Int = 0, //宝宝出生日期
    @JSONField(name = "evaluation_stages") var evaluationStages: List<Int> = ArrayList(),
    @JSONField(name = "info") var info: AnswerSuccessYeInfo? = AnswerSuccessYeInfo(), // 评估结果
    @JSONField(name = "recommends") var recommends: ArrayList<HomeCourseBean>? = null, // 推荐课程
    @JSONField(name = "statistics") var statistics: ArrayList<AnswerSuccessYeStatistic>? = null, // 历史测评
    @JSONField(name = "summary") var summary: AnswerSuccessYeSummary? = AnswerSuccessYeSummary(), // 描述
    @JSONField(name = "warning") var warning: WarningResult? = WarningResult() //提示
) : BaseModel, Parcelable {
    /**
     * A null list written by writeTypedList comes back as null from createTypedArrayList, and a
     * null object written by writeParcelable comes back as null from readParcelable, so the
     * nullable fields survive the round trip.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        ArrayList<Int>().apply { source.readList(this as MutableList<Any?>, Int::class.java.classLoader) },
        source.readParcelable<AnswerSuccessYeInfo>(AnswerSuccessYeInfo::class.java.classLoader),
        source.createTypedArrayList(HomeCourseBean.CREATOR),
        source.createTypedArrayList(AnswerSuccessYeStatistic.CREATOR),
        source.readParcelable<AnswerSuccessYeSummary>(AnswerSuccessYeSummary::class.java.classLoader),
        source.readParcelable<WarningResult>(WarningResult::class.java.classLoader)
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(babyBirth)
        dest.writeList(evaluationStages)
        dest.writeParcelable(info, 0)
        dest.writeTypedList(recommends)
        dest.writeTypedList(statistics)
        dest.writeParcelable(summary, 0)
        dest.writeParcelable(warning, 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerSuccessYeData> =
            object : Parcelable.Creator<AnswerSuccessYeData> {
                override fun createFromParcel(source: Parcel): AnswerSuccessYeData {
                    return AnswerSuccessYeData(source)
                }

                override fun newArray(size: Int): Array<AnswerSuccessYeData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
