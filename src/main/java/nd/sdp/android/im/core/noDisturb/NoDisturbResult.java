package nd.sdp.android.im.core.noDisturb;

/**
 * The server's answer to setting a conversation's no-disturb: the new state, its server time
 * and extra text.
 */
public class NoDisturbResult {
    private NoDisturbEntry entry;
    private long time;
    private String extra;

    public NoDisturbEntry getEntry() {
        return entry;
    }

    public void setEntry(NoDisturbEntry entry) {
        this.entry = entry;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
