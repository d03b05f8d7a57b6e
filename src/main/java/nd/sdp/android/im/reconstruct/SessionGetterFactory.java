package nd.sdp.android.im.reconstruct;

import nd.sdp.android.im.core.common.session.SessionGetter;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A module's session getters (a @Service), by entity group type (group files, CNF).
 */
public interface SessionGetterFactory {
    /**
     * The getter for the type, or null when this factory has none.
     */
    SessionGetter getSessionGetter(EntityGroupType type);

    void clear();
}
