package com.obviren.university.app.request.base_point

import com.obviren.university.app.app.BaseModel

// 好评  五大领域
data class evaluationContent(
        // 次数（多少次体育运动）
        var sport: String = "",
        // 次数（多少次身体运动）
        var action: String = "",
        //    次数（多少次认知）
        var cognition: String = "",
        //    次数（多少次语言）
        var language: String = "",
        //    次数（多少次社会性）
        var sociality: String = ""
) : BaseModel
