package nd.sdp.android.im.core.noDisturb;

import java.util.List;

/**
 * One page of the no-disturb changes since a time, and the server time of the query.
 */
public class NoDisturbQueryResult {
    public List<NoDisturbEntry> entries;
    public long time;
}
