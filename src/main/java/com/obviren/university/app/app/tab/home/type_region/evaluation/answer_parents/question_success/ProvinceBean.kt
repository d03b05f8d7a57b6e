/*
 * Models a province by id and name, and derives the pinyin spelling of the name plus its first
 * letter so lists can be grouped and sorted by letter. The main constructor computes both once.
 * The Parcel constructor reads all four strings back in the order writeToParcel writes them, so
 * nothing is recomputed after unparcelling.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import android.os.Parcel
import android.os.Parcelable

import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict
import com.zd.university.library.view.bank.common.SortLetterItem

class ProvinceBean : SortLetterItem, Comparable<ProvinceBean>, Parcelable {
    val id : String // 省份id
    val name : String // 省份名称
    private val abbreviation : String
    val initial : String

    constructor(mId: String, mName: String) {
        id = mId
        name = mName
        // register the custom reading of 重庆 before converting the name to pinyin
        Pinyin.init(Pinyin.newConfig().with(object : PinyinMapDict(){
            override fun mapping(): MutableMap<String, Array<String>> {
                var map = mutableMapOf<String, Array<String>>()
                map.put("重庆", arrayOf("CHONG", "QING"))
                return map
            }
        }))
        // Joins the syllables with no separator, so with the mapping above 重庆 becomes CHONGQING
        // and abbreviation holds the full pinyin.
        abbreviation = Pinyin.toPinyin(name, "")
        // Keeps only the first character, C for 重庆; an empty name gives empty pinyin, and
        // substring then throws.
        initial = abbreviation.substring(0,1)
    }


    override fun getSortLetter() = initial
    protected constructor(parcel: Parcel) {
        id = parcel.readString().toString()
        name = parcel.readString().toString()
        abbreviation = parcel.readString().toString()
        initial = parcel.readString().toString()
    }

    /**
     * Equal pinyin gives 0. Otherwise, pinyin that starts with # sorts after the rest. Other
     * entries compare only by first letter, so two different names that share an initial also
     * compare as 0.
     */
    override fun compareTo(r: ProvinceBean): Int {
        if (abbreviation == r.abbreviation) {
            return 0
        } else if (abbreviation.startsWith("#") xor r.abbreviation.startsWith("#")) {
            return if (abbreviation.startsWith("#")) 1 else -1
        } else {
            return getSortLetter().compareTo(r.getSortLetter())
        }
    }


    override fun toString(): String {
        return "ProvinceBean{" +
                "mId='" + id + '\''.toString() +
                ", mName='" + name + '\''.toString() +
                ", mAbbreviation='" + abbreviation + '\''.toString() +
                ", mInitial='" + initial + '\''.toString() +
                '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(abbreviation)
        dest.writeString(initial)
    }

    companion object CREATOR : Parcelable.Creator<ProvinceBean> {
        override fun createFromParcel(parcel: Parcel): ProvinceBean = ProvinceBean(parcel)
        override fun newArray(size: Int): Array<ProvinceBean?> = arrayOfNulls(size)
    }
}
