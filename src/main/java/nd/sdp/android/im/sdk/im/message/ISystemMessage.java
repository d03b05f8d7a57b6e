/*
 * Read-only view of a system notification: its raw command, a gid and the command as an enum.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * A system notification message (ntf/json).
 */
public interface ISystemMessage extends ISDPMessage {

    String getCommand();

    long getGid();

    SystemNotify getSystemNotify();
}
