package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

/**
 * Every field is a String defaulting to empty, so seconds in behavior_weight travel as text.
 */
data class topicParams(
        // 设备 id
        var device_id: String = "",
        // 资源 id
        var item_id: String = "",
        // 视频参数 play(播放) restart(重新开始) stop(停止) bar(进度条)
        var behavior_type: String = "",
        // 视频参数  播放多久，播放位置（单位 s） play :  0s   bar:秒
        var behavior_weight: String = "",
        var behavior_content: String = ""
) : BaseModel
