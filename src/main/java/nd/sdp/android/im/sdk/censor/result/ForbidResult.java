package nd.sdp.android.im.sdk.censor.result;

/**
 * What the censor check found in a text.
 */
public abstract class ForbidResult {
}
