package nd.sdp.android.im.permissionCheck;

/**
 * What the permission check keeps for the session: the reason given when sending is forbidden.
 */
final class DaoSession {
    private static final DaoSession INSTANCE = new DaoSession();

    private volatile String mReason;

    private DaoSession() {
    }

    static DaoSession getInstance() {
        return INSTANCE;
    }

    String getReason() {
        return mReason;
    }
}
