/*
 * Top-level response wrapper holding a code, a message and a PlayTestData payload.
 */
package playtest

import com.alibaba.fastjson.annotation.JSONField

data class PlayTestResult(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "data")
        var data: PlayTestData = PlayTestData(),
        @JSONField(name = "message")
        var message: String = ""
)
