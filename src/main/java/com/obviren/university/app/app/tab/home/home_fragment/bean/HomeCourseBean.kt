/*
 * Holds one course entry for the home screen, filled from JSON whose snake_case keys are mapped to
 * properties through fastjson's JSONField names. It also implements Parcelable so it can be passed
 * between Android components: writeToParcel flattens the fields into a Parcel, and the secondary
 * constructor, reached through CREATOR, reads them back in the same order. The nullable
 * teacherInfo travels as its own nested Parcelable.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeCourseBean(
		@JSONField(name = "chapter_total") var chapterTotal: Int = 0,
		@JSONField(name = "course_id") var courseId: Int = 0,
		@JSONField(name = "course_type") var courseType: Int = 0,
		@JSONField(name = "created_at") var createdAt: String = "",
		@JSONField(name = "is_carefully") var isCarefully: Boolean = false,
		@JSONField(name = "is_new") var isNew: Boolean = false,
		@JSONField(name = "master_img_url") var masterImgUrl: String = "",
		@JSONField(name = "cover_img") var coverImg: String = "",
		@JSONField(name = "collection_total") var collectionTotal: String = "",
		@JSONField(name = "price") var price: Int = 0,
		@JSONField(name = "study_total") var studyTotal: Int = 0,
		@JSONField(name = "subhead") var subhead: String = "",
		@JSONField(name = "teacher_id") var teacherId: Int = 0,
		@JSONField(name = "teacher_info") var teacherInfo: TeacherInfo? = null,
		@JSONField(name = "title") var title: String = "",
		@JSONField(name = "tag_name") var tagName: String = "",
		var pos: Int = 0
) : BaseModel, Parcelable {
	/**
	 * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side without the other shifts every later read onto the wrong value.
	 */
	constructor(source: Parcel) : this(
			source.readInt(),
			source.readInt(),
			source.readInt(),
			source.readString().toString(),
			1 == source.readInt(),
			1 == source.readInt(),
			source.readString().toString(),
			source.readString().toString(),
			source.readString().toString(),
			source.readInt(),
			source.readInt(),
			source.readString().toString(),
			source.readInt(),
			source.readParcelable<TeacherInfo>(TeacherInfo::class.java.classLoader),
			source.readString().toString(),
			source.readString().toString(),
			source.readInt()
	)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeInt(chapterTotal)
			writeInt(courseId)
			writeInt(courseType)
			writeString(createdAt)
			// Booleans are written as ints, 1 for true and 0 for false, and the constructor treats
			// only 1 as true.
			writeInt((if (isCarefully) 1 else 0))
			writeInt((if (isNew) 1 else 0))
			writeString(masterImgUrl)
			writeString(coverImg)
			writeString(collectionTotal)
			writeInt(price)
			writeInt(studyTotal)
			writeString(subhead)
			writeInt(teacherId)
			// A null teacherInfo is written as null and read back as null by readParcelable using
			// TeacherInfo's class loader.
			writeParcelable(teacherInfo, 0)
			writeString(title)
			writeString(tagName)
			writeInt(pos)
		}
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HomeCourseBean> = object : Parcelable.Creator<HomeCourseBean> {
			override fun createFromParcel(source: Parcel): HomeCourseBean = HomeCourseBean(source)
			override fun newArray(size: Int): Array<HomeCourseBean?> = arrayOfNulls(size)
		}
	}

}
