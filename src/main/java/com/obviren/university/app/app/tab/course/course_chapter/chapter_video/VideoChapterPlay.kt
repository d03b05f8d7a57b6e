package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * vid/课程内容/视频界面
 */
data class VideoChapterPlay(
        @JSONField(name = "chapter_id")
        var chapterId: Int = 0,//章节ID
        @JSONField(name = "is_try")
        var isTry: Int = 0,//是否是试看 0:否，1:是
        @JSONField(name = "is_collection")
        var isCollection: Int = 0,//是否已收藏
        @JSONField(name = "cover_url")
        var coverUrl: String = "",//章节封面地址
        @JSONField(name = "play_time")
        var playTime: String = "",//视频播放时长
        @JSONField(name = "sort")
        var sort: Int = 0,//排序
        @JSONField(name = "video_url")
        var videoUrl: String = "",//章节视频地址
        @JSONField(name = "title")
        var title: String = "",//章节标题
        @JSONField(name = "video_size")
        var videoSize: Int = 0,//章节视频大小 单位b
        @JSONField(name = "is_buy")
        var isBuy: Int = 0, //是否购买该课程 0:否，1:是
        @JSONField(name = "study_total")
        var studyTotal: Int = 0,//学习人数
        var tagName: String = ""/*文本标签*/,
        var courseFlag: Int = 0/*课程类型 0:录播课，1:直播课*/,
        var isPlay: Boolean = false/*是否播放的是当前选中试听播放*/,
        var isPos: Int = 0//播放到了多少秒
) : BaseModel
