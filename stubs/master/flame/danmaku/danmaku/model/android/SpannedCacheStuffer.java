// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): draws items whose text is spanned.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
