/*
 * Bundles a video texture view with its media controller so the two travel together as one
 * BaseModel value.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController

data class VideoChapterFullScreenView(
        var videoView: PLVideoTextureView,
        var mediaController: MyMediaController
) : BaseModel
