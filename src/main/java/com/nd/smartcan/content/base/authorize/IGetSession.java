/*
 * Single-method callback that returns a session UUID each time it is asked.
 */
package com.nd.smartcan.content.base.authorize;

import java.util.UUID;

/**
 * 由业务方给出内容服务的会话。
 */
public interface IGetSession {
    UUID getSession();
}
