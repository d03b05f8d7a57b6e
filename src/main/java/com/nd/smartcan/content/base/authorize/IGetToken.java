/*
 * Callback that returns a TokenInfo for one TokenType and the target path, dentry id and extra
 * params; it may throw any Exception.
 */
package com.nd.smartcan.content.base.authorize;

/**
 * 由业务方给出内容服务的授权令牌。
 */
public interface IGetToken {

    /** 令牌用途 */
    enum TokenType {
        UPLOAD_NORMAL, UPLOAD_DIRECT, QUICK, DOWNLOAD_ID, DOWNLOAD_PATH, READ_ID, READ_PATH, DELETE_ID, DELETE_PATH,
        LIST_PATH, STATUS, VALID
    }

    TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) throws Exception;
}
