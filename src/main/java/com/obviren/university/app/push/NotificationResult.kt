/*
 * Holds a push notification's extra parameters, parsed from JSON when a notification is opened;
 * every field defaults to empty.
 */
package com.obviren.university.app.push

import com.obviren.university.app.app.BaseModel

class NotificationResult(
        var live_id: String = "",
        var live_status: String = "",
        var signin: String = "",
        var course_id: String = "",
        var chapter_id: String = "",
        var link: String = "",
        var url: String = ""
) : BaseModel
