package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The type attribute of a video message: its container format.
 */
public enum VideoType {
    MP4("mp4"),
    UNKNOWN("");

    private final String mValue;

    VideoType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The type of that value, ignoring case; UNKNOWN for any other.
     */
    public static VideoType getType(String value) {
        for (VideoType type : values()) {
            if (type.mValue.equalsIgnoreCase(value == null ? "" : value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
