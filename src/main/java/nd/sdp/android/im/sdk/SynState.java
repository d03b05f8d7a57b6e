package nd.sdp.android.im.sdk;

/**
 * How far a sync (such as the loading of the official accounts) has got.
 */
public enum SynState {
    unstart,
    syning,
    success,
    faild
}
