/*
 * Holds one audio record for fastjson. Each JSONField name binds a property to its JSON key, and
 * PlayTestList nests an instance as its audio.
 */
package playtest

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property has a default, so the class gets a no-argument constructor that fastjson can
 * instantiate. The id property reads the _id key, and duration, longDuration and size are strings.
 */
data class PlayTestAudio(
        @JSONField(name = "audioType")
        var audioType: Int = 0,
        @JSONField(name = "duration")
        var duration: String = "",
        @JSONField(name = "_id")
        var id: String = "",
        @JSONField(name = "longDuration")
        var longDuration: String = "",
        @JSONField(name = "md5")
        var md5: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "namespace")
        var namespace: String = "",
        @JSONField(name = "playRate")
        var playRate: Int = 0,
        @JSONField(name = "playTime")
        var playTime: Int = 0,
        @JSONField(name = "size")
        var size: String = "",
        @JSONField(name = "type")
        var type: String = "",
        @JSONField(name = "url")
        var url: String = ""
)
