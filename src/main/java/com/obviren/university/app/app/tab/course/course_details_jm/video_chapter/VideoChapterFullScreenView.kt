/*
 * Bundles a PLVideoTextureView with its MyMediaController, so both travel together as one value;
 * neither has a default, so both are required.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.video_chapter

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.chapter_multimedia.widget.MyMediaController

data class VideoChapterFullScreenView(var videoView: PLVideoTextureView, var mediaController: MyMediaController) : BaseModel
