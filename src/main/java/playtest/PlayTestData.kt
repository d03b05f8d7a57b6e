/*
 * Holds a list of PlayTestList entries next to a total count.
 */
package playtest

import com.alibaba.fastjson.annotation.JSONField

data class PlayTestData(
        @JSONField(name = "list")
        var list: MutableList<PlayTestList> = mutableListOf(),
        @JSONField(name = "total")
        var total: Int = 0
)
