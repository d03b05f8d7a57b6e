package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The command ("cmd") of a system notification message.
 */
public enum SystemNotify {
    /** The user was removed from the chat room. */
    CHATROOM_KICKOFF("CHATROOM_KICKOFF");

    private final String mValue;

    SystemNotify(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The notification of that command, or null for a command this SDK doesn't know.
     */
    public static SystemNotify getTypeByString(String command) {
        for (SystemNotify notify : values()) {
            if (notify.mValue.equals(command)) {
                return notify;
            }
        }
        return null;
    }
}
