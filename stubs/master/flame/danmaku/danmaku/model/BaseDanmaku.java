// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): one item and the display fields the callers set.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public int backgroundColor;
    public int backgroundRadius;
    public int padding;
    public byte priority;
    public boolean isLive;
    public Object tag;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
