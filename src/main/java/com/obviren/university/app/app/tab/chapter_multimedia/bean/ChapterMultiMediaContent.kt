/*
 * Holds one multimedia content item parsed with fastjson, where each @JSONField name maps a
 * snake_case JSON key such as audio_url onto a camelCase property.
 */
package com.obviren.university.app.app.tab.chapter_multimedia.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Every parameter has a default, so the class gets a no-argument constructor, and a key missing
 * from the JSON leaves its property at 0 or an empty string instead of null.
 */
data class ChapterMultiMediaContent(
        @JSONField(name = "id")var id:Int = 0,
        @JSONField(name = "audio_id")var audioId:String = "",
        @JSONField(name = "audio_title")var audioTitle:String = "",
        @JSONField(name = "audio_url")var audioUrl:String = "",
        @JSONField(name = "audio_time")var audioTime:Int = 0,
        @JSONField(name = "content")var content:String = "",
        @JSONField(name = "dividing_url")var dividingUrl:String = "",
        @JSONField(name = "img_url")var imgUrl:String = "",// 图文图片
        @JSONField(name = "type")var type:Int = 0,
        @JSONField(name = "video_img")var videoImg:String = "",
        @JSONField(name = "video_url")var videoUrl:String = "", // 视频url
        @JSONField(name = "width")var width:Int = 0, // 宽
        @JSONField(name = "height")var height:Int = 0 // 高
) : BaseModel {

}
