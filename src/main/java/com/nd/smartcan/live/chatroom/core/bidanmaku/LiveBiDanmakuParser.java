/*
 * Gives the danmaku engine an empty, freshly created collection on each parse, so the view starts
 * with no items.
 */
package com.nd.smartcan.live.chatroom.core.bidanmaku;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class LiveBiDanmakuParser extends BaseDanmakuParser {
    Danmakus danmakus;

    @Override
    protected IDanmakus parse() {
        danmakus = new Danmakus();
        return danmakus;
    }
}
