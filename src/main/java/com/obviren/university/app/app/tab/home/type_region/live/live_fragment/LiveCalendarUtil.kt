/*
 * Puts booked-live reminders into the system calendar. addCalendarEvent writes a one-hour event
 * into the first calendar the provider returns and then adds an alert reminder to it.
 * deleteCalendarEvent removes events by exact title. A null context, no calendar, or a failed
 * insert ends the call silently. Both methods need the platform's calendar permissions.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_fragment

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Reminders for booked lives in the system calendar: one event per live, found again by its title.
 * liveTime is the live's start in seconds.
 */
object LiveCalendarUtil {

    private const val LIVE_LENGTH_MS = 60 * 60 * 1000L

    fun addCalendarEvent(context: Context?, title: String, description: String, liveTime: Int, remindMinutes: Int) {
        val resolver = context?.contentResolver ?: return
        // Takes the _ID of the first calendar row, and use closes the cursor. With no calendar or
        // a null cursor, nothing is written.
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: return
        // Converts seconds to milliseconds in Long, because any start past 2,147,483 seconds would
        // overflow an Int when multiplied by 1000.
        val start = liveTime * 1000L
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, start + LIVE_LENGTH_MS)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The returned URI ends with the new event's id, and the reminder attaches to that id.
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
            put(CalendarContract.Reminders.MINUTES, remindMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    fun deleteCalendarEvent(context: Context?, title: String) {
        val resolver = context?.contentResolver ?: return
        // Deletes every event with exactly this title in any calendar, so two lives with the same
        // title are removed together.
        resolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(title))
    }
}
