package com.obviren.university.app.app.tab.my.person_baby.adapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Baby birthdays and ages as the baby card and the baby info page show them. Timestamps come in as
 * millisecond strings; dates go out as "yyyy-MM-dd".
 */
object BabyAgeFormatter {

    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** "1600000000000" → "2020-09-13". */
    fun formatTimestamp(millis: String): String = dateFormat().format(millis.toLong())

    /** The birthday of the last evaluation report shown, as formatTimestamp gives it. */
    var birthday = ""
        private set

    fun setmBirthday(millis: String) {
        birthday = formatTimestamp(millis)
    }

    /** The birthday line of the info page, same form as formatTimestamp. */
    fun formatBirth(millis: String): String = formatTimestamp(millis)

    /**
     * Age between two "yyyy-MM-dd" dates: "2岁3个月", "5个月" under one year, "0个月" for a birth
     * in the current month or later.
     */
    fun calculateAge(start: String, end: String): String {
        val from = Calendar.getInstance().apply { time = dateFormat().parse(start)!! }
        val to = Calendar.getInstance().apply { time = dateFormat().parse(end)!! }
        var months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 +
                to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) months--
        if (months < 0) months = 0
        val years = months / 12
        return if (years > 0) "${years}岁${months % 12}个月" else "${months}个月"
    }
}
