package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

// 响应参数(云图参数)
data class videoContentResult(
        // 暂停的参数
        var paused: MutableList<PausedBean> = mutableListOf(),
        // 拖动进度条的参数
        var dragPlayBar: MutableList<DrawPlayBarBean> = mutableListOf()
) : BaseModel
