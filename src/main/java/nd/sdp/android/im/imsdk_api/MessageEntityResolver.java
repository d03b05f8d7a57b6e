package nd.sdp.android.im.imsdk_api;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Finds what kind of entity (person, official account, ...) a message sender is.
 */
public interface MessageEntityResolver {

    MessageEntity getEntity(final String uid);

    MessageEntity getEntityForce(final String uid);
}
