/*
 * Describes one listed item: text fields, a play count and a nested PlayTestAudio, each bound to a
 * JSON key through JSONField.
 */
package playtest

import com.alibaba.fastjson.annotation.JSONField

/**
 * The audio default is a fresh PlayTestAudio, so a no-argument instance never has a null audio.
 */
data class PlayTestList(
        @JSONField(name = "audio")
        var audio: PlayTestAudio = PlayTestAudio(),
        @JSONField(name = "content")
        var content: String = "",
        @JSONField(name = "cover")
        var cover: String = "",
        @JSONField(name = "desc")
        var desc: String = "",
        @JSONField(name = "_id")
        var id: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "playCount")
        var playCount: Int = 0
)
