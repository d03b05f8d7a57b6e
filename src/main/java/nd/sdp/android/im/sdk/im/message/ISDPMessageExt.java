package nd.sdp.android.im.sdk.im.message;

/**
 * Marks a message that carries extra values besides those of ISDPMessage (SDPMessageImpl).
 */
public interface ISDPMessageExt {
}
