/*
 * The home payload, with learn, listen and watch sections.
 */
package com.obviren.university.app.app.tab.baby

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Each section is nullable and stays null when its key is missing.
 */
data class BabyHomeData(
        @JSONField(name = "learn") var learn: BabyLearn? = null,
        @JSONField(name = "listen") var listen: BabyListen? = null,
        @JSONField(name = "watch") var watch: BabyWatch? = null
) : BaseModel
