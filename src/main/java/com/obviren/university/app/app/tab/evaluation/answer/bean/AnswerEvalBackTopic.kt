package com.obviren.university.app.app.tab.evaluation.answer.bean

import com.obviren.university.app.app.BaseModel

// 传递是哪一个问题
data class AnswerEvalBackTopic(var pos:Int = 0): BaseModel
