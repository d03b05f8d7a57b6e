/*
 * Carries a single VideoChapterVideo as a model with no default and no JSON name mapping.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.obviren.university.app.app.BaseModel

data class VideoChapterRxContent(
        var videoChapterVideo: VideoChapterVideo
): BaseModel
