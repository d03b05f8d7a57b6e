package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget.MyMediaController

/**
 * 横屏下的播放界面
 */
data class VideoChapterFullScreenView(var videoView: PLVideoTextureView,
                                      var mediaController: MyMediaController) : BaseModel
