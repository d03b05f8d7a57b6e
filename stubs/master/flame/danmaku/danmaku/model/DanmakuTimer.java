// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): the renderer's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
